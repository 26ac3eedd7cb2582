// Stand-in for the Telink mesh SDK's notification event: data that a mesh node sent.
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;

public class NotificationEvent extends Event<String> {
    private final NotificationInfo args;

    public NotificationEvent(String type, NotificationInfo args) {
        super(type);
        this.args = args;
    }

    public NotificationInfo getArgs() {
        return args;
    }
}
