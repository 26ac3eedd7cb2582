package com.example.r01lib;

import android.util.Log;

import com.example.r01lib.R01BPackage.R01BBlueToothPackage;
import com.example.r01lib.R01BPackage.UnValidPackage;
import com.telink.util.Arrays;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 蓝牙通讯静态类
 * <p>
 * 用于维护下位机蓝牙通讯业务：发送队列与接收数据的分包解析
 */
public final class Communicate {

    //region 常量定义
    public static byte opcode = (byte) 0Xd0;
    public static int address = 0xffff;
    private static byte[] buffer = new byte[256];
    private static int bufferIndex = 0;
    private static int parseIndex = 0;
    public static Date lastCommandDate = new Date();
    public static int getBufferIndex() {
        return bufferIndex;
    }

    //endregion

    //region 与底层通讯封包函数
    /**
     * 将数据加入发送队列
     *
     * @param command 待发送数据
     */
    public static boolean sendData(byte[] command) {
        Log.i("r01comm","sending data command," + Arrays.bytesToHexString(command, " "));
        sendBuffer.add(command);
        return true;
    }
    //endregion

    //region 占位函数与解包函数
    public static List<byte[]> sendBuffer = new ArrayList<byte[]>();
    public String encodeLattice(String command) {
        return "";
    }

    public String encodeVersion() {
        return "";
    }

    public String decodeVersion(String data) {
        return "";
    }

    /**
     * Bytes between parseIndex and bufferIndex have been received but not parsed yet. Null input
     * returns an empty invalid package and leaves the buffer unchanged.
     */
    public static synchronized R01BBlueToothPackage decodePackage(byte[] command) {
        if(command == null){
            return new UnValidPackage(new byte[0]);
        }
        // Before overflowing, unparsed bytes move to the front. For example, with bufferIndex 250,
        // parseIndex 240 and 12 new bytes, 10 bytes move to index 0 and writing resumes at 10.
        if((bufferIndex + command.length)> 256){
            int unparsed = bufferIndex-parseIndex;
            if(unparsed > 0) {
                System.arraycopy(buffer, parseIndex, buffer,0,unparsed);
            }
            parseIndex = 0;
            bufferIndex = unparsed;
        }
        // If the chunk still does not fit, it is dropped.
        if((bufferIndex + command.length) > buffer.length){
            return new UnValidPackage(new byte[0]);
        }
        System.arraycopy(command,0,buffer,bufferIndex,command.length);
        bufferIndex += command.length;
        // Each call cuts at most one 10-byte frame. Any further complete frames wait for the next
        // call.
        if((bufferIndex-parseIndex)>=10){//单片机会生成不定长度的数据，需要每10个字节做一次包分割
            byte[] blueToothData = new byte[10];
            System.arraycopy(buffer,parseIndex,blueToothData,0,10);
            parseIndex += 10;
            return R01BBlueToothPackage.checkResponsePackage(blueToothData);
        }
        else{
            return new UnValidPackage(new byte[0]);
        }
    }

    //endregion

    public static String searchId;

}
