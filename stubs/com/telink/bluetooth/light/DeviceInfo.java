// Stand-in for the Telink mesh SDK's device info: the link status and a node's UUIDs.
package com.telink.bluetooth.light;

import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    public int status;
    public UUID serviceUUID;
    public UUID characterUUID;
    public List<UUID> deviceUUIDs;
}
