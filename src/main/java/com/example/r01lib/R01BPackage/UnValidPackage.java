/*
 * Fallback for frames that fail isFinePack or carry an accepted command with no class of its own;
 * getCommand reports 0.
 */
package com.example.r01lib.R01BPackage;

public class UnValidPackage extends R01BBlueToothPackage {
    public UnValidPackage(byte[] _data){
        super(_data);
    }


    @Override
    public String getDescription() {
        return "非R01B蓝牙协议包";
    }

    @Override
    public byte getCommand() {
        return 0;
    }
}
