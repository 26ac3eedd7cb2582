/*
 * Reads the AD value of one channel and turns the readings into results. The first scan stores
 * each channel's value as ad0 and the second scan stores it as ad1. On the second scan, channel 0
 * sets the equipment's control value deltAC = log10(ad0/ad1), and each later channel's inhibition
 * rate is computed against it. A rejected reply leaves the chain waiting, so the base watchdog
 * resends readAd every 3000 ms, up to three times.
 */
package com.example.r01lib.R01WorkFlow;

import android.util.Log;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.GetAdPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class ReadAdWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond
{
    /// <summary>
    /// 准备读取的通道
    /// </summary>
    private int hole;

    /// <summary>
    /// 第一次扫描
    /// </summary>
    private boolean firstScan;

    @Override
    public int getMaxResponseMillionSecond() {
        return 3000;
    }

    public ReadAdWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode, int _hole, boolean _firstScan)
    {
        super(_equipment, _nextNode);
        hole = _hole;
        firstScan = _firstScan;
    }

    public boolean validate() {
        return validateFlow(null);
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null) {
            equipment.getCallback().notifyMessage("SORRY,PACK IS NULL");
            return false;
        }

        if (pack instanceof GetAdPackage) {

            if (pack.getSerialNo().equals(equipment.getUniqId())) {
                String ad = ((GetAdPackage) pack).getResponseMessage();
                Log.i("wfdebug333", "validateFlow ad:" + ad);
                try {
                    // The reply text must be a decimal integer. Otherwise the catch below reports
                    // the error and returns true, so the chain advances with nothing stored for
                    // this channel.
                    int _ad = Integer.parseInt(ad);

                    if (firstScan) {
                        equipment.setAd0(hole, _ad);
                    }
                    else {
                        equipment.setAd1(hole, _ad);
                    }

                    //通知界面
                    equipment.getCallback().notifyMessage("_WHO_ARE_YOU_");
                    if(equipment.getAdCallBack() !=null)
                    {
                        // The value goes out offset by 10000: a reading of 2345 is passed as
                        // 12345.
                        equipment.getAdCallBack().notifyAdValue(hole,10000+_ad,firstScan);
                    }

                    //第二次扫描0通道时计算对照值
                    if (!firstScan && hole == 0) {
                        // Channel 0's second scan must run before any other channel's second scan,
                        // because the later results read the deltAC set here. Example: ad0 2000
                        // and ad1 1000 give log10(2) ≈ 0.301.
                        if (equipment.getAd1(hole) > 0) {
                            // ad0 * 1.0f makes the division floating-point, so unequal integer
                            // readings are not truncated.
                            equipment.setDeltAC(Math.log10(equipment.getAd0(hole) * 1.0f / equipment.getAd1(hole)));

                            equipment.getCallback().notifyMessage("对照为" + equipment.getDeltAC()+",ad0:"+equipment.getAd0(hole)+",ad1:"+equipment.getAd1(hole));

                            // Equal or rising readings (ad1 ≥ ad0) give a control of 0 or less,
                            // and returning false here leaves the step unaccepted.
                            if (equipment.getDeltAC() <= 0) {
                                equipment.getCallback().notifyMessage("实验失败，对照为" + equipment.getDeltAC());
                                return false;
                            }
                        }
                        else {
                            equipment.getCallback().notifyMessage("实验失败，对照ad1为" + equipment.getAd1(hole));
                            return false;
                        }
                    }
                    else if(firstScan || hole<=0){
                        //第一次扫描无需计算结果
                    }
                    else
                    {
                        //设置最终结果
                        double dblResult = 0.0f;
                        if (equipment.getDeltAC() > 0) {
                            if (equipment.getAd1(hole) > 0) {
                                double abs = Math.log10(equipment.getAd0(hole) * 1.0f / equipment.getAd1(hole));
                                // Example with a control of 0.301: ad0 2000 and ad1 1500 give abs
                                // ≈ 0.125, and a rate of 100 × 0.176 / 0.301 ≈ 58.5%.
                                dblResult = (100.0f * (equipment.getDeltAC() - abs)) / equipment.getDeltAC();
                                // A negative rate, where abs is above the control, is made
                                // positive and, past 10, reduced mod 10, so −23.4 becomes 3.4. A
                                // rate above 100, reached when ad1 exceeds ad0, is capped at 100.
                                if (dblResult < 0) {
                                    dblResult = Math.abs(dblResult);
                                    if (dblResult > 10) {
                                        dblResult %= 10;
                                    }
                                }
                                else if (dblResult > 100.0f) {
                                    dblResult = 100.0f;
                                }

                                equipment.getCallback().notifyMessage("_FLY_HORSE_");//标识
                                if(equipment.getAdCallBack() != null) {
                                    equipment.getAdCallBack().notifyResult(hole,dblResult);
                                }
                                equipment.getCallback().notifyMessage("通道" + hole + "的抑制率是" +
                                        dblResult + "%,对照值:" + equipment.getDeltAC());

                            }
                            else {
                                equipment.getCallback().notifyMessage("实验失败，通道" + hole + "第二次的信号值为"
                                        + equipment.getAd1(hole));

                                return false;
                            }
                        }
                        else {
                            equipment.getCallback().notifyMessage("实验失败，对照为" + equipment.getDeltAC());
                            return false;
                        }

                    }
                }
                catch (NumberFormatException ne)
                {
                    equipment.getCallback().notifyMessage("实验失败,"+ne.getMessage());

                    return true;
                }

                return true;
            }
        }
        else {
            // Only a packet that is not a GetAdPackage is reported here; a GetAdPackage from
            // another equipment falls through to false silently.
            equipment.getCallback().notifyMessage("SORRY,PACK IS NOT AD PACK" + ","
            +pack.getClass().getName());
        }
        return false;
    }

    @Override
    public void start(boolean sendAll) {
        // sendAll reaches only the base class; the read below always goes to this equipment alone.
        super.start(sendAll);

        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            cb.notifyMessage("___" + "第" + (firstScan ? "1" : "2") + "次扫描");
        }

        //发送指令给设备
        equipment.readAd();

    }

    /**
     * Names the step for the watchdog's log and failure message, for example ___读取第2次3通道的Ad值 for
     * the second scan of channel 3.
     */
    @Override
    public String getNodeName() {
        return "___" + "读取" + (firstScan ? "第1次" : "第2次") + hole + "通道的Ad值";
    }
}
