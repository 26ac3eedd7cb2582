/*
 * Sends the light-on command to this equipment or to all, and lets the chain advance only on a
 * LightControlPackage carrying this equipment's serial. Its 5000 ms timeout drives the base
 * watchdog: up to three resends to this equipment, then equipment.failed.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.LightControlPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class LightOnWorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    public LightOnWorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null)
            return false;
        if (pack instanceof LightControlPackage &&
                pack.getSerialNo().equals(equipment.getUniqId())) {
            return true;
        }
        return false;
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 5000;
    }

    @Override
    public void start(boolean sendAll) {
        // Called first so the watchdog starts with the first send; on a resend the thread already
        // exists and this call does nothing.
        super.start(sendAll);

        INotifyMessage cb = equipment.getCallback();
        if (cb != null) {
            cb.notifyMessage("正在" + getNodeName());
        }

        //发送指令给设备
        if (sendAll) {
            BleEquipment.lightOnAll();
        }
        else {
            equipment.lightOn();
        }

    }

    @Override
    public String getNodeName() {
        return "打开光源灯";
    }
}
