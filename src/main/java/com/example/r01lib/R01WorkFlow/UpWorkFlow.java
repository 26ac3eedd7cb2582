/*
 * Chain node that lifts the pressing plate, either on this equipment alone or on all equipment
 * through a static call. It passes only when an UpPackage arrives whose serial number matches this
 * equipment's id. It allows 10000 for the reply.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackage.UpPackage;

public class UpWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    public  UpWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 10000;
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null) {
            return false;
        }
        // Any other package type, or a reply from another device, does not complete this step.
        if ((pack instanceof UpPackage) && pack.getSerialNo().equals(equipment.getUniqId())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void start(boolean sendAll) {
        super.start(sendAll);
        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            cb.notifyMessage("正在" + getNodeName());
        }
        // sendAll chooses between the static broadcast and a command for this equipment only.
        if (sendAll) {
            BleEquipment.upAll();
        } else {
            equipment.up();
        }
    }

    @Override
    public String getNodeName() {
        return "打开压板";
    }
}
