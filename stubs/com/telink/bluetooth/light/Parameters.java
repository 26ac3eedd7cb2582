// Stand-in for the Telink mesh SDK's parameter factory.
package com.telink.bluetooth.light;

public final class Parameters {
    private Parameters() {
    }

    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }
}
