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
        byte[] _b = getBody();
        int rawTemperature = _b[0] & 0xFF | (_b[1] << 8) & 0x0000FF00 | (_b[2] << 16) & 0x00FF0000 | (_b[3] << 24) & 0xFF000000;
        // The raw value is divided by ten, so 253 becomes 25.3.
        double temperature = 1.0d * rawTemperature / 10;
        return String.valueOf(temperature);
    }

    GetTemperaturePackage(byte[] _data) {
        super(_data);
    }
}
