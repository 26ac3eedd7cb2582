/*
 * Drives one detector over Bluetooth and keeps its per-hole readings. Each command method builds a
 * request with R01BBlueToothPackage.createRequestPackage, addressed by uniqId, and hands it to
 * Communicate.sendData. The static *All variants and powerOffAll build the same packet with an
 * empty string in place of the id. The *Response methods pass a result text to the INotifyMessage
 * callback when one is set. check and moveByHole build a chain of CheckWorkFlow steps, each given
 * this instance, and then start the flow held in currentWorkFlow; the working flag, the ad0 and
 * ad1 slots and deltAC are kept here between those steps.
 */
package com.example.r01lib.R01BPackage;

import android.content.ContentValues;
import android.util.Log;

import com.example.r01lib.Communicate;
import com.example.r01lib.IGetRecordInfo;
import com.example.r01lib.INotifyMessage;
import com.example.r01lib.INotifyPesticideResult;
import com.example.r01lib.R01WorkFlow.CheckWorkFlow;
import com.example.r01lib.R01WorkFlow.Clock180WorkFlow;
import com.example.r01lib.R01WorkFlow.Clock600WorkFlow;
import com.example.r01lib.R01WorkFlow.CloseWorkFlow;
import com.example.r01lib.R01WorkFlow.DownWorkFlow;
import com.example.r01lib.R01WorkFlow.LightOnWorkFlow;
import com.example.r01lib.R01WorkFlow.MoveRight436WorkFlow;
import com.example.r01lib.R01WorkFlow.MoveRight586WorkFlow;
import com.example.r01lib.R01WorkFlow.MoveRight640WorkFlow;
import com.example.r01lib.R01WorkFlow.MoveRight715WorkFlow;
import com.example.r01lib.R01WorkFlow.OpenWorkFlow;
import com.example.r01lib.R01WorkFlow.ReadAdWorkFlow;
import com.example.r01lib.R01WorkFlow.ReadRegionAdWorkFlow;
import com.example.r01lib.R01WorkFlow.ResetWorkFlow;
import com.example.r01lib.R01WorkFlow.UpWorkFlow;
import com.telink.util.Arrays;

/**
 * 表示一个检测仪
 */

public class BleEquipment implements IGetRecordInfo {
    /**
     * Address put into every per-device packet; it is also returned as key, description and
     * detail, and getRecordID parses it as a number.
     */
    private String uniqId;
    /**
     * Returned as both the record value and the record name; no command packet uses it.
     */
    private String realId;
    /**
     * Only stored and returned through its accessors; nothing in this class calls it.
     */
    private INotifyPesticideResult adCallBack;

    /**
     * One reading per hole, indexed 0 to 9 to match the hole numbers used by check and moveByHole.
     */
    private int[] ad0 = new int[10];
    /**
     * Second set of per-hole readings, sized and indexed like ad0.
     */
    private int[] ad1 = new int[10];
    /**
     * Flow that check, moveByHole and continueCheck start; in this class it is assigned only
     * through setCurrentWorkFlow, and stopWork leaves it in place.
     */
    private CheckWorkFlow currentWorkFlow;

    public CheckWorkFlow getCurrentWorkFlow() {
        return currentWorkFlow;
    }

    /**
     * Set to true by check, moveByHole and continueCheck. Cleared by stopWork, failed and finish.
     */
    private boolean working;

    public String getDebugString() {
        return debugString;
    }

    public void setDebugString(String debugString) {
        this.debugString = debugString;
    }

    private String debugString;

    @Override
    public String getKey() {
        // Records are keyed by uniqId, and getValue returns realId.
        return getUniqId();
    }

    @Override
    public String getValue() {
        return getRealId();
    }

    public void setCurrentWorkFlow(CheckWorkFlow currentWorkFlow) {

        this.currentWorkFlow = currentWorkFlow;
    }

    /**
     * Does nothing with cv; the device's fields change only through their own setters.
     */
    @Override
    public void setContentValues(ContentValues cv) {

    }

    /**
     * hole must be 0 to 9; there is no bounds check, so any other index throws
     * ArrayIndexOutOfBoundsException, and the same holds for getAd0, setAd1 and getAd1.
     */
    public void setAd0(int hole, int value) {
        this.ad0[hole] = value;
    }

    public int getAd0(int hole) {
        return ad0[hole];
    }

    public void setAd1(int hole, int value) {
        this.ad1[hole] = value;
    }

    public int getAd1(int hole) {
        return ad1[hole];
    }

    /**
     * The control value log10(ad0/ad1) of hole 0. It is set when hole 0 is read on the second scan
     * and used by later holes on that scan, so hole 0 must be read first.
     */
    private double deltAC;

    public double getDeltAC() {
        return deltAC;
    }

    public void setDeltAC(double deltAC) {
        this.deltAC = deltAC;
    }


    private INotifyMessage callback;

    /**
     * Callback used by finish and by every *Response method; leaving it null makes all of them
     * silent.
     */
    public void setNotifyCallBack(INotifyMessage _callback) {
        this.callback = _callback;
    }

    public INotifyMessage getCallback() {
        return this.callback;
    }

    public void setAdCallBack(INotifyPesticideResult _callback) {
        this.adCallBack = _callback;
    }

    public INotifyPesticideResult getAdCallBack() {
        return this.adCallBack;
    }


    public boolean isWorking() {
        return working;
    }

    /**
     * Only clears the flag: no packet is sent and currentWorkFlow is kept, so a later
     * continueCheck restarts that same flow.
     */
    public void stopWork() {
        if (working) {
            working = false;
        }
    }

    /**
     * Clears the flag unconditionally and, unlike finish, sends no message to the callback.
     */
    public void failed() {
        working = false;
    }

    /**
     * The callback runs before working is cleared, so isWorking still returns true inside
     * notifyMessage; the text means that detection is complete.
     */
    public void finish() {
        INotifyMessage cb = getCallback();
        if (cb != null) {
            cb.notifyMessage("检测完毕");
        }
        working = false;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    /**
     * uniqId and realId stay null until their setters run, so set uniqId before sending any
     * per-device command.
     */
    public BleEquipment() {

    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    /**
     * Sends Open with no payload to this device only and returns without waiting for any reply.
     */
    public void open() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.Open);
        Communicate.sendData(data);
    }

    /**
     * Same packet as open but with an empty string as the id; being static, it uses no callback.
     */
    public static void openAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.Open);
        Communicate.sendData(data);
    }

    /**
     * Passes the result text unchanged to the callback and drops it when none is set;
     * closeResponse, upResponse, downResponse, resetResponse and the other *Response methods below
     * work the same way.
     */
    public void openResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    public void close() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.Close);
        Communicate.sendData(data);
    }

    public static void closeAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.Close);
        Communicate.sendData(data);
    }

    public void closeResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    public void up() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.Up);
        Communicate.sendData(data);
    }

    public static void upAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.Up);
        Communicate.sendData(data);
    }

    public void upResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    public void down() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.Down);
        Communicate.sendData(data);
    }

    public static void downAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.Down);
        Communicate.sendData(data);
    }

    public void downResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    /**
     * Reset is the MoveLeft command with no payload; the packet is logged as hex under the tag
     * tester before it is sent.
     */
    public void reset() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.MoveLeft);
        Log.i("tester", "reset data:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    public static void resetAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.MoveLeft);
        Communicate.sendData(data);
    }

    public void resetResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    /**
     * The distance goes in two bytes, low byte first: 0x80, 0x02 is 0x0280 = 640. The 436, 715 and
     * 586 methods encode theirs the same way (0x01b4 = 436, 0x02cb = 715, 0x024a = 586).
     */
    public void moveRight640() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0x80, (byte) 0x02});
        Log.i("tester", "move right 640:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    public static void moveRight436All() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0xb4, (byte) 0x01});
        Communicate.sendData(data);
    }

    public void moveRight436() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0xb4, (byte) 0x01});
        Log.i("tester", "move right 436:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    public static void moveRight640All() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0x80, (byte) 0x02});
        Communicate.sendData(data);
    }

    public void moveRight715() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0xcb, (byte) 0x02});
        Log.i("tester", "move right 715:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    public static void moveRight715All() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0xcb, (byte) 0x02});
        Communicate.sendData(data);
    }

    public void moveRight715Response(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    public void moveRight586() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.MoveRight, new byte[]{(byte) 0x4a, (byte) 0x02});
        Log.i("tester", "move right 586:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    /**
     * Unlike moveRight586, this sends MoveRight with no distance bytes.
     */
    public static void moveRight586All() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.MoveRight);
        Communicate.sendData(data);
    }

    public void moveRight586Response(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    /**
     * Sends PowOff with no payload, logging the packet as hex first.
     */
    public void powerOff() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.PowOff);
        Log.i("tester", "power off:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    /**
     * Uses an empty string as the id like the static *All methods, but it is an instance method,
     * so it must be called on some BleEquipment.
     */
    public void powerOffAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.PowOff);
        Log.i("tester", "power off all:" + Arrays.bytesToHexString(data, ""));
        Communicate.sendData(data);
    }

    /**
     * When a flow is still held, this restarts it with start(false) and ignores needSave; only
     * when none is held does it build a fresh chain through check.
     */
    public void continueCheck(boolean needSave) {

        if (getCurrentWorkFlow() != null) {
            working = true;
            getCurrentWorkFlow().start(false);
        } else {
            check(needSave);
        }
    }

    /**
     * Scans holes with the 586 step after clamping the bounds: a start outside 0 to 9 becomes 0
     * and an end outside that range becomes 9.
     */
    public void moveByHole(int startHole, int endHole) {
        if (startHole > 9 || startHole < 0) {
            startHole = 0;
        }
        if (endHole > 9 || endHole < 0) {
            endHole = 9;
        }
        // A reversed range keeps the end but starts again from 0. Equal bounds, including a
        // reversed range ending at 0, mean the full range 0..9.
        if (endHole < startHole) {
            startHole = 0;
        }
        if (startHole == endHole) {
            startHole = 0;
            endHole = 9;
        }
        // The flag is raised before the chain is built, so isWorking is already true if building
        // or starting throws.
        working=true;
        // The length is endHole - startHole, which is at least 1 after the checks above, so
        // moveFlows[length - 1] exists; for example, start 3 and end 7 give 4 slots.
        CheckWorkFlow[] moveFlows = new CheckWorkFlow[endHole - startHole];
        for (int i = 0; i < moveFlows.length; i++) {
            // Slot i pairs a read and a move for hole endHole - i, and its read is linked to the
            // previous slot's move, or to null when i is 0. With start 3 and end 7 the slots cover
            // holes 7, 6, 5 and 4, so the last slot is hole startHole + 1.
            CheckWorkFlow readAd = new ReadAdWorkFlow(this, i == 0 ? null : moveFlows[i - 1], endHole - i, true);
            moveFlows[i] = new MoveRight586WorkFlow(this, readAd, endHole - i);
        }
        CheckWorkFlow m = null;
        // From hole 0, the head becomes a reset, then the 715 move, then a read of hole 0 linked
        // to the last slot; otherwise the head is the last slot itself.
        if (startHole == 0) {
            CheckWorkFlow r0 = new ReadAdWorkFlow(this, moveFlows[moveFlows.length - 1], 0, true);
            CheckWorkFlow mInit = new MoveRight715WorkFlow(this, r0);
            m = new ResetWorkFlow(this, mInit);
        } else {
            m = moveFlows[moveFlows.length - 1];
        }
        CheckWorkFlow up = new UpWorkFlow(this, m);
        CheckWorkFlow r = new LightOnWorkFlow(this, up);
        // Starting goes through getCurrentWorkFlow, not a local, so that field must hold a flow by
        // now or this call throws NullPointerException.
        getCurrentWorkFlow().start(false);
    }

    /**
     * needSave picks the chain. True uses ReadAdWorkFlow with 586 steps and a 715 first move;
     * false uses ReadRegionAdWorkFlow with 436 steps and a 640 first move. Both branches build the
     * same 52 flows in the same shape.
     */
    public void check(boolean needSave) {
        working = true;
        if (needSave) {
            // Each flow is constructed with the flow built just before it; OpenWorkFlow, built
            // first with null, is the only flow with no link.
            CheckWorkFlow open = new OpenWorkFlow(this, null);
            CheckWorkFlow r = new ResetWorkFlow(this, open);

            // First pass in build order: holes 9 down to 0, each a read with flag false followed
            // by a 586 move tagged with the same hole number; after hole 0 comes the 715 move
            // instead.
            CheckWorkFlow r9 = new ReadAdWorkFlow(this, r, 9, false);
            CheckWorkFlow m9 = new MoveRight586WorkFlow(this, r9, 9);

            CheckWorkFlow r8 = new ReadAdWorkFlow(this, m9, 8, false);
            CheckWorkFlow m8 = new MoveRight586WorkFlow(this, r8, 8);

            CheckWorkFlow r7 = new ReadAdWorkFlow(this, m8, 7, false);
            CheckWorkFlow m7 = new MoveRight586WorkFlow(this, r7, 7);

            CheckWorkFlow r6 = new ReadAdWorkFlow(this, m7, 6, false);
            CheckWorkFlow m6 = new MoveRight586WorkFlow(this, r6, 6);

            CheckWorkFlow r5 = new ReadAdWorkFlow(this, m6, 5, false);
            CheckWorkFlow m5 = new MoveRight586WorkFlow(this, r5, 5);

            CheckWorkFlow r4 = new ReadAdWorkFlow(this, m5, 4, false);
            CheckWorkFlow m4 = new MoveRight586WorkFlow(this, r4, 4);

            CheckWorkFlow r3 = new ReadAdWorkFlow(this, m4, 3, false);
            CheckWorkFlow m3 = new MoveRight586WorkFlow(this, r3, 3);

            CheckWorkFlow r2 = new ReadAdWorkFlow(this, m3, 2, false);
            CheckWorkFlow m2 = new MoveRight586WorkFlow(this, r2, 2);

            CheckWorkFlow r1 = new ReadAdWorkFlow(this, m2, 1, false);
            CheckWorkFlow m1 = new MoveRight586WorkFlow(this, r1, 1);

            CheckWorkFlow r0 = new ReadAdWorkFlow(this, m1, 0, false);
            CheckWorkFlow mInit = new MoveRight715WorkFlow(this, r0);


            // Up, a 180 clock step and Down separate the two passes, and a reset comes just before
            // the second pass.
            CheckWorkFlow up = new UpWorkFlow(this, mInit);
            CheckWorkFlow clock180 = new Clock180WorkFlow(this, up);
            CheckWorkFlow down = new DownWorkFlow(this, clock180);

            CheckWorkFlow _r = new ResetWorkFlow(this, down);

            // The second pass repeats holes 9 down to 0 with the read flag true, again ending in
            // the 715 move.
            CheckWorkFlow _r9 = new ReadAdWorkFlow(this, _r, 9, true);
            CheckWorkFlow _m9 = new MoveRight586WorkFlow(this, _r9, 9);

            CheckWorkFlow _r8 = new ReadAdWorkFlow(this, _m9, 8, true);
            CheckWorkFlow _m8 = new MoveRight586WorkFlow(this, _r8, 8);

            CheckWorkFlow _r7 = new ReadAdWorkFlow(this, _m8, 7, true);
            CheckWorkFlow _m7 = new MoveRight586WorkFlow(this, _r7, 7);

            CheckWorkFlow _r6 = new ReadAdWorkFlow(this, _m7, 6, true);
            CheckWorkFlow _m6 = new MoveRight586WorkFlow(this, _r6, 6);

            CheckWorkFlow _r5 = new ReadAdWorkFlow(this, _m6, 5, true);
            CheckWorkFlow _m5 = new MoveRight586WorkFlow(this, _r5, 5);

            CheckWorkFlow _r4 = new ReadAdWorkFlow(this, _m5, 4, true);
            CheckWorkFlow _m4 = new MoveRight586WorkFlow(this, _r4, 4);

            CheckWorkFlow _r3 = new ReadAdWorkFlow(this, _m4, 3, true);
            CheckWorkFlow _m3 = new MoveRight586WorkFlow(this, _r3, 3);

            CheckWorkFlow _r2 = new ReadAdWorkFlow(this, _m3, 2, true);
            CheckWorkFlow _m2 = new MoveRight586WorkFlow(this, _r2, 2);

            CheckWorkFlow _r1 = new ReadAdWorkFlow(this, _m2, 1, true);
            CheckWorkFlow _m1 = new MoveRight586WorkFlow(this, _r1, 1);

            CheckWorkFlow _r0 = new ReadAdWorkFlow(this, _m1, 0, true);
            CheckWorkFlow _mInit = new MoveRight715WorkFlow(this, _r0);

            // Light on, up, down, reset, a 600 clock step and Close come last in build order, so
            // close is the final flow constructed.
            CheckWorkFlow lightOn = new LightOnWorkFlow(this, _mInit);
            CheckWorkFlow _up = new UpWorkFlow(this, lightOn);

            CheckWorkFlow _down = new DownWorkFlow(this, _up);
            CheckWorkFlow __r = new ResetWorkFlow(this, _down);
            CheckWorkFlow clock600 = new Clock600WorkFlow(this, __r);
            CheckWorkFlow close = new CloseWorkFlow(this, clock600);
            // As in moveByHole, the chain is started through the currentWorkFlow field rather than
            // a local, so that field must already hold a flow.
            getCurrentWorkFlow().start(false);
        } else {
            // Same layout as the needSave branch, with region reads, 436 steps and a 640 first
            // move in their place.
            CheckWorkFlow open = new OpenWorkFlow(this, null);
            CheckWorkFlow r = new ResetWorkFlow(this, open);

            CheckWorkFlow r9 = new ReadRegionAdWorkFlow(this, r, 9, false);
            CheckWorkFlow m9 = new MoveRight436WorkFlow(this, r9, 9);

            CheckWorkFlow r8 = new ReadRegionAdWorkFlow(this, m9, 8, false);
            CheckWorkFlow m8 = new MoveRight436WorkFlow(this, r8, 8);

            CheckWorkFlow r7 = new ReadRegionAdWorkFlow(this, m8, 7, false);
            CheckWorkFlow m7 = new MoveRight436WorkFlow(this, r7, 7);

            CheckWorkFlow r6 = new ReadRegionAdWorkFlow(this, m7, 6, false);
            CheckWorkFlow m6 = new MoveRight436WorkFlow(this, r6, 6);

            CheckWorkFlow r5 = new ReadRegionAdWorkFlow(this, m6, 5, false);
            CheckWorkFlow m5 = new MoveRight436WorkFlow(this, r5, 5);

            CheckWorkFlow r4 = new ReadRegionAdWorkFlow(this, m5, 4, false);
            CheckWorkFlow m4 = new MoveRight436WorkFlow(this, r4, 4);

            CheckWorkFlow r3 = new ReadRegionAdWorkFlow(this, m4, 3, false);
            CheckWorkFlow m3 = new MoveRight436WorkFlow(this, r3, 3);

            CheckWorkFlow r2 = new ReadRegionAdWorkFlow(this, m3, 2, false);
            CheckWorkFlow m2 = new MoveRight436WorkFlow(this, r2, 2);

            CheckWorkFlow r1 = new ReadRegionAdWorkFlow(this, m2, 1, false);
            CheckWorkFlow m1 = new MoveRight436WorkFlow(this, r1, 1);

            CheckWorkFlow r0 = new ReadRegionAdWorkFlow(this, m1, 0, false);
            CheckWorkFlow mInit = new MoveRight640WorkFlow(this, r0);


            CheckWorkFlow up = new UpWorkFlow(this, mInit);
            CheckWorkFlow clock180 = new Clock180WorkFlow(this, up);
            CheckWorkFlow down = new DownWorkFlow(this, clock180);

            CheckWorkFlow _r = new ResetWorkFlow(this, down);

            CheckWorkFlow _r9 = new ReadRegionAdWorkFlow(this, _r, 9, true);
            CheckWorkFlow _m9 = new MoveRight436WorkFlow(this, _r9, 9);

            CheckWorkFlow _r8 = new ReadRegionAdWorkFlow(this, _m9, 8, true);
            CheckWorkFlow _m8 = new MoveRight436WorkFlow(this, _r8, 8);

            CheckWorkFlow _r7 = new ReadRegionAdWorkFlow(this, _m8, 7, true);
            CheckWorkFlow _m7 = new MoveRight436WorkFlow(this, _r7, 7);

            CheckWorkFlow _r6 = new ReadRegionAdWorkFlow(this, _m7, 6, true);
            CheckWorkFlow _m6 = new MoveRight436WorkFlow(this, _r6, 6);

            CheckWorkFlow _r5 = new ReadRegionAdWorkFlow(this, _m6, 5, true);
            CheckWorkFlow _m5 = new MoveRight436WorkFlow(this, _r5, 5);

            CheckWorkFlow _r4 = new ReadRegionAdWorkFlow(this, _m5, 4, true);
            CheckWorkFlow _m4 = new MoveRight436WorkFlow(this, _r4, 4);

            CheckWorkFlow _r3 = new ReadRegionAdWorkFlow(this, _m4, 3, true);
            CheckWorkFlow _m3 = new MoveRight436WorkFlow(this, _r3, 3);

            CheckWorkFlow _r2 = new ReadRegionAdWorkFlow(this, _m3, 2, true);
            CheckWorkFlow _m2 = new MoveRight436WorkFlow(this, _r2, 2);

            CheckWorkFlow _r1 = new ReadRegionAdWorkFlow(this, _m2, 1, true);
            CheckWorkFlow _m1 = new MoveRight436WorkFlow(this, _r1, 1);

            CheckWorkFlow _r0 = new ReadRegionAdWorkFlow(this, _m1, 0, true);
            CheckWorkFlow _mInit = new MoveRight640WorkFlow(this, _r0);

            CheckWorkFlow lightOn = new LightOnWorkFlow(this, _mInit);
            CheckWorkFlow _up = new UpWorkFlow(this, lightOn);

            CheckWorkFlow _down = new DownWorkFlow(this, _up);
            CheckWorkFlow __r = new ResetWorkFlow(this, _down);
            CheckWorkFlow clock600 = new Clock600WorkFlow(this, __r);
            CheckWorkFlow close = new CloseWorkFlow(this, clock600);
            getCurrentWorkFlow().start(false);
        }
    }

    /**
     * GetReginAd carries a single payload byte: 0x01 when start is true and 0x02 otherwise.
     */
    public void readRegionAd(boolean start) {
        if (start) {
            byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.GetReginAd, new byte[]{(byte) 0x01});
            Communicate.sendData(data);
        } else {
            byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.GetReginAd, new byte[]{(byte) 0x02});
            Communicate.sendData(data);
        }
    }

    /**
     * Same two payloads as readRegionAd, sent with an empty string as the id.
     */
    public static void readRegionAllAd(boolean start) {
        if (start) {
            byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.GetReginAd, new byte[]{(byte) 0x01});
            Communicate.sendData(data);
        } else {
            byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.GetReginAd, new byte[]{(byte) 0x02});
            Communicate.sendData(data);
        }
    }

    /**
     * Sends ReadAd with no payload; nothing is returned here, so readings must be stored through
     * setAd0 and setAd1 by whoever handles the reply.
     */
    public void readAd() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.ReadAd);
        Communicate.sendData(data);
    }

    public static void readAdAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.ReadAd);
        Communicate.sendData(data);
    }

    /**
     * Despite the get prefix, this returns nothing; it only sends the request, and
     * getTemperatureResponse passes a result text to the callback.
     */
    public void getTemperature() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.GetTemperature);
        Communicate.sendData(data);
    }

    public static void getTemperatureAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.GetTemperature);
        Communicate.sendData(data);
    }

    public void getTemperatureResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    /**
     * Uses the createRequestPackage overload that takes a boolean with the LightControl command:
     * true here and false in lightOff.
     */
    public void lightOn() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.LightControl, true);
        Communicate.sendData(data);
    }

    public static void lightOnAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.LightControl, true);
        Communicate.sendData(data);
    }

    public void lightOnResposne(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    public void lightOff() {
        byte[] data = R01BBlueToothPackage.createRequestPackage(getUniqId(), R01BBlueToothPackage.EquipmentCommand.LightControl, false);
        Communicate.sendData(data);
    }

    public static void lightOffAll() {
        byte[] data = R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.LightControl, false);
        Communicate.sendData(data);
    }

    public void lightOffResponse(String result) {
        INotifyMessage callBack = getCallback();
        if (callBack != null) {
            callBack.notifyMessage(result);
        }
    }

    /**
     * Parses uniqId as a decimal int. A null, non-numeric or out-of-int-range id throws
     * NumberFormatException and yields 0; for example, "12" gives 12 and "A3" gives 0.
     */
    @Override
    public int getRecordID() {
        try {
            return Integer.parseInt(getUniqId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The name is realId, the same as getValue, while getDescription and getDetail both return
     * uniqId.
     */
    @Override
    public String getName() {
        return getRealId();
    }

    @Override
    public String getDescription() {
        return getUniqId();
    }

    /**
     * Always returns null, so callers must check the result before using it.
     */
    @Override
    public ContentValues getContentValues() {
        return null;
    }

    @Override
    public String getDetail() {
        return this.getUniqId();
    }
}
