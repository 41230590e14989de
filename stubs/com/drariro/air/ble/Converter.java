// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

import com.vellevan.ewalking.pro.devices.lovefit.ByteHEXUtils;

public class Converter {
    /** "0A FF " style, as ByteHEXUtils writes it. */
    public static String byteArrayToHexString(byte[] bytes) {
        return ByteHEXUtils.byteArrayToHexString(bytes);
    }

    /**
     * Hex digits to bytes, two digits a byte, e.g. "10000000FF" (an Intel HEX line without its ':').
     * Unlike ByteHEXUtils.hexStringToBytes the digits need no spaces between bytes; spaces are skipped.
     */
    public static byte[] hexStringToBytes(String hex) {
        String digits = hex.replace(" ", "").trim();
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
