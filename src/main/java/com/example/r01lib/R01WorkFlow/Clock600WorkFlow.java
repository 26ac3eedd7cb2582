package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

import java.util.Timer;
import java.util.TimerTask;

//倒计时600秒后进入下一个流节点
public class Clock600WorkFlow extends CheckWorkFlow {
    /**
     * This runs during construction, before subclass constructors, so a getMaxSecond override must
     * return a constant and not a subclass field.
     */
    private int secondsLeft = getMaxSecond();

    public Clock600WorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);

    }

    protected int getMaxSecond(){
        return 600;
    }


    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        return secondsLeft == 0;
    }

    @Override
    public void start(boolean sendAll) {


        // Ticks at once and then every second. The tick that sees secondsLeft at 0 ends the step, so
        // 600 gives about 600 s. Each start gets its own timer, whose thread ends with the countdown.
        final Timer tm = new Timer();
        tm.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the equipment stops working the countdown ends, and the step is never
                // advanced.
                if (!equipment.isWorking()) {
                    tm.cancel();
                } else {
                    if (secondsLeft == 0) {
                        tm.cancel();
                        // The null packet is accepted because secondsLeft is 0. The next node then
                        // sends to all equipment.
                        tryFlow(null, true);
                    }

                    if (equipment != null) {
                        INotifyMessage cb = equipment.getCallback();
                        if (cb != null) {
                            cb.notifyMessage("正在" + getNodeName() + ",剩余" + secondsLeft + "秒");
                        }
                    }

                    secondsLeft--;
                }
            }
        }, 0, 1000);

    }

    @Override
    public String getNodeName() {
        return "预热";
    }
}
