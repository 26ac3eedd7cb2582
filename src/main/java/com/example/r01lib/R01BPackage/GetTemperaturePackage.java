/*
 * Response to GetTemperature (command byte 0x89), reported as a decimal value.
 */
package com.example.r01lib.R01BPackage;

public class GetTemperaturePackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getDescription() {
        return "获取仪器的检测温度";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.GetTemperature.getValue();
    }

    @Override
    public String getResponseMessage() {
        int rawTemperature = littleEndianInt(getBody(), 0);
        // The body is a little-endian int in tenths: 0x6B, 0x01, 0, 0 is 363, returned as "36.3".
        double temperature = 1.0d * rawTemperature / 10;
        return String.valueOf(temperature);
    }

    GetTemperaturePackage(byte[] _data) {
        super(_data);
    }
}
