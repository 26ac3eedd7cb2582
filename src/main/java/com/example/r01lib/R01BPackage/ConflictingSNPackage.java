/*
 * Serial-conflict response (command byte 0xC1) whose body is decoded like a GetSNPackage serial
 * number.
 */
package com.example.r01lib.R01BPackage;

public class ConflictingSNPackage extends GetSNPackage {
    ConflictingSNPackage(byte[] _data) {
        super(_data);
    }

    @Override
    public byte getCommand() {
        return EquipmentCommand.ConflictSN.getValue();
    }
}
