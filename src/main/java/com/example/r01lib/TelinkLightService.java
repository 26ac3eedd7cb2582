/*
 * Keeps at most one live Mesh link, created by start with the hub that receives its events, and
 * forwards connection, notification-refresh and command calls to it. start always stops any
 * earlier instance first, so the old Mesh is closed before the new one reports
 * EVENT_SERVICE_CONNECTED to the hub.
 */
package com.example.r01lib;

import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.Mesh;
import com.telink.util.Event;
import com.telink.util.EventListener;

/**
 * The running mesh service: it hands WTR01's calls on to the mesh link, whose events go to the
 * hub that started it.
 */
public class TelinkLightService {
    /**
     * Volatile so Instance() sees the latest value without taking the lock; it is null before
     * start and after stop.
     */
    private static volatile TelinkLightService instance;
    private final Mesh mesh;

    private TelinkLightService(EventListener<String> hub) {
        mesh = new Mesh(hub);
    }

    public static TelinkLightService Instance() {
        return instance;
    }

    static synchronized void start(EventListener<String> hub) {
        stop();
        instance = new TelinkLightService(hub);
        instance.mesh.report(new Event<String>("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED"));
    }

    static synchronized void stop() {
        if (instance != null) {
            instance.mesh.close();
            instance = null;
        }
    }

    public int getMode() {
        return mesh.getMode();
    }

    public void autoConnect(LeAutoConnectParameters params) {
        mesh.autoConnect(params);
    }

    public void autoRefreshNotify(boolean enable, LeRefreshNotifyParameters params) {
        mesh.autoRefreshNotify(enable, params);
    }

    public boolean sendCommand(byte opcode, int address, byte[] params) {
        return mesh.sendCommand(opcode, address, params);
    }
}
