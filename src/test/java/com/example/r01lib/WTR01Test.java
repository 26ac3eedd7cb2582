/*
 * Runs WTR01 against instruments in the Mesh range and checks what reaches its callbacks: link
 * events and errors, the equipment list, pairing, binding and its stored values, door commands,
 * hole scans, sending after release and ShowHello. Most checks poll with await, since list changes
 * and notifications arrive on other threads.
 */
package com.example.r01lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage.EquipmentCommand;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.Instrument;
import com.telink.bluetooth.light.Mesh;
import com.telink.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WTR01Test extends MeshTestBase {
    /**
     * The notification type, trailing space included, as it appears in debug messages and as the
     * listener key on telinkUtil.
     */
    private static final String DATA = "com.telink.bluetooth.light.EVENT_USER_ALL_DATA ";

    @Test
    public void linksToTheMeshAndReportsEachEvent() {
        start(instrument(1001));
        await(() -> ble.contains("connected") && wtr.getEquipList().size() == 1);
        await(() -> events.contains("com.telink.bluetooth.light.EVENT_ONLINE_STATUS"));
        // distinct keeps each type's first arrival, so this fixes the order in which the types
        // first appear.
        assertEquals(List.of("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED",
                "com.telink.bluetooth.light.EVENT_STATUS_CHANGED", DATA,
                "com.telink.bluetooth.light.EVENT_ONLINE_STATUS"), events.stream().distinct().toList());
        wtr.release();

        Mesh.clearRange();
        // Only an instrument with another password is in range, and the link reports error.
        Mesh.putInRange(new Instrument(MESH, "another", 1002, 5002));
        start();
        await(() -> ble.contains("error"));
        wtr.release();

        Mesh.clearRange();
        start();
        await(() -> ble.contains("disconnected"));
    }

    @Test
    public void listsEachInstrumentOnce() {
        start(instrument(1001), instrument(1002));
        await(() -> wtr.getEquipList().size() == 2);
        // The first list change is an empty key and value with toEmpty true, clearing the list
        // before anything is added.
        assertEquals("//true", listed.get(0));
        assertTrue(listed.containsAll(List.of("1001/5001/false", "1002/5002/false")));
        long heard = events.stream().filter(DATA::equals).count();
        // A broadcast GetSN makes both instruments answer again, yet neither the list nor its
        // change log may grow.
        Communicate.sendData(R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.GetSN));
        await(() -> events.stream().filter(DATA::equals).count() == heard + 2);
        sleep(100);
        assertEquals(2, wtr.getEquipList().size());
        assertEquals(3, listed.size());

        BleEquipment second = (BleEquipment) wtr.getEquipList().get(1);
        second.powerOff();
        await(() -> wtr.getEquipList().size() == 1);
        // Power-off removes the instrument and logs its key and serial with toEmpty true.
        assertEquals(second.getUniqId() + "/" + second.getRealId() + "/true", listed.get(3));

        // refreshList clears the list at once, logged as //true, and the instrument is listed
        // again.
        wtr.refreshList();
        assertEquals("//true", listed.get(4));
        await(() -> wtr.getEquipList().size() == 1);
    }

    @Test
    public void pairsByTypeAtOnceOrWhenTheStoredSnShowsUp() {
        start();
        wtr.startPair("R01", "mac");
        assertTrue(ble.contains("pair true"));
        wtr.release();

        // Storing realId 5001 in the r01 preferences lets an empty startPair pair once that serial
        // is heard; ble still holds the first WTR01's pair true, which the counts include.
        RuntimeEnvironment.getApplication().getSharedPreferences("r01", 0).edit().putString("realId", "5001").commit();
        start(instrument(1001));
        wtr.startPair("", "");
        await(() -> ble.stream().filter("pair true"::equals).count() == 3);
        sleep(100);
        wtr.startPair("", "");
        await(() -> ble.stream().filter("pair true"::equals).count() == 4);
    }

    @Test
    public void bindsAListedInstrumentAndRemembersIt() {
        BleEquipment equipment = bind(instrument(1001), instrument(1002));
        assertEquals("1001", equipment.getUniqId());
        // Binding an unlisted serial fails, yet the id and type tried are stored and read back by
        // the next WTR01.
        assertFalse(wtr.connectEquipment(RuntimeEnvironment.getApplication(), "1003", "5003"));
        wtr.release();
        start();
        assertEquals("5003", wtr.getTempType());
        assertEquals("1003", wtr.getTempID());
    }

    @Test
    public void opensAndClosesTheBoundBench() {
        start(instrument(1001), instrument(1002));
        wtr.openDoor();
        // Before any binding, door commands fail at once with these progress messages.
        assertTrue(ble.contains("开仓失败"));
        wtr.closeDoor();
        assertTrue(ble.contains("关仓失败"));
        await(() -> wtr.getEquipList().size() == 2);
        wtr.connectEquipment(RuntimeEnvironment.getApplication(), "1001", "5001");
        List<String> answers = new CopyOnWriteArrayList<>();
        // Keeps the first five bytes of each notification, the serial and the command.
        wtr.telinkUtil.addEventListener(DATA, e -> answers.add(Arrays.bytesToHexString(((NotificationEvent) e).getArgs().params, "").substring(0, 10)));
        wtr.openDoor();
        wtr.closeDoor();
        await(() -> answers.size() == 2);
        sleep(300);
        // One reply per command, 0x84 then 0x85, with nothing more during the pause.
        assertEquals(List.of("E903000084", "E903000085"), answers);
    }

    @Test
    public void scansHolesAndReportsTheirAd() {
        BleEquipment equipment = bind(instrument(1001, 100, 200, 300, 400));
        equipment.moveByHole(0, 3);
        await(() -> messages.contains("检测完毕"));
        for (int hole = 0; hole < 4; hole++) {
            assertEquals(100 * (hole + 1), equipment.getAd0(hole));
            // Each AD callback gives the hole, its reading plus 10000, and true.
            assertTrue(results.contains(hole + ":" + (10100 + 100 * hole) + ":true"));
        }
    }

    @Test
    public void sendsNothingOnceReleased() {
        start(instrument(1001));
        await(() -> wtr.getEquipList().size() == 1);
        wtr.release();
        // release stops the service, so Instance() is null and a later send leaves its frame in
        // sendBuffer.
        assertNull(TelinkLightService.Instance());
        Communicate.sendData(R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.GetSN));
        sleep(300);
        assertEquals(1, Communicate.sendBuffer.size());
        wtr = null;
    }

    @Test
    public void showHelloReportsANullPack() {
        bind(instrument(1001));
        wtr.ShowHello();
        assertEquals(List.of("SORRY,PACK IS NULL"), messages);
    }
}
