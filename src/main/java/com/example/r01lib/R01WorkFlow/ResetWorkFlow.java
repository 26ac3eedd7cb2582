/*
 * Chain node that sends a reset command, either to this equipment alone or to all equipment
 * through a static call. It accepts only a ResetPackage reply whose serial number matches this
 * equipment's id. It allows 15000 for the reply, the most of these nodes.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackage.ResetPackage;

public class ResetWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    public ResetWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null) {
            return false;
        }
        // A reset reply from a different device, or any other package type, is rejected.
        if ((pack instanceof ResetPackage) && pack.getSerialNo().equals(equipment.getUniqId())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 15000;
    }

    @Override
    public void start(boolean sendAll) {
        super.start(sendAll);
        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            // errCount comes from the base class; when it is positive, the message is prefixed
            // with the count so repeated attempts can be told apart.
            if (errCount > 0) {
                cb.notifyMessage("(" + errCount + ")正在" + getNodeName());
            } else {
                cb.notifyMessage("正在" + getNodeName());
            }
        }
        // sendAll chooses between the static broadcast reset and a reset of only this equipment.
        if (sendAll) {
            BleEquipment.resetAll();
        } else {
            equipment.reset();
        }
    }

    @Override
    public String getNodeName() {
        return "检测头复位";
    }
}
