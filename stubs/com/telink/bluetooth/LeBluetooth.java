// Stand-in for the Telink mesh SDK's Bluetooth LE adapter check.
package com.telink.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;

public final class LeBluetooth {
    private static final LeBluetooth INSTANCE = new LeBluetooth();

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    /** Whether the context's device has Bluetooth LE. */
    public boolean isSupport(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
