/*
 * Runs one step of a check chain that reads a channel's signal value on the first or second scan,
 * parses the device's reply, stores it on the shared equipment object and reports it through its
 * callbacks. On the second scan, hole 0 is the control and sets deltAC. Holes above 0 turn their
 * two readings into a percentage measured against deltAC. Holes above 0 fail unless deltAC is
 * already positive, so the control's second read must be validated before theirs.
 */
package com.example.r01lib.R01WorkFlow;

import android.util.Log;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.GetRegionAdPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class ReadRegionAdWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    @Override
    public int getMaxResponseMillionSecond() {
        return 5000;
    }

    /**
     * Picks the ad0 slot and first-scan read when true, and the ad1 slot and second-scan read when
     * false.
     */
    private boolean firstScan;

    /**
     * Channel index used for storage and reporting; 0 is treated as the control and values above 0
     * as sample channels.
     */
    private int hole;

    public ReadRegionAdWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode, int _hole, boolean _firstScan) {
        super(_equipment, _nextNode);
        hole = _hole;
        firstScan = _firstScan;
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null) {
            return false;
        }
        // Only a GetRegionAdPackage whose serial number matches this equipment's id is handled;
        // any other reply returns false.
        if ((pack instanceof GetRegionAdPackage) && pack.getSerialNo().equals(equipment.getUniqId())) {
            String ad = ((GetRegionAdPackage) pack).getResponseMessage();
            try
            {
                int _ad = Integer.parseInt(ad);
                // Both scans of the same hole fill ad0 and ad1, so the ratio ad0/ad1 below needs
                // both scans.
                if (firstScan) {
                    equipment.setAd0(hole,_ad);
                } else {
                    equipment.setAd1(hole,_ad);
                }
                if (equipment.getAdCallBack() != null) {
                    equipment.getAdCallBack().notifyAdValue(hole, _ad, firstScan);
                }
                // Hole 0 is the control. deltAC = log10(ad0/ad1) is kept on the equipment so its
                // later holes can use it. The 1f forces float division:
                // ad0 2000 and ad1 1000 give 0.301. A result at or below zero (ad1 >= ad0) fails
                // the run.
                if (!firstScan && hole == 0) //第二次扫描的时候，需要计算对照值
                {
                    // A non-positive ad1 fails the run before any ratio is taken.
                    if (equipment.getAd1(hole) > 0){
                        equipment.setDeltAC(Math.log10(equipment.getAd0(hole) * 1f / equipment.getAd1(hole)));
                        equipment.getCallback().notifyMessage("对照为"+equipment.getDeltAC()+",ad0:"+equipment.getAd0(hole)+",ad1:"+equipment.getAd1(hole));
                        if (equipment.getDeltAC() <= 0D)
                        {
                            equipment.getCallback().notifyMessage("实验失败，对照为"+equipment.getDeltAC());
                            return false;
                        }
                        return true;
                    } else {
                        equipment.getCallback().notifyMessage("实验失败，对照ad1为" + equipment.getAd1(hole));
                        return false;
                    }
                }
                if (!firstScan && hole > 0) //work on the second scan for region
                {
                    double dblResult = 0D;
                    // deltAC must already be positive, which only hole 0's second scan can set
                    // here.
                    if (equipment.getDeltAC() > 0D)
                    {
                        if (equipment.getAd1(hole) > 0) {
                            // Same log ratio as the control, but for this channel.
                            double abs = Math.log10(equipment.getAd0(hole) * 1f / equipment.getAd1(hole));
                            // With deltAC 0.301, ad0 1500 and ad1 1000, abs is 0.176 and the
                            // result is about 41.5.
                            dblResult = 100D * (equipment.getDeltAC() - abs) / equipment.getDeltAC();
                            // With abs 0.4 and deltAC 0.301, the result is about -32.9, which
                            // becomes 32.9 and then 2.9 after the modulo.
                            if (dblResult < 0) {
                                dblResult = Math.abs(dblResult);
                                if (dblResult > 10) //negative deviations above 10% are folded back below 10
                                {
                                    dblResult = dblResult % 10D;
                                }
                            } else if (dblResult > 100D) {
                                dblResult = 100D;
                            }

                            equipment.getCallback().notifyMessage("_FLY_HORSE_");

                            if (equipment.getAdCallBack() != null) {
                                equipment.getAdCallBack().notifyResult(hole,dblResult);
                            }

                            equipment.getCallback().notifyMessage("通道" + hole + "的抑制率是" +
                                    dblResult + "%" + ",对照值:"+equipment.getDeltAC());

                            return true;
                        } else {
                            equipment.getCallback().notifyMessage("实验失败，通道" + hole + "第二次的信号值为" + equipment.getAd1(hole));
                            return false;
                        }
                    } else {
                        equipment.getCallback().notifyMessage("实验失败，对照为"+equipment.getDeltAC());
                        return false;
                    }
                }
                // First-scan reads of any hole are accepted once stored and reported.
                return true;
            } catch (NumberFormatException exp){
                Log.e("devlog--", "ad error:" + ad);
                return true;
            }
        }
        return false;
    }

    @Override
    public void start(boolean sendAll) {
        super.start(sendAll);
        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            cb.notifyMessage("第" + (firstScan ? "1" : "2") + "次扫描");
        }
        // The reply to this request comes back through validateFlow as a GetRegionAdPackage.
        equipment.readRegionAd(firstScan);
    }

    @Override
    public String getNodeName() {
        // The node name shows both the scan number and the hole.
        return "读取" + (firstScan ? "第1次" : "第2次") + hole +"通道的Ad值";
    }
}
