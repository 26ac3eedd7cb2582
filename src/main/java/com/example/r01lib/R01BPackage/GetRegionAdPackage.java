/*
 * Response to GetReginAd (command byte 0x8F) whose message is a 16-bit region AD value.
 */
package com.example.r01lib.R01BPackage;

public class GetRegionAdPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getDescription() {
        return "获取区域检测AD值";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.GetReginAd.getValue();
    }

    GetRegionAdPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        //AD值
        byte[] _b = getBody();
        // Low byte first, unsigned: body 0x10, 0x27 gives 0x2710 = 10000.
        int _ad = _b[0] & 0xFF | (_b[1] << 8) & 0x0000FF00;
        return String.valueOf(_ad);
    }
}
