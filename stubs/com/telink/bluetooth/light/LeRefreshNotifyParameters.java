// Stand-in for the Telink mesh SDK's online-status refresh parameters.
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters {
    int repeatCount;
    int interval;

    public void setRefreshRepeatCount(int count) {
        this.repeatCount = count;
    }

    public void setRefreshInterval(int millis) {
        this.interval = millis;
    }
}
