/*
 * Counts down 180 seconds instead of 600, then advances the chain like its parent.
 */
package com.example.r01lib.R01WorkFlow;

import com.example.r01lib.R01BPackage.BleEquipment;

//倒计时180秒后进入下一个流节点
public class Clock180WorkFlow extends Clock600WorkFlow {

    public Clock180WorkFlow(BleEquipment _equipment, CheckWorkFlow _nextNode) {
        super(_equipment, _nextNode);

    }

    /**
     * The parent's field initializer reads this during construction.
     */
    @Override
    protected int getMaxSecond(){
        return 180;
    }


    @Override
    public String getNodeName() {
        return "显色";
    }
}
