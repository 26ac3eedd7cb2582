/*
 * Sends the down command to this equipment or to all of them, then waits for a DownPackage from
 * this equipment before the chain moves on. With a 10000 ms timeout, the base watchdog resends up
 * to three times, about 30 s in all before failure is reported.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.DownPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class DownWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {


    public DownWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null)
            return false;

        if (pack instanceof DownPackage &&
                pack.getSerialNo().equals(equipment.getUniqId())) {
            return true;
        }
        return false;
    }

    @Override
    public void start(boolean sendAll) {
        super.start(sendAll);

        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            cb.notifyMessage("正在" + getNodeName());
        }

        //发送指令给R01B
        if (sendAll) {
            // Watchdog resends pass false, so a retry reaches this equipment alone even if the
            // first send went to all.
            BleEquipment.downAll();
        }
        else {
            equipment.down();
        }
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 10000;
    }

    @Override
    public String getNodeName() {
        return "合上压板";
    }
}
