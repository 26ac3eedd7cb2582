/*
 * Sends the open command to this equipment or to all, and advances the chain on an OpenPackage
 * whose serial matches this equipment. A 5000 ms timeout drives up to three base watchdog resends
 * before equipment.failed.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.OpenPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class OpenWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    public OpenWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 5000;
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null)
            return false;

        if (pack instanceof OpenPackage &&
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
            // The prefix is always present: (0) on the first send, then (1) to (3) as the watchdog
            // resends.
            cb.notifyMessage("("+errCount+")"+"正在" + getNodeName());
        }

        // When sendAll is true the static openAll is used; watchdog resends always take the
        // single-equipment path.
        if (sendAll) {
            BleEquipment.openAll();
        }
        else {
            equipment.open();
        }
    }

    @Override
    public String getNodeName() {
        return "打开检测台";
    }
}
