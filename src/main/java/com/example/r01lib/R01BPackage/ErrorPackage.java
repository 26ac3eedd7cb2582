/*
 * Failure response (command byte 0x80) that reads an error code from the first body byte and maps
 * it to a numbered text message.
 */
package com.example.r01lib.R01BPackage;

/**
 * 操作失败
 */
public class ErrorPackage extends R01BBlueToothPackage {
    ErrorPackage(byte[] _data) {
        super(_data);
    }

    public byte getErrorCode() {
        byte[] _b = getBody();
        // getBody is null when the frame fails the length, CRC or command check, which is reported
        // as -1; a body byte of 0xFF also reads as -1 and gets the same message.
        if (_b == null) return -1;
        else {
            return _b[0];
        }
    }

    public String getErrorMsg() {
        byte c = getErrorCode();
        // Codes 0 to 9 have fixed texts starting with their number, e.g. a body starting 0x04
        // gives "4：超时异常"; any other value such as 0x0C goes to default as "12,单片机解析错误".
        switch (c) {
            case -1:
                return "-1,App应用解析错误";
            case 1:
                return "1,CRC校验错误";
            case 2:
                return "2,未定义的命令";
            case 3:
                return "3：忙";
            case 4:
                return "4：超时异常";
            case 5:
                return "5：外部条件异常";
            case 6:
                return "6：超出范围";
            case 7:
                return "7：控制信号错误";
            case 8:
                return "8：写错误";
            case 9:
                return "9：转换错误,";
            case 0:
                return "0,没有异常";
            default:
                return c + ",单片机解析错误";
        }
    }

    @Override
    public String getDescription() {
        return "压板";
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.OperateError.getValue();
    }
}
