/*
 * Response to Open (command byte 0x84); its message is the four body bytes decoded as
 * default-charset text.
 */
package com.example.r01lib.R01BPackage;

public class OpenPackage extends R01BBlueToothPackage implements IResponseMessage {
    OpenPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getDescription() {
        return "让检测台出来,开仓";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.Open.getValue();
    }

    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }
}
