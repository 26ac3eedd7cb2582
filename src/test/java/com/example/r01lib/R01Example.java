/*
 * Walks through a whole session: two instruments are put in range, WTR01 is created with its
 * callbacks, the test waits until both are listed, binds serial 1001 with 5001, opens and closes
 * the door, scans holes 0 to 3 and powers the second instrument off. Each step waits by polling,
 * since list updates and scan results arrive asynchronously, and everything is printed rather than
 * asserted.
 */
package com.example.r01lib;

import com.example.r01lib.R01BPackage.BleEquipment;
import com.telink.bluetooth.light.Instrument;
import com.telink.bluetooth.light.Mesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as a host app uses it, on two stand-in instruments:
 * mvn -B test -Dtest=R01Example
 */
@RunWith(RobolectricTestRunner.class)
public class R01Example {
    @Test
    public void run() throws InterruptedException {
        // The four numbers after 5001 are this instrument's readings for holes 0 to 3; the second
        // instrument has none.
        Mesh.putInRange(new Instrument("WTR01B", "YOUR_MESH_PASSWORD", 1001, 5001, 2100, 1800, 1500, 1200));
        Mesh.putInRange(new Instrument("WTR01B", "YOUR_MESH_PASSWORD", 1002, 5002));

        WTR01 wtr = new WTR01(RuntimeEnvironment.getApplication());
        wtr.setBleCallBack(new IBLENotify() {
            public void showProgress(String message) { System.out.println("progress: " + message); }
            public void connected() { System.out.println("connected"); }
            public void disconnected() { System.out.println("disconnected"); }
            public void error() { System.out.println("error"); }
            public void pair(boolean pair) { System.out.println("pair: " + pair); }
        });
        wtr.setDataSetChangedCallback((key, value, toEmpty) ->
                System.out.println("list: " + key + " / " + value + (toEmpty ? " removed" : "")));
        while (wtr.getEquipList().size() < 2) {
            Thread.sleep(50);
        }

        System.out.println("bound: " + wtr.connectEquipment(RuntimeEnvironment.getApplication(), "1001", "5001"));
        BleEquipment equipment = wtr.currentBleEquipment();
        equipment.setNotifyCallBack(message -> System.out.println("message: " + message));
        equipment.setAdCallBack(new INotifyPesticideResult() {
            public void notifyResult(int group, double r) { System.out.println("result: " + group + " = " + r); }
            public void notifyAdValue(int channel, int value, boolean first) { System.out.println("ad: " + channel + " = " + value); }
        });
        wtr.openDoor();
        wtr.closeDoor();
        equipment.moveByHole(0, 3);
        // isWorking stays true until the scan ends, so the loop waits for the last hole.
        while (equipment.isWorking()) {
            Thread.sleep(50);
        }

        ((BleEquipment) wtr.getEquipList().get(1)).powerOff();
        // Powering off removes that instrument from the list, so the count drops to one.
        while (wtr.getEquipList().size() > 1) {
            Thread.sleep(50);
        }
        wtr.release();
    }
}
