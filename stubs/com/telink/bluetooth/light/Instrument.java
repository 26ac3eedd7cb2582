// Stand-in for an R01B instrument (a device): a mesh node that answers r01lib's 10-byte frames.
package com.telink.bluetooth.light;

import com.example.r01lib.Tool;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.UUID;

public class Instrument {
    final String meshName;
    final String password;
    private final int meshId;
    private final int sn;
    private final Deque<Integer> readings = new ArrayDeque<>();
    final DeviceInfo node = new DeviceInfo();

    /**
     * @param meshId   the serial in every frame header
     * @param sn       the body of the GetSN answer
     * @param readings the AD values it reports, one per ReadAd or region-AD request
     */
    public Instrument(String meshName, String password, int meshId, int sn, int... readings) {
        this.meshName = meshName;
        this.password = password;
        this.meshId = meshId;
        this.sn = sn;
        for (int ad : readings) {
            this.readings.add(ad);
        }
        node.serviceUUID = UUID.nameUUIDFromBytes("r01b service".getBytes());
        node.characterUUID = UUID.nameUUIDFromBytes("r01b character".getBytes());
        node.deviceUUIDs = Collections.singletonList(UUID.nameUUIDFromBytes(("r01b " + meshId).getBytes()));
    }

    /** The answer to a request frame, or null when it is for another serial or no reading is left. */
    synchronized byte[] answer(byte[] request) {
        int to = request[0] & 0xFF | (request[1] & 0xFF) << 8 | (request[2] & 0xFF) << 16 | (request[3] & 0xFF) << 24;
        if (to != meshId && to != -1) {
            return null;
        }
        byte[] frame = request.clone();
        put(frame, 0, meshId);
        frame[4] = (byte) (request[4] | 0x80);
        switch (request[4]) {
            case 0x01:
                put(frame, 5, sn);
                break;
            case 0x0D:
            case 0x0F:
                Integer ad = readings.poll();
                if (ad == null) {
                    return null;
                }
                put(frame, 5, ad & 0xFFFF);
                break;
            case 0x2F:
                frame[4] = (byte) 0x99;
                break;
            default:
                break;
        }
        Tool.crc8(frame);
        return frame;
    }

    private static void put(byte[] frame, int at, int value) {
        for (int i = 0; i < 4; i++) {
            frame[at + i] = (byte) (value >> (8 * i));
        }
    }
}
