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
        byte[] _b = getBody();
        // Little-endian 32-bit value; a top byte of 0x80 or more still yields a negative int.
        int _sn = _b[0] & 0xFF
                | (_b[1] << 8) & 0x0000FF00
                | (_b[2] << 16) & 0x00FF0000
                | (_b[3] << 24) & 0xFF000000;
        return String.valueOf(_sn);
    }
}
