/*
 * Base for tests that run WTR01 against instruments put in the Mesh range: a test starts WTR01
 * through start or bind, then polls the recording lists with await. Every callback appends a
 * string to a copy-on-write list, because callbacks arrive on other threads than the test.
 * clearMesh empties the range and the shared static send buffer before each test, and releaseWtr
 * releases whatever WTR01 the test left in wtr.
 */
package com.example.r01lib;

import static org.junit.Assert.assertTrue;

import com.example.r01lib.R01BPackage.BleEquipment;
import com.telink.bluetooth.light.Instrument;
import com.telink.bluetooth.light.Mesh;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts WTR01 on stand-in instruments and records what its callbacks receive. */
public abstract class MeshTestBase {
    protected static final String MESH = "WTR01B";
    protected static final String PASSWORD = "YOUR_MESH_PASSWORD";
    /**
     * ble gets IBLENotify calls, listed gets list changes as key/value/toEmpty, events gets debug
     * messages, and messages and results get the bound equipment's notices and AD values.
     */
    protected final List<String> ble = new CopyOnWriteArrayList<>();
    protected final List<String> listed = new CopyOnWriteArrayList<>();
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final List<String> messages = new CopyOnWriteArrayList<>();
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected WTR01 wtr;

    @Before
    public void clearMesh() {
        Mesh.clearRange();
        // sendBuffer is static, so frames queued by an earlier test would otherwise shift the
        // indices later tests read.
        Communicate.sendBuffer.clear();
    }

    @After
    public void releaseWtr() {
        if (wtr != null) {
            wtr.release();
        }
    }

    protected WTR01 start(Instrument... instruments) {
        for (Instrument instrument : instruments) {
            Mesh.putInRange(instrument);
        }
        wtr = new WTR01(RuntimeEnvironment.getApplication());
        wtr.setDebugCallback(events::add);
        wtr.setDataSetChangedCallback((key, value, toEmpty) -> listed.add(key + "/" + value + "/" + toEmpty));
        wtr.setBleCallBack(new IBLENotify() {
            public void showProgress(String message) { ble.add(message); }
            public void connected() { ble.add("connected"); }
            public void disconnected() { ble.add("disconnected"); }
            public void error() { ble.add("error"); }
            public void pair(boolean pair) { ble.add("pair " + pair); }
        });
        return wtr;
    }

    /** Starts WTR01 and binds the first instrument, meshId 1001 and SN 5001. */
    protected BleEquipment bind(Instrument... instruments) {
        start(instruments);
        // Binding only works once every instrument is listed, so wait until the list holds as many
        // as were given.
        await(() -> wtr.getEquipList().size() == instruments.length);
        assertTrue(wtr.connectEquipment(RuntimeEnvironment.getApplication(), "1001", "5001"));
        BleEquipment equipment = wtr.currentBleEquipment();
        equipment.setNotifyCallBack(messages::add);
        equipment.setAdCallBack(new INotifyPesticideResult() {
            public void notifyResult(int group, double r) { results.add(group + "=" + r); }
            public void notifyAdValue(int channel, int value, boolean b) { results.add(channel + ":" + value + ":" + b); }
        });
        return equipment;
    }

    protected static Instrument instrument(int meshId, int... readings) {
        // The serial is the mesh id plus 4000, so mesh id 1001 gets 5001.
        return new Instrument(MESH, PASSWORD, meshId, meshId + 4000, readings);
    }

    protected static void await(BooleanSupplier condition) {
        // Polls every 20 ms and fails the test after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
