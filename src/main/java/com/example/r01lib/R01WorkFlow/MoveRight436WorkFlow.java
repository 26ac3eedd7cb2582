/*
 * Sends the move-right-436 command to this equipment or to all, and advances the chain on any
 * MoveRightPackage from this equipment. The hole number only labels the step in its name and
 * messages. The 5000 ms timeout paces the base watchdog's up to three resends.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.IGetMaxResponseMillionSecond;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.MoveRightPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;

public class MoveRight436WorkFlow extends CheckWorkFlow implements IGetMaxResponseMillionSecond {

    private int hole;

    public MoveRight436WorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode, int _hole) {
        super(_equipment, _nextNode);
        hole = _hole;
    }

    @Override
    protected boolean validateFlow(R01BBlueToothPackage pack) {
        if (pack == null)
            return false;

        // Every move-right step accepts the same package type, so only type and serial are checked
        // here.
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
            cb.notifyMessage("正在" + getNodeName());
        }

        //发送指令给R01B
        if (sendAll) {
            BleEquipment.moveRight436All();
        }
        else {
            equipment.moveRight436();
        }
    }

    @Override
    public int getMaxResponseMillionSecond() {
        return 5000;
    }

    @Override
    public String getNodeName() {
        // Yields, for example, 右移动436->2通道 when hole is 2.
        return "右移动436->"+hole+"通道";
    }

}
