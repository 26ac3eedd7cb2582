// Stand-in for the Telink Bluetooth mesh link and the instruments in its range. Instruments are put
// in range by the caller; the link logs in to those of its mesh name and password, carries frames to
// them and reports what happens as SDK events, on its own thread, shortly after the call.
package com.telink.bluetooth.light;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Mesh {
    public static final int MODE_AUTO_CONNECT_MESH = 8;
    private static final String EVENT = "com.telink.bluetooth.light.EVENT_";
    private static final List<Instrument> inRange = new CopyOnWriteArrayList<>();

    private final EventListener<String> sink;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mesh");
        t.setDaemon(true);
        return t;
    });
    private final List<Instrument> loggedIn = new CopyOnWriteArrayList<>();
    private final List<ScheduledFuture<?>> refreshes = new ArrayList<>();
    private volatile int mode;
    private volatile boolean notification;

    public static void putInRange(Instrument instrument) {
        inRange.add(instrument);
    }

    public static void clearRange() {
        inRange.clear();
    }

    public Mesh(EventListener<String> sink) {
        this.sink = sink;
    }

    public void report(Event<String> event) {
        if (!thread.isShutdown()) {
            thread.schedule(() -> sink.performed(event), 20, TimeUnit.MILLISECONDS);
        }
    }

    private void reportStatus(String type, int status) {
        DeviceInfo info = new DeviceInfo();
        info.status = status;
        report(new DeviceEvent(EVENT + type, info));
    }

    public int getMode() {
        return mode;
    }

    /** Logs in to the instruments in range that have the mesh name and password. */
    public void autoConnect(LeAutoConnectParameters params) {
        mode = MODE_AUTO_CONNECT_MESH;
        notification = params.notification;
        loggedIn.clear();
        boolean named = false;
        for (Instrument instrument : inRange) {
            if (instrument.meshName.equals(params.meshName)) {
                named = true;
                if (instrument.password.equals(params.password)) {
                    loggedIn.add(instrument);
                }
            }
        }
        if (!loggedIn.isEmpty()) {
            reportStatus("STATUS_CHANGED", 3);
        } else {
            reportStatus(named ? "ERROR" : "OFFLINE", 0);
        }
    }

    /** Reports the link's status repeatCount times, interval apart; false stops the reports. */
    public synchronized void autoRefreshNotify(boolean enable, LeRefreshNotifyParameters params) {
        for (ScheduledFuture<?> refresh : refreshes) {
            refresh.cancel(false);
        }
        refreshes.clear();
        if (!enable || thread.isShutdown()) {
            return;
        }
        for (int i = 1; i <= params.repeatCount; i++) {
            refreshes.add(thread.schedule(() -> reportStatus("ONLINE_STATUS", loggedIn.isEmpty() ? 4 : 3),
                    (long) i * params.interval, TimeUnit.MILLISECONDS));
        }
    }

    /** Sends a frame to every logged-in instrument; only the mesh-wide address 0xffff is served. */
    public boolean sendCommand(byte opcode, int address, byte[] params) {
        if (loggedIn.isEmpty() || address != 0xffff || params == null || params.length != 10) {
            return false;
        }
        for (Instrument instrument : loggedIn) {
            byte[] answer = instrument.answer(params);
            if (answer == null) {
                continue;
            }
            if (notification) {
                NotificationInfo info = new NotificationInfo();
                info.params = answer;
                info.deviceInfo = instrument.node;
                report(new NotificationEvent(EVENT + "USER_ALL_DATA ", info));
            }
            if (answer[4] == (byte) 0x99) {
                inRange.remove(instrument);
                loggedIn.remove(instrument);
                if (loggedIn.isEmpty()) {
                    reportStatus("STATUS_CHANGED", 4);
                }
            }
        }
        return true;
    }

    public void close() {
        autoRefreshNotify(false, null);
        loggedIn.clear();
        mode = 0;
        thread.shutdownNow();
    }
}
