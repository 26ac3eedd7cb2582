/*
 * Connects an Android app to R01 devices through the Telink Bluetooth library, keeps the list of
 * discovered devices, and drives pairing, device selection and outgoing commands. The constructor
 * loads the saved device id from shared preferences, registers for Telink events and starts a
 * timer that sends queued commands from Communicate one at a time. Incoming events arrive in
 * performed, which reports link status to the IBLENotify callback. It decodes device packages to
 * add or remove list entries and passes each package to the matching device's current work flow.
 * The device chosen by its stored real id is the target of open, close, check and stop calls, and
 * release must be called to stop the timer and the Telink service.
 */
package com.example.r01lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.r01lib.R01BPackage.BleEquipment;
import com.example.r01lib.R01BPackage.ConflictingSNPackage;
import com.example.r01lib.R01BPackage.GetSNPackage;
import com.example.r01lib.R01BPackage.PowOffPackage;
import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01WorkFlow.ReadAdWorkFlow;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the listener for the six Telink event types in init, so every callback from the
 * library comes through performed.
 */
public class WTR01 implements EventListener<String>, IBluetoothCommunicate {
    /**
     * Each entry is a BleEquipment, keyed by unique id for updates from incoming packages and by
     * real id for selecting the current device; performed locks on this list while adding or
     * removing entries.
     */
    protected ArrayList<IGetRecordInfo> equipList;               //扫描到的设备列表
    /**
     * Loaded from shared preferences by getEquipID and replaced by setEquipID; currentBleEquipment
     * compares it with each entry's real id.
     */
    protected String currentEquipRealID;
    protected String currentEquipUniqID;
    private int mScreenHeight;
    /**
     * Runs the command-sending task every 20 ms; canceled from inside that task once
     * sendCommandThreadRunning turns false.
     */
    private Timer thSendCommand;
    private boolean sendCommandThreadRunning;
    /**
     * Set true by startPair with a non-empty type or when a discovered device's real id matches
     * the stored one; the pairing watchdog polls it once per second.
     */
    protected boolean paired;
    /**
     * Seconds left in the pairing countdown; startPair resets it to 20, which also lengthens a
     * countdown that is already running.
     */
    private int pairEquipmentTimeOut;
    private Thread thPairEquipment;
    /**
     * Kept as a field so startPair can wrap it in a fresh Thread for each pairing attempt.
     */
    private Runnable pairWatchdog;
    private IBLENotify bleCallback;
    private INotifyDataSetChanged dataSetChangedCallback;
    private INotifyMessage debugCallback;

    public void setDebugCallback(INotifyMessage cb) {
        debugCallback = cb;
    }

    /**
     * Sends a message to the debug callback; with no callback set, the message is dropped.
     */
    private void notify(String msg) {
        if (debugCallback != null) {
            debugCallback.notifyMessage(msg);
        }
    }
    /**
     * Runs a ReadAdWorkFlow validation on the current device; does nothing when no stored real id
     * matches a listed device.
     */
    public void ShowHello() {
        if (currentBleEquipment() != null) {
            ReadAdWorkFlow raf = new ReadAdWorkFlow(currentBleEquipment(),null,0,false);
            raf.validate();
        }
    }

    /**
     * Creates the pairing watchdog thread without starting it and then runs init, which loads the
     * saved id, registers listeners and starts the send timer.
     */
    public WTR01(Application application) {
        if (!LeBluetooth.getInstance().isSupport(application)) {
            Log.e("appdebug","12345678,ble adapter is null");
        }
        equipList = new ArrayList<>();
        paired = false;
        pairEquipmentTimeOut = 20;
        pairWatchdog = new Runnable() {
            @Override
            public void run() {
                // Polls once per second: starting from 20, about 20 checks of paired run before
                // the loop gives up, each showing the remaining count through the callback.
                while (pairEquipmentTimeOut > 0) {
                    Log.i("appdebug---","pairEquipmentTimeOut "
                            +pairEquipmentTimeOut+",paired:"+paired);
                    if (paired) {
                        if (getBleCallBack() != null) {
                            getBleCallBack().pair(true);
                        }
                        return;
                    }
                    if (getBleCallBack() != null) {
                        getBleCallBack().showProgress("正在连接仪器"+pairEquipmentTimeOut);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { }
                    pairEquipmentTimeOut--;
                }
                // Reached only on timeout, so this normally reports false, unless paired turned
                // true after the last check.
                if (getBleCallBack() != null) {
                    getBleCallBack().pair(paired);
                }
            }
        };
        // Not started here; startPair is the only place that starts a watchdog thread.
        thPairEquipment = new Thread(pairWatchdog);
        init(application);
    }

    @Override
    public ArrayList<IGetRecordInfo> getEquipList() {
        return equipList;
    }

    @Override
    public int getEquipIcon() {
        return 0;
    }

    /**
     * False when there is no current device; otherwise reports that device's own working state.
     */
    public boolean isWorking() {
        if (currentBleEquipment() == null) {
            return false;
        }
        return currentBleEquipment().isWorking();
    }

    public void stopWork() {
        if (isWorking()) {
            currentBleEquipment().stopWork();
        }
    }

    @Override
    public String getDisconnectedText() {
        return "蓝牙掉线了,重启App试试";
    }

    @Override
    public String getConnectingText() {
        return "蓝牙连接中...";
    }

    @Override
    public void startPair(String type,String mac) {
        // An empty type means the device is not known yet, so pairing waits for a discovered
        // package whose real id matches the stored one, or for the countdown to end.
        if ("".equals(type)) {
            // Each call restarts the countdown. A Thread can be started only once, so a watchdog
            // that is not running is replaced by a new thread.
            pairEquipmentTimeOut = 20;
            if (!thPairEquipment.isAlive()) {
                thPairEquipment = new Thread(pairWatchdog);
                thPairEquipment.start();
            }
        } else {
            // a known type is treated as paired right away
            if (getBleCallBack() != null) {
                Log.i("appdebug","~~~~~~~~~~START PAIR,type:"+type+",mac:"+mac+"~~~~~~~~~~~~");
                // paired is set only when a callback is registered; without one this branch
                // changes nothing.
                paired = true;
                getBleCallBack().pair(true);
            }
        }
    }

    /**
     * Needs a current device selected through setEquipID or connectEquipment and already present
     * in equipList; otherwise only a failure message is shown.
     */
    public void openDoor() {
        if (currentBleEquipment() != null) {
            currentBleEquipment().open();
        } else {
            Log.e("appdebug","open failed,current ble equipment is null");
            if (getBleCallBack() != null) {
                getBleCallBack().showProgress("开仓失败");
            }
        }
    }

    public void closeDoor() {
        if (currentBleEquipment() != null) {
            currentBleEquipment().close();
        } else {
            Log.e("appdebug","close failed,current ble equipment is null");
            if (getBleCallBack() != null) {
                getBleCallBack().showProgress("关仓失败");
            }
        }
    }

    /**
     * Dispatches by the event's type string, so a case runs only if its string is exactly the one
     * passed to addEventListener in init.
     */
    @Override
    public void performed(Event<String> event) {
        Log.e("appdebug---","data come in ,event type:"+event.getType());
        // Every event type is sent to the debug callback before it is handled, including types
        // that the switch ignores.
        notify(event.getType());
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                DeviceEvent deviceEvent = (DeviceEvent) event;
                DeviceInfo deviceInfo = deviceEvent.getArgs();
                // Status 3 is the connected state per the existing note, and it triggers a fresh
                // GetSN query through refreshList; status 4 reports a disconnect; other values are
                // ignored.
                switch (deviceInfo.status) {
                    case 3:
                        //连接成功,刷新列表
                        refreshList();
                        if (getBleCallBack() != null) {
                            getBleCallBack().connected();
                        }
                        break;
                    case 4:
                        if (getBleCallBack() != null) {
                            getBleCallBack().disconnected();
                        }
                        break;
                }
                break;
            case "com.telink.bluetooth.light.EVENT_OFFLINE": {
                if (getBleCallBack() != null) {
                    getBleCallBack().disconnected();
                }
            }
            break;
            case "com.telink.bluetooth.light.EVENT_ERROR": {
                if (getBleCallBack() != null) {
                    getBleCallBack().error();
                }
            }
            break;
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
                Log.i("appdebug---","service conected");

                // When the service is up, starts auto-connect unless it is already in mode 8, then
                // in both cases enables periodic notification refresh.
                if (TelinkLightService.Instance() != null) {
                    // 8: MODE_AUTO_CONNECT_MESH
                    if (TelinkLightService.Instance().getMode() != 8) {
                        Log.i("appdebug---","TelinkLightService.getMode() is not MODE_AUTO_CONNECT_MESH");
                        LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                        connectParams.setMeshName("WTR01B");
                        connectParams.setPassword("YOUR_MESH_PASSWORD");
                        connectParams.autoEnableNotification(true);
                        TelinkLightService.Instance().autoConnect(connectParams);
                    } else {
                        Log.i("appdebug---","yes,MODE_AUTO_CONNECT_MESH");
                    }
                    LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
                    // Notifications are refreshed with a repeat count of 2 and an interval of
                    // 2000.
                    refreshNotifyParams.setRefreshRepeatCount(2);
                    refreshNotifyParams.setRefreshInterval(2000);
                    //Refresh Notify Parameters
                    TelinkLightService.Instance().autoRefreshNotify(true,refreshNotifyParams);
                } else {
                    Log.e("appdebug---","service is null,auto connect failed");
                }
                break;
            // This string, including its trailing space, must stay identical to the one registered
            // in init, or device data never reaches this branch.
            case "com.telink.bluetooth.light.EVENT_USER_ALL_DATA ": {
                // Incoming data also pushes back the send timer, which waits more than 100 ms
                // after this moment before sending the next queued command.
                synchronized (Communicate.class) {
                    Communicate.lastCommandDate = new Date();
                }
                NotificationEvent e = (NotificationEvent) event;
                byte[] data = e.getArgs().params;
                // The decoded package's class decides the branch below; its serial number is used
                // as the device's unique id.
                R01BBlueToothPackage pack = Communicate.decodePackage(data);
                if (pack instanceof  GetSNPackage) {
                    // A device already listed under the same serial number is not added again, so
                    // repeated GetSN replies do not create duplicates.
                    boolean bExists = false;
                    synchronized (equipList) {
                        for (IKeyValue equipment : equipList) {
                            if (((BleEquipment)equipment).getUniqId().equals(pack.getSerialNo())) {
                                bExists = true;
                                break;
                            }
                        }
                        if (!bExists) {
                            BleEquipment newEquipment = new BleEquipment();
                            Log.i("ad","onNotify@@@"+ e.getArgs().deviceInfo.serviceUUID+"/"
                                    + "C:"+ e.getArgs().deviceInfo.characterUUID+"/"
                                    + "D:"+ e.getArgs().deviceInfo.deviceUUIDs);
                            newEquipment.setDebugString("S:"+ e.getArgs().deviceInfo.serviceUUID+"/"
                                    + "C:"+ e.getArgs().deviceInfo.characterUUID+"/"
                                    + "D:"+ e.getArgs().deviceInfo.deviceUUIDs);
                            newEquipment.setRealId(((GetSNPackage) pack).getResponseMessage());
                            newEquipment.setUniqId(pack.getSerialNo());
                            equipList.add(newEquipment);
                            // If the new device's real id equals the stored one, pairing completes
                            // at once and the watchdog sees paired on its next check.
                            if (getTempType().equals(newEquipment.getRealId())) {
                                if (getBleCallBack() != null) {
                                    paired=true;
                                    getBleCallBack().pair(true);
                                }
                            }
                            // toEmpty false tells the callback to add this key and value rather
                            // than clear the list.
                            notifyDataSetChanged(newEquipment.getUniqId(),newEquipment.getRealId(),false);
                        }
                    }
                }
                else if (pack instanceof ConflictingSNPackage) {
                    // Handled like GetSNPackage, except the real id comes from the
                    // ConflictingSNPackage response.
                    boolean bExists = false;
                    synchronized (equipList) {
                        for (IKeyValue equipment : equipList) {
                            if (((BleEquipment)equipment).getUniqId().equals(pack.getSerialNo())) {
                                bExists = true;
                                break;
                            }
                        }
                        if (!bExists) {
                            Log.i("ad","onNotify^^^"+ e.getArgs().deviceInfo.serviceUUID+"/"
                                    + "C:"+ e.getArgs().deviceInfo.characterUUID+"/"
                                    + "D:"+ e.getArgs().deviceInfo.deviceUUIDs);
                            BleEquipment newEquipment = new BleEquipment();
                            newEquipment.setRealId(((ConflictingSNPackage) pack).getResponseMessage());
                            newEquipment.setUniqId(pack.getSerialNo());
                            newEquipment.setDebugString("S:"+ e.getArgs().deviceInfo.serviceUUID+"/"
                                    + "C:"+ e.getArgs().deviceInfo.characterUUID+"/"
                                    + "D:"+ e.getArgs().deviceInfo.deviceUUIDs);
                            Log.i("appdebug--","ConflictingSNPackage data set update,"+pack.getSerialNo());
                            equipList.add(newEquipment);
                            if (getTempType().equals(newEquipment.getRealId())) {
                                if (getBleCallBack() != null) {
                                    paired=true;
                                    getBleCallBack().pair(true);
                                }
                            }
                            notifyDataSetChanged(newEquipment.getUniqId(),newEquipment.getRealId(),false);
                        }
                    }
                }
                else if (pack instanceof PowOffPackage) {
                    // A power-off package removes the device with that serial number and reports
                    // it with toEmpty true; an unknown serial number changes nothing.
                    synchronized (equipList) {
                        BleEquipment pe = null;
                        for (IKeyValue equipment : equipList) {
                            if (((BleEquipment)equipment).getUniqId().equals(pack.getSerialNo())) {
                                pe = (BleEquipment)equipment;
                                break;
                            }
                        }
                        if (pe != null) {
                            equipList.remove(pe);
                            notifyDataSetChanged(pe.getUniqId(), pe.getRealId(), true);
                        }
                    }
                }
                // Every package, including the three above, is also passed to the work flow of the
                // device whose unique id matches the package serial number, if that device has a
                // work flow.
                for (IKeyValue item : equipList) {
                    BleEquipment equipment = (BleEquipment)item;
                    if (equipment.getCurrentWorkFlow() != null) {
                        if (equipment.getUniqId().equals(pack.getSerialNo())) {
                            equipment.getCurrentWorkFlow().tryFlow(pack,false);
                        }
                    }
                }
            }
            break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
            case "com.telink.bluetooth.light.EVENT_SERVICE_DISCONNECTED":
            default:
                break;
        }
    }
    /**
     * Linear search of equipList by real id; returns null when the stored id is null or empty, or
     * when no listed device has it, for example before the first GetSN reply arrives.
     */
    public BleEquipment currentBleEquipment() {
        BleEquipment found = null;
        if (currentEquipRealID == null
            || "".equals(currentEquipRealID)
                ) {
            Log.e("appdebug---","no equip id ,check failed");
        }
        else {
            if(equipList != null) {
                for (IKeyValue item : equipList) {
                    BleEquipment equipment = (BleEquipment) item;
                    if (equipment.getRealId().equals(currentEquipRealID)) {
                        found = equipment;
                        break;
                    }
                }
                if (found == null) {
                    Log.e("appdebug---", "equip " + currentEquipRealID + " not found ,check failed");
                } else {
                    Log.i("appdebug","equip "+currentEquipRealID+" start check");
                }
            } else {
                Log.e("appdebug---", "no equip list ,check failed");
            }
        }
        return found;
    }
    public void startCheck() {
        startCheck(false);
    }
    /**
     * The debug flag is passed to the device's check; with no current device the call does
     * nothing.
     */
    public void startCheck(boolean debug) {
        BleEquipment equipment = currentBleEquipment();
        if (equipment != null) {
            equipment.check(debug);
        }
    }

    @Override
    public String getTempID() {
        return currentEquipUniqID;
    }

    @Override
    public String getTempType() {
        return currentEquipRealID;
    }

    public String getShortName() {
        return "r01";
    }

    /**
     * Reads both ids from the preferences file named by getShortName, using an empty string for
     * each missing key, and returns the real id.
     */
    public String getEquipID(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(getShortName(), Context.MODE_PRIVATE);
        try
        {
            currentEquipRealID = sp.getString("realId", "");
            currentEquipUniqID = sp.getString("uniqId", "");
            Log.e("appdebug","tempId:"+currentEquipUniqID);
        }
        catch(ClassCastException e)
        {
            // A stored value of a non-string type raises ClassCastException; both ids are then
            // reset to empty so later lookups fail cleanly.
            currentEquipRealID = "";
            currentEquipUniqID = "";
            Log.e("appdebug---","get equip id failed");
        }
        return currentEquipRealID;
    }

    @Override
    public String getKeyLabel() {
        return "组网ID:";
    }

    @Override
    public String getValueLabel() {
        return "SN:";
    }

    /**
     * Succeeds only if the ids were saved and a device with that serial number as real id is
     * already in equipList; mac is stored as the unique id.
     */
    public boolean connectEquipment(Context ctx,String mac,String serialNo) {
        if (!setEquipID(ctx,mac,serialNo,0,0)) {
            return false;
        }
        return currentBleEquipment() != null;
    }

    @Override
    public String getSelectEquipTitle() {
        return "请选择一台仪器进行绑定，可对比仪器屏幕主界面的SN";
    }

    public void setEquipID(String eid) {
        currentEquipRealID = eid;
    }
    /**
     * Persists the ids first and updates the in-memory real id only after a successful commit, so
     * memory and preferences stay in step.
     */
    private boolean setEquipID(Context ctx,String uniqId,String realId,float newStepInit,float newRatio) {
        SharedPreferences sp = ctx.getSharedPreferences(getShortName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Log.e("appdebug","write uniqId:"+uniqId+",realId:"+realId);
        // A null or empty unique id leaves the previously stored one in place, while the real id
        // is always overwritten.
        if (uniqId != null && !"".equals(uniqId)) {
            editor.putString("uniqId", uniqId);
        }
        editor.putString("realId", realId);
        // commit writes synchronously and returns whether the write succeeded, which gives the
        // caller a real success result.
        if (editor.commit()) {
            setEquipID(realId);
            return true;
        }
        else {
            Log.e("appdebug---","write equip id failed");
            return false;
        }
    }

    @Override
    public void setBleCallBack(IBLENotify callBack) {
        bleCallback = callBack;
    }

    @Override
    public IBLENotify getBleCallBack() {
        return bleCallback;
    }

    public INotifyDataSetChanged getDataSetChangedCallback() {
        return dataSetChangedCallback;
    }

    @Override
    public void setDataSetChangedCallback(INotifyDataSetChanged dataSetChangedCallback) {
        this.dataSetChangedCallback = dataSetChangedCallback;
    }

    /**
     * Called once from the constructor; loads the saved id before any event can compare discovered
     * devices with it.
     */
    private void init(Application application) {
        getEquipID(application);
        // A TelinkUtil is created only when the field is null, so an existing one is reused.
        if (telinkUtil == null) {
            telinkUtil = new TelinkUtil(application);
        }
        // The same listener is registered for each type; performed tells them apart by the type
        // string.
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
        telinkUtil.addEventListener("com.telink.bluetooth.light.EVENT_USER_ALL_DATA ", this);

        // Connection and notification setup waits until EVENT_SERVICE_CONNECTED arrives in
        // performed.
        telinkUtil.doInit();
        if (TelinkLightService.Instance() == null) { Log.e("appdebug---","TelinkLightService.Instance is null"); }
        // 尝试连接 与通知在EVENT_SERVICE_CONNECTED 接收到消息后进行
        sendCommandThreadRunning = true;
        thSendCommand = new Timer();

        // sends the first queued command once more than 100ms have passed since the last one
        thSendCommand.schedule(new TimerTask() {
            public void run() {
                // Each run sends at most one command, which spaces commands out and keeps them in
                // queue order.
                if (sendCommandThreadRunning) {
                    if (Communicate.sendBuffer.size() > 0) {
                        // Locking on Communicate.class keeps this step in step with performed,
                        // which updates lastCommandDate under the same lock.
                        synchronized (Communicate.class) {
                            Date now = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            long span = now.getTime() - Communicate.lastCommandDate.getTime();
                            // Example: if the last command or incoming data was at time 0, runs at
                            // 20, 40, 60, 80 and 100 ms are skipped because the span is not above
                            // 100, and a run at about 120 ms sends.
                            if (span > 100) {
                                if (TelinkLightService.Instance() == null) {
                                    Log.e("appdebug---","TelinkLightService.Instance() is null,can not send command");
                                } else {
                                    Log.i("appdebug", "send command result:" + TelinkLightService.Instance().sendCommand(Communicate.opcode, Communicate.address, Communicate.sendBuffer.get(0)));
                                }
                                Log.i("appdebug", "send command thread working 2");
                                // The head command is removed even when the service is null, so it
                                // is not retried.
                                Communicate.sendBuffer.remove(0);
                                Communicate.lastCommandDate = now;
                            } else {
                                Log.i("appdebug", "Communicate.sendBuffer.size() is " + Communicate.sendBuffer.size() + ",span:" + span + ",lastCommandDate:" + sdf.format(Communicate.lastCommandDate) + ",now:" + sdf.format(now));
                            }
                        }
                    }
                } else {
                    Log.e("appdebug", "warning,send command timer stop");
                    // Canceling from inside the task stops every later run of this timer.
                    thSendCommand.cancel();
                }
            }
        }, 100, 20);
    }
    /**
     * Stops sending, detaches this listener, turns off notification refresh and destroys the
     * Telink service; the instance is not meant to be reused afterwards.
     */
    public void release() {
        // The send task sees this flag on its next run, within about 20 ms, and cancels its timer.
        sendCommandThreadRunning = false;
        telinkUtil.removeEventListener(this);
        if(TelinkLightService.Instance() != null) {
            TelinkLightService.Instance().autoRefreshNotify(false, null);
        }
        telinkUtil.doDestroy();
    }

    @Override
    public void refreshList() {
        // The list is emptied and the callback told to clear before the new GetSN query, so only
        // devices that answer again reappear.
        equipList.clear();
        notifyDataSetChanged("","",true);
        // The request is queued, not sent at once; the timer sends it, and the replies arrive as
        // GetSN or ConflictingSN packages in performed.
        Communicate.sendData(R01BBlueToothPackage.createRequestPackage("", R01BBlueToothPackage.EquipmentCommand.GetSN));
    }
    @Override
    public void notifyDataSetChanged(String key,String value,boolean toEmpty) {
        // Calls through here are serialized on the callback object; with no callback the change is
        // only logged.
        if (dataSetChangedCallback != null) {
            synchronized (dataSetChangedCallback) {
                dataSetChangedCallback.notifyDataSetChanged(key,value,toEmpty);
            }
        } else {
            Log.e("appdebug","notifyDataSetChanged callback is null,"+key+","+value);
        }
    }
    /**
     * Package-private; created in init and used to register listeners, start the service and
     * destroy it in release.
     */
    TelinkUtil telinkUtil;
}
