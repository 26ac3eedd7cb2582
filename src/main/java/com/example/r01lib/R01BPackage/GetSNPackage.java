/*
 * Response to GetSN (command byte 0x81); the message is the four body bytes as a little-endian
 * int, unlike getSerialNo, which reads the frame's first four bytes.
 */
package com.example.r01lib.R01BPackage;

/**
 * 获取序列号
 */
public class GetSNPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getDescription() {
        return "获取仪器序列号";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.GetSN.getValue();
    }

    GetSNPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        return String.valueOf(littleEndianInt(getBody(), 0));
    }
}
