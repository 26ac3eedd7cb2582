// Stand-in for the Telink mesh SDK's notification: the bytes a node sent and the node.
package com.telink.bluetooth.light;

public class NotificationInfo {
    public byte[] params;
    public DeviceInfo deviceInfo;
}
