// Stand-in for the Telink mesh SDK's byte helpers: only the member that r01lib calls.
package com.telink.util;

import com.example.r01lib.Tool;

public final class Arrays {
    private Arrays() {
    }

    /** Two upper-case hex digits per byte, joined by the separator; null gives "". */
    public static String bytesToHexString(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(Tool.ByteToHex(data[i]));
        }
        return sb.toString();
    }
}
