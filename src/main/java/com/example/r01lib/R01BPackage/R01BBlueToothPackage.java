/*
 * Builds and parses the 10-byte Bluetooth frames used by the instrument: bytes 0 to 3 hold the
 * serial number low byte first, byte 4 the command, bytes 5 to 8 a four-byte body and byte 9 the
 * CRC that Tool.crc8 writes. createRequestPackage fills a per-command template, stamps the serial
 * and reruns crc8. checkResponsePackage checks an incoming frame with isFinePack and wraps it in
 * the subclass for its command, whose getBody and getResponseMessage then decode the body. Each
 * getBody or getSerialNo call runs isFinePack again on the stored array.
 */
package com.example.r01lib.R01BPackage;

import com.example.r01lib.Tool;

public abstract class R01BBlueToothPackage {
    /**
     * 判断本包是否是正确的遵守R01B蓝牙协议的数据,判断方法如下:
     * 1.长度为10且crc校验准确;
     * 2.错误包、关机包和序列号冲突包直接视为正确;
     * 3.其他包的命令字节高4位是8，且低4位的值在本命令集中。
     */
    public static boolean isFinePack(byte[] _data) {
        if (!hasFineCrc(_data)) return false;
        // Error (0x80), power-off (0x99) and serial-conflict (0xC1) frames skip the high-nibble check.
        if (_data[4] == (byte) 0x80||_data[4]==(byte)0x99||_data[4]==(byte)0xC1) {//错误包、关机包和序列号冲突包
            return true;
        }

        if ((_data[4] != (byte) 0x80)&&_data[4] != (byte) 0x99) {
            byte highNibble = (byte) (_data[4] >> 4 & 0xF);   //高4位
            byte lowNibble = (byte) (_data[4] & 0xF); //低4位

            // Responses put 8 in the high nibble and the request's command in the low nibble: 0x87
            // gives 7, which is in cmd, so it passes; 0x8A gives 10, which is not, so it fails;
            // any other high nibble fails.
            if (highNibble == 0x8) {
                for (int i = 0; i < cmd.length; i++) {
                    if (cmd[i] == lowNibble) return true;
                }
            }
            return false;
        }else return true;
    }

    /**
     * 长度为10且crc校验准确。
     */
    private static boolean hasFineCrc(byte[] _data) {
        if (_data == null) return false;
        if (_data.length != 10) return false;
        byte receivedCrc = _data[_data.length - 1];
        // crc8 writes the computed CRC into the last byte, so the received one is saved first and
        // put back, leaving the caller's array as it came.
        Tool.crc8(_data);
        byte computedCrc = _data[_data.length - 1];
        _data[_data.length - 1] = receivedCrc;
        return computedCrc == receivedCrc;
    }

    /***
     * 判断传进来的数据包是否是请求包
     */
    public static final boolean isRequestCmd(byte[] _data){
        // Requests fail isFinePack's response rules, so only the length and CRC are checked.
        if(!hasFineCrc(_data)) return false;
        if(_data[4]==0x80) return false;
        // Shifting the sign-extended byte leaves 0 only for commands below 0x80, which are requests.
        byte signBits=(byte)(_data[4]>>8);
        if(signBits==0) return true;
        else return false;
    }

    /**
     * 蓝牙发送指令的所有命令
     */
    public enum /* 红外光谱仪 指令集 */
            EquipmentCommand {
        /**
         * Values up to 0x0F equal the low nibble of the matching response byte, which
         * checkResponsePackage uses to pick the subclass.
         */
        GetSN((byte) 1), // 获取仪器序列号
        Up((byte) 2), // 打开压板
        Down((byte) 3), // 合上压板
        Open((byte) 4), // 开仓(让检测台出来)
        Close((byte) 5), // 合仓(让检测台进去)
        MoveLeft((byte) 6), // 复位到最左边
        MoveRight((byte) 7), // 到达就绪区域
        SetTemperature((byte) 8), // 设置仪器的工作温度
        GetTemperature((byte) 9), // 获取仪器的检测温度
        LightControl((byte) 12), // 灯光控制
        ReadAd((byte) 0x0D), // 获取当前检测AD值
        GetVoltage((byte) 0xE), //获取电压值
        GetReginAd((byte) 0xF), //获取区域检测值
        SetEquipDateTime((byte)20), //设置仪器的日期时间
        HeapControl((byte) 24), // 加热控制
        SetSpeed((byte) 0x19), // 电机速度设置
        PowOff((byte) 0x2F),//关机指令
        OperateError((byte)0x80),//操作失败
        ConflictSN((byte)0xC1)//序列号冲突
        ;
        private byte value;

        private EquipmentCommand(byte v) {
            this.value = v;
        }

        public byte getValue() {
            return this.value;
        }
    }

    /**
     * The EquipmentCommand values in the same order, with 0x80 and 0xC1 written as -128 and -63;
     * isFinePack compares low nibbles against it, so only entries 1 to 15 can match.
     */
    public static final byte[] cmd = {1, 2, 3, 4, 5, 6, 7, 8, 9,
            12, 0x0D,0xE,0xF, 20, 24, 0x19,0x2F, -128, -63};

    /**
     * The whole frame, header and CRC included; because it is re-checked on every getBody and
     * getSerialNo call, changes the caller makes to the array show through.
     */
    protected byte[] data;

    public abstract String getDescription();

    public abstract byte getCommand();

    /**
     * 构造函数
     */
    R01BBlueToothPackage(byte[] _data) {
        // The array is stored without copying.
        this.data = _data;
    }

    /**
     * Reads bytes 0 to 3 as a little-endian int, e.g. 0x39, 0x30, 0, 0 gives "12345"; a frame
     * failing isFinePack gives "invalid-sn".
     */
    public String getSerialNo() {
        if (isFinePack(data)) {
            return String.valueOf(littleEndianInt(data, 0));
        } else {
            return "invalid-sn";
        }
    }

    /**
     * Four bytes from the given index as one little-endian int, the first byte lowest; a top byte
     * of 0x80 or more gives a negative int.
     */
    static int littleEndianInt(byte[] bytes, int from) {
        return bytes[from] & 0xFF
                | (bytes[from + 1] << 8) & 0x0000FF00
                | (bytes[from + 2] << 16) & 0x00FF0000
                | (bytes[from + 3] << 24) & 0xFF000000;
    }

    /**
     * Returns a new four-byte copy of bytes 5 to 8, or null when the frame fails isFinePack.
     */
    public byte[] getBody() {
        if (isFinePack(data)) {
            byte[] _b = new byte[4];
            System.arraycopy(data, 5, _b, 0, 4);
            return _b;
        } else {
            return null;
        }
    }

    /**
     * 利用仪器SN和命令类型创建发送给R01B的蓝牙请求包
     *
     * @param sn              仪器序列号
     * @param cmd             命令类型
     * @return 请求包, 不支持的命令返回null
     */
    public static byte[] createRequestPackage(String sn,
                                              EquipmentCommand cmd) {
        // No extra data, so LightControl defaults to body byte 1, MoveRight to 586 steps and
        // GetReginAd to region 0.
        return createRequestPackage(sn, cmd, null);
    }

    public static byte[] createRequestPackage(String sn,
                                              EquipmentCommand cmd, boolean isOnOrOff){
        // The flag becomes one extra byte, 1 or 0; LightControl and GetReginAd read it, while
        // MoveRight needs two bytes and keeps its default.
        return createRequestPackage(sn,cmd,new byte[]{isOnOrOff?(byte)1:0});
    }

    /**
     * 利用仪器SN和命令类型创建发送给R01B的蓝牙请求包
     *
     * @param sn              仪器序列号
     * @param cmd             命令类型
     * @param extendData      扩展数据
     * @return 请求包, 不支持的命令返回null
     */
    public static byte[] createRequestPackage(String sn, EquipmentCommand
            cmd, byte[] extendData) {
        // Each branch builds a new template with 0xFF serial bytes; GetVoltage, HeapControl,
        // SetEquipDateTime, SetSpeed and SetTemperature return null at once, and OperateError and
        // ConflictSN reach the end still null.
        byte[] request = null;

        if (cmd == EquipmentCommand.Close)
            request = new byte[]{
                    -1, -1, -1, -1, 5,
                    0, 0, 0, 0, 114,
            };
        else if (cmd == EquipmentCommand.Down)
            request = new byte[]{
                    -1, -1, -1, -1, 3,
                    0, 0, 0, 0, -19,
            };
        else if (cmd == EquipmentCommand.GetSN)
            request = new byte[]{
                    -1, -1, -1, -1, 1,
                    0, 0, 0, 0, -104,
            };
        else if (cmd == EquipmentCommand.GetTemperature)
            request = new byte[]{
                    -1, -1, -1, -1, 9,
                    0, 0, 0, 0, 99,
            };
        else if (cmd == EquipmentCommand.GetVoltage)
            return request;
        else if (cmd == EquipmentCommand.HeapControl)
            return request;
        else if (cmd == EquipmentCommand.LightControl){
            // extendData[0] becomes body byte 5 and crc8 rewrites the last byte; with no extra
            // data the fixed template with body byte 1 is used.
            if(extendData!=null&&extendData.length>0){
                request = new byte[]{
                        -1, -1, -1, -1, 12,
                        extendData[0], 0, 0, 0, -111,
                };
                Tool.crc8(request);
            }else{
                request = new byte[]{
                        -1, -1, -1, -1, 12,
                        1, 0, 0, 0, -111,
                };
            }
        }
        else if (cmd == EquipmentCommand.MoveLeft)
            request = new byte[]{
                    -1, -1, -1, -1, 6,
                    0, 0, 0, 0, -86,
            };
        else if (cmd == EquipmentCommand.MoveRight) {
            request = new byte[]{
                    -1, -1, -1, -1, 7,
                    0x4A, 2, 0, 0, -110,
            };
            // With fewer than two extra bytes the 586-step template returns at once and skips the
            // serial step below, so its serial bytes stay 0xFF even when sn is given.
            if(extendData==null) return request;
            if(extendData.length<2) return request;
            // Two extra bytes give the step count low byte first: 0xCB, 0x02 is 715 steps.
            request[5]=extendData[0];
            request[6]=extendData[1];
            Tool.crc8(request);

        }
        else if (cmd == EquipmentCommand.Open)
            request = new byte[]{
                    -1, -1, -1, -1, 4,
                    0, 0, 0, 0, -33,
            };
        else if (cmd == EquipmentCommand.PowOff)
            request = new byte[]{
                    -1, -1, -1, -1, 47,
                    0, 0, 0, 0, 0x61,
            };
        else if (cmd == EquipmentCommand.ReadAd)
            request = new byte[]{
                    -1, -1, -1, -1, 13,
                    0, 0, 0, 0, -119,
            };
        else if(cmd==EquipmentCommand.GetReginAd){
            //动态创建包
            request = new byte[]{
                    -1, -1, -1, -1, 15,
                    -106, 0, 0, 0, 0
            };
            //检测区域
            if(extendData!=null&&extendData.length>0){
                // Byte 8 carries the region; the trailing 0 is replaced by crc8 below, so the
                // frame is complete even without a serial number.
                request[8]=extendData[0];
            }
            Tool.crc8(request);
        }
        else if (cmd == EquipmentCommand.SetEquipDateTime)
            return request;
        else if (cmd == EquipmentCommand.SetSpeed)
            return request;
        else if (cmd == EquipmentCommand.SetTemperature)
            return request;
        else if (cmd == EquipmentCommand.Up)
            request = new byte[]{
                    -1, -1, -1, -1, 2,
                    0, 0, 0, 0, 64,
            };
        // Without a usable serial the template goes out with 0xFF serial bytes; a non-numeric sn,
        // or one outside int range, throws NumberFormatException and also returns the template.
        if (sn == null || "".equals(sn))
            return request;
        int _sn = 0;
        try {
            _sn = Integer.parseInt(sn);
        } catch (NumberFormatException e) {
            return request;
        }
        if(request!=null) {
            // The serial goes in low byte first and crc8 runs again because bytes 0 to 3 changed:
            // "12345" is 0x3039 and becomes 0x39, 0x30, 0x00, 0x00.
            request[0] = (byte) (_sn >> 0 & 0xFF);
            request[1] = (byte) (_sn >> 8 & 0xFF);
            request[2] = (byte) (_sn >> 16 & 0xFF);
            request[3] = (byte) (_sn >> 24 & 0xFF);
            Tool.crc8(request);
        }
        return request;
    }


    /**
     * Maps a received frame to its subclass: a frame failing isFinePack becomes UnValidPackage,
     * 0x80 becomes ErrorPackage and 0x99 becomes PowOffPackage before the nibble step.
     */
    public static R01BBlueToothPackage checkResponsePackage(byte[] _data) {
        if (!R01BBlueToothPackage.isFinePack(_data)) {
            return new UnValidPackage(_data);
        }
        if(_data[4]==(byte)0x80){
            return new ErrorPackage(_data);
        }
        if(_data[4]==(byte)0x99){
            return new PowOffPackage(_data);
        }
        // A high nibble of 8 reduces the byte to its low nibble, e.g. 0x8D to 13 and GetAdPackage;
        // 0xC1, the other byte isFinePack lets through, stays whole and meets its own case.
        byte highNibble = (byte) (_data[4] >> 4 & 0xF);   //指令的高4位
        byte command = _data[4];
        if (highNibble == 0x8) {
            command = (byte) (_data[4] & 0xF);        //指令的低4位就是真正的指令
        }

        //按真正的指令创建对应的响应包
        switch (command) {
            case 1:
                return new GetSNPackage(_data);
            case 2:
                return new UpPackage(_data);
            case 3:
                return new DownPackage(_data);
            case 4:
                return new OpenPackage(_data);
            case 5:
                return new ClosePackage(_data);
            case 6:
                return new ResetPackage(_data);
            case 7:
                return new MoveRightPackage(_data);
            case 9:
                return new GetTemperaturePackage(_data);
            case 12:
                return new LightControlPackage(_data);
            case 13:
                return new GetAdPackage(_data);
            case 15:
                return new GetRegionAdPackage(_data);
            case (byte)0xC1:
                return new ConflictingSNPackage(_data);
            // Accepted commands without a subclass, such as 0x88 reduced to 8, still come back as
            // UnValidPackage.
            case 8:
            case 14:
            case 20:
            case 24:
            case 25:
            case 0x2F:
            default:
                return new UnValidPackage(_data);
        }
    }
}
