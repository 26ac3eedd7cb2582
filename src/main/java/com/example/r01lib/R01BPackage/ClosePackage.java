/*
 * Packet for the Close command built from raw bytes: its body, decoded with the platform default
 * charset, is the response message, and its command byte comes from EquipmentCommand.Close.
 */
package com.example.r01lib.R01BPackage;

/**
 * 表示一个关闭检测台指令包
 */

public class ClosePackage extends R01BBlueToothPackage implements IResponseMessage {
    ClosePackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        return new String(getBody());
    }

    @Override
    public String getDescription() {
        return "关闭检测台,关仓";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.Close.getValue();
    }
}
