/*
 * Response to ReadAd (command byte 0x8D) that turns the first two body bytes into an unsigned
 * 16-bit AD value and logs the frame.
 */
package com.example.r01lib.R01BPackage;

import android.util.Log;

import com.example.r01lib.Tool;

public class GetAdPackage extends R01BBlueToothPackage implements IResponseMessage {
    @Override
    public String getDescription() {
        return "获取当前检测AD值";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.ReadAd.getValue();
    }

    GetAdPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        byte[] _b = getBody();
        int i1 = _b[0] & 0xFF;
        int i2 = (_b[1] << 8) & 0x0000FF00;
        // Low byte first, and the mask after the shift drops sign extension: body 0x34, 0x80 gives
        // 0x8034 = 32820, not a negative value; the frame must pass isFinePack or getBody is null.
        int _ad = _b[0] & 0xFF | (_b[1] << 8) & 0x0000FF00;
        Log.i("pkgdebug333", "ad :" + Tool.ByteToHex(data) + ",split :" + Tool.ByteToHex(_b)
                + ",lowByte:" + i1 + ",highByte:" + i2 + ",_ad:" + _ad);
        return String.valueOf(_ad);
    }

}
