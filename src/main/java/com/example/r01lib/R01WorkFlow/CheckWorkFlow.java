/*
 * Base node of a linked chain of device steps driven by replies. The equipment keeps the current
 * node, and tryFlow passes it each packet. Once validateFlow accepts, the current node becomes
 * nextNode and its start sends the next command, or equipment.finish runs after the last node.
 * Steps that implement IGetMaxResponseMillionSecond also get a watchdog thread from start, which
 * resends the command until a reply is accepted.
 */
package com.example.r01lib.R01WorkFlow;

import android.util.Log;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public abstract class CheckWorkFlow {
    private boolean finished;

    /// <summary>
    /// 下一个流节点，为空表示无下一个流节点了
    /// </summary>
    private CheckWorkFlow nextNode;

    protected BleEquipment equipment;

    private Thread tmCheckResponse;

    /**
     * Volatile because tryFlow sets it on the reply thread while the watchdog thread polls it.
     */
    public volatile boolean beenResponsed;
    /**
     * Counts watchdog checks from 1 to 3; subclasses read it to prefix retry messages.
     */
    public int errCount = 0;

    /**
     * Each construction makes this node the equipment's current one. A node's successor must exist
     * first, so the chain is built tail first, and the head, built last, stays current.
     */
    public CheckWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        nextNode = _nextNode;
        equipment = _equipment;
        equipment.setCurrentWorkFlow(this);
        beenResponsed = false;
    }

    public CheckWorkFlow() {

    }


    /// <summary>
    /// 尝试执行命令
    /// </summary>
    public final void tryFlow(R01BBlueToothPackage pack, boolean sendAll) {

        if (equipment.isWorking() && validateFlow(pack)) {
            beenResponsed = true;
            equipment.setCurrentWorkFlow(nextNode);

            if (equipment.getCurrentWorkFlow() != null) //下一个流节点执行命令
            {
                equipment.getCurrentWorkFlow().start(sendAll);
            } else //否则流结束
            {
                equipment.finish();
            }
        }
    }

    /// <summary>
    /// 校验流程值
    /// </summary>
    protected abstract boolean validateFlow(R01BBlueToothPackage pack);

    /// <summary>
    /// 判断整个流程是否结束了,当前节点的下一个节点，为空
    /// </summary>

    public final boolean isFinished() {
        return equipment.getCurrentWorkFlow() == null;
    }


    /// <summary>
    /// 当前流节点需要继续执行的内容
    /// </summary>
    public void start(boolean sendAll) {
        if (this instanceof IGetMaxResponseMillionSecond) {
            //最多三次，每次间隔为最大响应时间
            final IGetMaxResponseMillionSecond ims = (IGetMaxResponseMillionSecond) this;
            // This null check keeps one watchdog per node: resends call start(false) again, and
            // those calls start no further thread.
            if (tmCheckResponse == null) {
                tmCheckResponse = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With 5000 ms, the first send goes out at 0 s and resends follow at about
                        // 5, 10 and 15 s. After the third resend the loop ends, and failure is
                        // reported at once if no reply has been accepted.
                        while (errCount < 3) {

                            errCount++;
                            try {
                                Thread.sleep(ims.getMaxResponseMillionSecond());
                            } catch (InterruptedException e) {

                            }

                            //重获得响应，说明顺利
                            if (beenResponsed)
                                break;

                            //否则继续重发命令
                            Log.i("wfdebug", "resend command " + getNodeName() + "," + equipment.getUniqId());
                            start(false);
                        }

                        //超过最大次数
                        if (!beenResponsed) {
                            if (equipment != null && equipment.getCallback() != null) {
                                equipment.getCallback().notifyMessage(getNodeName() + "失败,重发指令达到上限");
                            }
                            equipment.failed();

                            Log.i("wfdebug", "resend " + getNodeName() + "失败,重发上限,点检测继续");
                        } else {
                            Log.i("wfdebug", "_resend " + getNodeName() + "成功," + equipment.getUniqId());
                        }

                    }
                });
                tmCheckResponse.start();
            }
        }
    }


    public abstract String getNodeName();

}
