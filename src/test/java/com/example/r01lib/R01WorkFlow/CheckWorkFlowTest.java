/*
 * Exercises the check work flows: a timed full check with pause and resume, the second-scan
 * inhibition math, resending an unanswered step, and how moveByHole treats its bounds. Flows run
 * either through a bound WTR01 on the mesh or directly on a BleEquipment fed decoded replies
 * through validateFlow, whose result says whether the reply was accepted.
 */
package com.example.r01lib.R01WorkFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.r01lib.Communicate;
import com.example.r01lib.INotifyPesticideResult;
import com.example.r01lib.MeshTestBase;
import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackageTest;
import com.example.r01lib.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CheckWorkFlowTest extends MeshTestBase {
    private final Map<Integer, Double> rates = new HashMap<>();

    @Test
    public void fullCheckClosesThenCountsDownAndResumesWhereItStopped() {
        BleEquipment equipment = bind(instrument(1001));
        // Threads alive now are excluded, so newTimers counts only timers started later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        wtr.startCheck(true);
        // The closing message comes first, before the warm-up countdown that starts at 600
        // seconds.
        assertEquals("正在关闭检测台", messages.get(0));
        await(() -> messages.contains("正在预热,剩余599秒"));
        wtr.stopWork();
        assertFalse(wtr.isWorking());
        assertTrue(messages.contains("正在预热,剩余600秒"));
        // More than a second after stopWork the countdown must still stand at 599.
        sleep(1200);
        assertFalse(messages.contains("正在预热,剩余598秒"));
        await(() -> newTimers(before) == 0);
        // Resuming goes on at 598 instead of starting over, so 600 appears only once.
        equipment.continueCheck(true);
        await(() -> messages.contains("正在预热,剩余598秒"));
        assertEquals(1, messages.stream().filter("正在预热,剩余600秒"::equals).count());
        wtr.stopWork();
    }

    private static long newTimers(Set<Thread> before) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
    }

    private boolean read(BleEquipment equipment, boolean region, int hole, boolean firstScan, int ad) {
        CheckWorkFlow flow = region ? new ReadRegionAdWorkFlow(equipment, null, hole, firstScan)
                : new ReadAdWorkFlow(equipment, null, hole, firstScan);
        byte[] reply = R01BPackageTest.reply(region ? 0x8F : 0x8D, ad & 0xFF, ad >> 8);
        return flow.validateFlow(R01BBlueToothPackage.checkResponsePackage(reply));
    }

    @Test
    public void secondScanTurnsReadingsIntoInhibitionRates() {
        BleEquipment e = new BleEquipment();
        e.setUniqId("1001");
        e.setNotifyCallBack(messages::add);
        e.setAdCallBack(new INotifyPesticideResult() {
            public void notifyResult(int group, double r) { rates.put(group, r); }
            public void notifyAdValue(int channel, int value, boolean b) { }
        });
        // other shares the serial but has no first-scan readings, so its second-scan reply is
        // refused.
        BleEquipment other = new BleEquipment();
        other.setUniqId("1001");
        other.setNotifyCallBack(messages::add);
        for (boolean region : new boolean[]{false, true}) {
            rates.clear();
            for (int hole = 0; hole < 4; hole++) {
                // First scan: holes 0 to 2 read 1000 and hole 3 reads 100; they are stored as
                // getAd0 and no rate is reported yet.
                assertTrue(read(e, region, hole, true, hole == 3 ? 100 : 1000));
                assertEquals(hole == 3 ? 100 : 1000, e.getAd0(hole));
            }
            assertTrue(rates.isEmpty());
            assertTrue(read(e, region, 0, false, 100));
            // Hole 0 is the control, and 1000 falling to 100 gives 1.0, log10 of 10.
            assertEquals(1.0, e.getDeltAC(), 1e-6);
            assertFalse(read(other, region, 0, false, 100));
            assertTrue(read(e, region, 1, false, 500));
            // Hole 1 falling from 1000 to 500 gives log10 2 ≈ 0.30103, and (1 − 0.30103 / 1.0) ×
            // 100 = 69.897.
            assertEquals(69.897, rates.get(1), 1e-3);
            assertTrue(read(e, region, 2, false, 50));
            assertEquals(0.103, rates.get(2), 1e-3);
            assertTrue(read(e, region, 3, false, 1000));
            assertEquals(100.0, rates.get(3), 1e-9);

            // Failures return false and send a message: a zero second reading, a zero control, and
            // a control of 10000 after which the next sample is refused with getDeltAC in its
            // text.
            assertFalse(read(e, region, 4, false, 0));
            assertTrue(messages.contains("实验失败，通道4第二次的信号值为0"));
            assertFalse(read(e, region, 0, false, 0));
            assertTrue(messages.contains("实验失败，对照ad1为0"));
            assertFalse(read(e, region, 0, false, 10000));
            assertFalse(read(e, region, 1, false, 500));
            assertTrue(messages.contains("实验失败，对照为" + e.getDeltAC()));
            messages.clear();
        }
    }

    @Test
    public void unansweredStepIsResentThreeTimesThenFails() {
        BleEquipment e = new BleEquipment();
        e.setUniqId("1001");
        e.setNotifyCallBack(messages::add);
        // Building the flow is enough for continueCheck to run it; with no mesh linked no reply
        // ever comes.
        new ReadAdWorkFlow(e, null, 5, true);
        e.continueCheck(true);
        await(() -> messages.contains("___读取第1次5通道的Ad值失败,重发指令达到上限"));
        assertFalse(e.isWorking());
        // One send plus three resends, all GetAd to 1001.
        assertEquals(4, Communicate.sendBuffer.size());
        for (byte[] frame : Communicate.sendBuffer) {
            assertEquals("E90300000D", Tool.ByteToHex(frame, 0, 5));
        }
    }

    @Test
    public void moveByHoleBoundsFallBackToTheWholePlate() {
        int[] readings = new int[30];
        java.util.Arrays.fill(readings, 500);
        BleEquipment equipment = bind(instrument(1001, readings));
        // Each case is the two moveByHole arguments and the number of AD values expected; (4,4)
        // and (3,0) give all ten, and (7,-2) gives holes 8 and 9, each reading 500 plus 10000.
        int[][] cases = {{12, 3, 4}, {7, -2, 2}, {4, 4, 10}, {5, 2, 3}, {3, 0, 10}};
        for (int[] c : cases) {
            results.clear();
            messages.clear();
            equipment.moveByHole(c[0], c[1]);
            await(() -> messages.contains("检测完毕"));
            assertEquals(c[2], results.size());
            if (c[0] == 7) {
                assertEquals(java.util.List.of("8:10500:true", "9:10500:true"), results);
            }
        }
    }
}
