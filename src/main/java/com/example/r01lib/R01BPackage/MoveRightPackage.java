/*
 * Response to MoveRight (command byte 0x87); the message is the body read as a little-endian int.
 */
package com.example.r01lib.R01BPackage;

/**
 * 右移 到达就绪区域
 */
public class MoveRightPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getDescription() {
        return "本设备中715为检测头起点到通道0的步长，如在检测时第一个通道要右移715步。以后每通道的步长为586步";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.MoveRight.getValue();
    }

    @Override
    public String getResponseMessage() {
        // For example, a body of 0x4A, 0x02, 0, 0 reads as 586.
        return String.valueOf(littleEndianInt(getBody(), 0));
    }

    MoveRightPackage(byte[] _data) {
        super(_data);
    }
}
