/*
 * Power-off response, which checkResponsePackage matches on command byte 0x99.
 */
package com.example.r01lib.R01BPackage;

public class PowOffPackage extends R01BBlueToothPackage implements IResponseMessage {
    PowOffPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }

    @Override
    public String getDescription() {
        return "关闭仪器电源";
    }

    @Override
    public byte getCommand() {
        // -103 is 0x99 as a signed byte, not the 0x2F sent in the request.
        return -103;
    }
}
