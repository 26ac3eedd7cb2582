/*
 * Checks the frame layer without a mesh: request frames from createRequestPackage, replies decoded
 * by checkResponsePackage, reassembly in Communicate.decodePackage, and the frames BleEquipment
 * commands queue in Communicate.sendBuffer. Each frame is ten bytes: four serial bytes, a command
 * byte, four body bytes and a checksum in byte 9 that Tool.crc8 writes in place.
 */
package com.example.r01lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.ClosePackage;
import com.example.r01lib.R01BPackage.ConflictingSNPackage;
import com.example.r01lib.R01BPackage.DownPackage;
import com.example.r01lib.R01BPackage.ErrorPackage;
import com.example.r01lib.R01BPackage.GetAdPackage;
import com.example.r01lib.R01BPackage.GetRegionAdPackage;
import com.example.r01lib.R01BPackage.GetSNPackage;
import com.example.r01lib.R01BPackage.IResponseMessage;
import com.example.r01lib.R01BPackage.LightControlPackage;
import com.example.r01lib.R01BPackage.OpenPackage;
import com.example.r01lib.R01BPackage.PowOffPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage.EquipmentCommand;
import com.example.r01lib.R01BPackage.ResetPackage;
import com.example.r01lib.R01BPackage.UnValidPackage;
import com.example.r01lib.R01BPackage.UpPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class R01BPackageTest {

    /** A reply from serial 1001 (E9 03 00 00) with the body's bytes and a correct CRC. */
    public static byte[] reply(int command, int... body) {
        // Body bytes go to offsets 5 to 8, so at most four may be given; the rest stay zero.
        byte[] frame = {(byte) 0xE9, 3, 0, 0, (byte) command, 0, 0, 0, 0, 0};
        for (int i = 0; i < body.length; i++) {
            frame[5 + i] = (byte) body[i];
        }
        Tool.crc8(frame);
        return frame;
    }

    private static void assertCrc(byte[] frame) {
        // Refilling the checksum on a copy and comparing whole arrays checks the last byte and
        // that nothing else differs.
        byte[] checked = frame.clone();
        Tool.crc8(checked);
        assertArrayEquals(checked, frame);
    }

    private static String head(byte[] frame) {
        return Tool.ByteToHex(frame, 0, 9);
    }

    @Test
    public void requestFramesCarryTheSerialAndTheirExtension() {
        byte[] open = R01BBlueToothPackage.createRequestPackage("1001", EquipmentCommand.Open);
        // 1001 is 0x3E9, written low byte first as E9 03 00 00, followed by command 04 for Open.
        assertEquals("E90300000400000000", head(open));
        assertCrc(open);
        // An empty or non-numeric serial gives the all-FF address, the same one the broadcast
        // commands below use.
        byte[] template = {-1, -1, -1, -1, 4, 0, 0, 0, 0, -33};
        assertArrayEquals(template, R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.Open));
        assertArrayEquals(template, R01BBlueToothPackage.createRequestPackage("A1", EquipmentCommand.Open));

        byte[] on = R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.LightControl, true);
        byte[] off = R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.LightControl, false);
        assertEquals("FFFFFFFF0C01000000", head(on));
        assertEquals("FFFFFFFF0C00000000", head(off));
        byte[] move = R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.MoveRight);
        byte[] move715 = R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.MoveRight, new byte[]{(byte) 0xCB, 2});
        // Without an argument MoveRight uses body 4A 02, which is 586 low byte first; passing CB
        // 02 gives 715.
        assertEquals("FFFFFFFF074A020000", head(move));
        assertEquals("FFFFFFFF07CB020000", head(move715));
        byte[] region = R01BBlueToothPackage.createRequestPackage("", EquipmentCommand.GetReginAd, new byte[]{2});
        // GetReginAd carries 96 in body byte 1 and the region number in body byte 4.
        assertEquals("FFFFFFFF0F96000002", head(region));
        for (byte[] frame : List.of(on, off, move, move715, region)) {
            assertCrc(frame);
        }
        // GetVoltage has no frame, so null comes back instead of an array.
        assertNull(R01BBlueToothPackage.createRequestPackage("1001", EquipmentCommand.GetVoltage));
        assertTrue(R01BBlueToothPackage.isRequestCmd(open));
        // Reply command bytes are mostly the request's plus 0x80, here 0x84 for Open, and
        // isRequestCmd returns false for them.
        assertFalse(R01BBlueToothPackage.isRequestCmd(reply(0x84)));
    }

    @Test
    public void repliesDecodeToTheirPackages() {
        // The body 89 13 read low byte first is 0x1389, 5001, while the serial 1001 comes from the
        // header.
        GetSNPackage sn = (GetSNPackage) R01BBlueToothPackage.checkResponsePackage(reply(0x81, 0x89, 0x13));
        assertEquals("1001", sn.getSerialNo());
        assertEquals("5001", sn.getResponseMessage());
        ConflictingSNPackage conflict = (ConflictingSNPackage) R01BBlueToothPackage.checkResponsePackage(reply(0xC1, 0x89, 0x13));
        assertEquals("5001", conflict.getResponseMessage());
        // AD replies read two body bytes low byte first: 34 12 is 0x1234, 4660.
        assertEquals("4660", message(reply(0x8D, 0x34, 0x12), GetAdPackage.class));
        assertEquals("4660", message(reply(0x8F, 0x34, 0x12), GetRegionAdPackage.class));
        // The temperature body is a signed little-endian int divided by ten: FD alone is 253,
        // giving 25.3, and FD FF FF FF is -3, giving -0.3.
        assertEquals("25.3", message(reply(0x89, 0xFD), null));
        assertEquals("-0.3", message(reply(0x89, 0xFD, 0xFF, 0xFF, 0xFF), null));
        // The move reply reports the position in two body bytes: CB 02 is 715 and 80 02 is 640.
        assertEquals("715", message(reply(0x87, 0xCB, 2), null));
        assertEquals("640", message(reply(0x87, 0x80, 2), null));
        assertEquals("1,CRC校验错误", ((ErrorPackage) R01BBlueToothPackage.checkResponsePackage(reply(0x80, 1))).getErrorMsg());
        assertEquals("9：转换错误,", ((ErrorPackage) R01BBlueToothPackage.checkResponsePackage(reply(0x80, 9))).getErrorMsg());
        assertEquals("32,单片机解析错误", ((ErrorPackage) R01BBlueToothPackage.checkResponsePackage(reply(0x80, 32))).getErrorMsg());

        Object[][] classes = {{0x82, UpPackage.class}, {0x83, DownPackage.class}, {0x84, OpenPackage.class},
                {0x85, ClosePackage.class}, {0x86, ResetPackage.class}, {0x8C, LightControlPackage.class},
                {0x99, PowOffPackage.class}, {0x88, UnValidPackage.class}};
        for (Object[] c : classes) {
            assertEquals(c[1], R01BBlueToothPackage.checkResponsePackage(reply((Integer) c[0])).getClass());
        }
        byte[] badCrc = reply(0x84);
        // Changing only the checksum makes the frame invalid and its serial the fixed string
        // invalid-sn.
        badCrc[9]++;
        R01BBlueToothPackage bad = R01BBlueToothPackage.checkResponsePackage(badCrc);
        assertTrue(bad instanceof UnValidPackage);
        assertEquals("invalid-sn", bad.getSerialNo());
        assertTrue(R01BBlueToothPackage.checkResponsePackage(new byte[9]) instanceof UnValidPackage);
    }

    private static String message(byte[] frame, Class<?> type) {
        R01BBlueToothPackage pack = R01BBlueToothPackage.checkResponsePackage(frame);
        if (type != null) {
            assertEquals(type, pack.getClass());
        }
        return ((IResponseMessage) pack).getResponseMessage();
    }

    @Test
    public void decodeCutsOneFrameACallAndKeepsWhatIsLeft() {
        // Communicate keeps a static buffer between calls; each call appends its input and returns
        // at most one complete frame from it, and null counts as no input.
        assertTrue(Communicate.decodePackage(null) instanceof UnValidPackage);
        byte[] two = new byte[20];
        System.arraycopy(reply(0x84), 0, two, 0, 10);
        System.arraycopy(reply(0x85), 0, two, 10, 10);
        // Whole frames are fed until the write index is within one frame of 250, so the split
        // frame that follows arrives at the buffer's limit.
        while (Communicate.getBufferIndex() + 10 <= 250) {
            assertTrue(Communicate.decodePackage(reply(0x82)) instanceof UpPackage);
        }
        byte[] down = reply(0x83);
        // Four bytes make no frame, so UnValidPackage comes back and the bytes are kept.
        assertTrue(Communicate.decodePackage(java.util.Arrays.copyOf(down, 4)) instanceof UnValidPackage);
        byte[] rest = new byte[26];
        System.arraycopy(down, 4, rest, 0, 6);
        System.arraycopy(two, 0, rest, 6, 20);
        assertTrue(Communicate.decodePackage(rest) instanceof DownPackage);
        // 30 is the 4 and 26 bytes fed after the loop, not the 20 bytes still undecoded.
        assertEquals(30, Communicate.getBufferIndex());
        // Empty input still yields the kept frames one per call, then UnValidPackage once none is
        // left.
        assertTrue(Communicate.decodePackage(new byte[0]) instanceof OpenPackage);
        assertTrue(Communicate.decodePackage(new byte[0]) instanceof ClosePackage);
        assertTrue(Communicate.decodePackage(new byte[0]) instanceof UnValidPackage);
    }

    @Test
    public void equipmentCommandsQueueFramesForTheirSerialOrForAll() {
        BleEquipment e = new BleEquipment();
        e.setUniqId("1001");
        // The single commands, their broadcast forms and the expected bodies are matched by index,
        // so the three arrays must keep the same order.
        Runnable[] one = {e::open, e::close, e::up, e::down, e::reset, e::moveRight436, e::moveRight586,
                e::moveRight640, e::moveRight715, e::powerOff, e::readAd, () -> e.readRegionAd(true),
                () -> e.readRegionAd(false), e::getTemperature, e::lightOn, e::lightOff};
        Runnable[] all = {BleEquipment::openAll, BleEquipment::closeAll, BleEquipment::upAll, BleEquipment::downAll,
                BleEquipment::resetAll, BleEquipment::moveRight436All, BleEquipment::moveRight586All,
                BleEquipment::moveRight640All, BleEquipment::moveRight715All, e::powerOffAll, BleEquipment::readAdAll,
                () -> BleEquipment.readRegionAllAd(true), () -> BleEquipment.readRegionAllAd(false),
                BleEquipment::getTemperatureAll, BleEquipment::lightOnAll, BleEquipment::lightOffAll};
        String[] bodies = {"0400000000", "0500000000", "0200000000", "0300000000", "0600000000", "07B4010000",
                "074A020000", "0780020000", "07CB020000", "2F00000000", "0D00000000", "0F96000001", "0F96000002",
                "0900000000", "0C01000000", "0C00000000"};
        Communicate.sendBuffer.clear();
        for (int i = 0; i < bodies.length; i++) {
            // Each pair queues two frames, so pair i sits at sendBuffer 2i, addressed to 1001, and
            // 2i+1, addressed to FFFFFFFF.
            one[i].run();
            all[i].run();
            assertEquals("E9030000" + bodies[i], head(Communicate.sendBuffer.get(2 * i)));
            assertEquals("FFFFFFFF" + bodies[i], head(Communicate.sendBuffer.get(2 * i + 1)));
        }
        Communicate.sendBuffer.clear();
    }
}
