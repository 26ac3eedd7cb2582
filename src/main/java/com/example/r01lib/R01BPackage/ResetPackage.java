/*
 * Response to MoveLeft (command byte 0x86), so getCommand reports MoveLeft; the message is the
 * four body bytes decoded as default-charset text.
 */
package com.example.r01lib.R01BPackage;

/**
 * 复位至初始位置
 */
public class ResetPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }


    ResetPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getDescription() {
        return "检测头复位,移动到最左边";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.MoveLeft.getValue();
    }
}
