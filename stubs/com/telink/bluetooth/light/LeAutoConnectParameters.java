// Stand-in for the Telink mesh SDK's auto-connect parameters.
package com.telink.bluetooth.light;

public class LeAutoConnectParameters {
    String meshName;
    String password;
    boolean notification;

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void autoEnableNotification(boolean enable) {
        this.notification = enable;
    }
}
