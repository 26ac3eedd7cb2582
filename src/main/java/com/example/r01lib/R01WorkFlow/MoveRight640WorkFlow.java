/*
 * Sends the move-right-640 command to this equipment or to all, and advances the chain on a
 * MoveRightPackage from this equipment. It takes no hole, so its name is fixed. The base watchdog
 * resends every 5000 ms, at most three times.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.MoveRightPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class MoveRight640WorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    public MoveRight640WorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null)
            return false;

        if (pack instanceof MoveRightPackage &&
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
            // The retry count prefix appears only from the first resend, once the watchdog has
            // raised errCount to 1.
            if(errCount>0)
                cb.notifyMessage("("+errCount+")正在" + getNodeName());
            else
                cb.notifyMessage("正在" + getNodeName());
        }

        //发送指令给R01B
        if (sendAll) {
            // A resend from the watchdog comes with sendAll false and reaches this equipment only.
            BleEquipment.moveRight640All();
        }
        else {
            equipment.moveRight640();
        }
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 5000;
    }

    @Override
    public String getNodeName() {
        return "右移640";
    }

}
