/*
 * Response to LightControl (command byte 0x8C); getResponseMessage logs the whole frame as
 * space-separated hex and returns the four body bytes decoded as default-charset text.
 */
package com.example.r01lib.R01BPackage;

import android.util.Log;

import com.telink.util.Arrays;

/**
 * 灯光控制
 */
public class LightControlPackage extends R01BBlueToothPackage implements IResponseMessage{
    LightControlPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public String getResponseMessage() {
        Log.i("pkgdebug","light on response:"+Arrays.bytesToHexString(data," "));
        return new String(getBody());
    }

    @Override
    public String getDescription() {
        return "打开光源灯";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.LightControl.getValue();
    }
}
