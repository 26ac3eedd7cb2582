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
        byte[] _b = getBody();
        // Body bytes 0..3 as one 32-bit little-endian value, byte 0 lowest.
        int _s = _b[0] & 0xFF | (_b[1] << 8) & 0x0000FF00 | (_b[2] << 16) & 0x00FF0000 | (_b[3] << 24) & 0xFF000000;
        return String.valueOf(_s);
    }

    MoveRightPackage(byte[] _data) {
        super(_data);
    }
}
