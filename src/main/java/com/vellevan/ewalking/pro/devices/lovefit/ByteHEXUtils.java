/*
 * Converts between hex text and byte arrays, and renders bytes as binary or hex strings for
 * logging and debugging.
 */
package com.vellevan.ewalking.pro.devices.lovefit;

import android.bluetooth.BluetoothGattCharacteristic;

public class ByteHEXUtils {

    /**字符串转为字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Expects space-separated tokens of at least two hex digits each. For example, "0A ff"
        // gives {0x0A, -1}, after the whole string has been lowercased.
        String[] val = hexString.toLowerCase().split(" ");
        byte[] b = new byte[val.length];
        for (int i = 0; i < b.length; i++) {
            char[] val0 = val[i].toCharArray();
            b[i] = (byte) ((charToByte(val0[0]) << 4) | charToByte(val0[1]));
        }
        return b;
    }
    private static byte charToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /**把byte转化为对应的8位二进制字符串 方便调试时查看数据
     */
    public static String byte2bits(byte b) {
        // Setting bit 8 makes the binary string at least nine digits long, so the last eight are
        // always full. For example, 5 becomes 261, which is "100000101", giving "00000101". For -1
        // the sign-extended value gives "11111111".
        int z = b;
        z |= 256;
        String str = Integer.toBinaryString(z);
        int len = str.length();
        return str.substring(len - 8, len);
    }

    /**把byte数组转化为对应的16进制显示 方便调试时查看数据
     */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length);
        if (bytes != null && bytes.length > 0) {
            for (byte byteChar : bytes) {
                // Each byte becomes two uppercase digits and a space, so {0x0A, -1} gives "0A FF
                // ". Null input returns null, and an empty array returns "".
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            for (byte byteChar : bytes) {
                byte2bits(byteChar);
            }
        }
        return stringBuilder.toString();
    }

    /** 转化特征数据
     */
    public static String convertCharacterisitcValueToString(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return null;
        }

        final byte[] data = characteristic.getValue();
        if (data == null) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder(data.length);
        if (data != null && data.length > 0) {
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            for (byte byteChar : data) {
                byte2bits(byteChar);
            }
        }

        return stringBuilder.toString();
    }
}
