/*
 * Response to Down (command byte 0x83), created by checkResponsePackage; its message is the four
 * body bytes decoded as text in the platform default charset.
 */
package com.example.r01lib.R01BPackage;

/**
 * 压板
 */
public class DownPackage extends R01BBlueToothPackage implements IResponseMessage {

    @Override
    public String getDescription() {
        return "合上压板";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.Down.getValue();
    }

    DownPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }
}
