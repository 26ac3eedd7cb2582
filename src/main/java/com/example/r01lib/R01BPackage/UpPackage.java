/*
 * Response to Up (command byte 0x82); the message is the four body bytes decoded as
 * default-charset text.
 */
package com.example.r01lib.R01BPackage;

/**
 * 打开压板
 */
public class UpPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }

    UpPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getDescription() {
        return "打开压板";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.Up.getValue();
    }

}
