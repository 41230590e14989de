package com.vellevan.ewalking.pro.device.fitband;

/**
 * 字节数组转二进制字符串（每字节 8 位，高位在前）。
 */
public class ByteToBinary {

    /**
     * Example: byte 5 gives "00000101". The sign bit of a negative byte is emitted as the leading
     * 1, e.g. -1 gives "11111111".
     */
    public static String getBinaryStrFromByteArr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                // The arithmetic shift sign-extends, but masking with 1 keeps only the bit at that
                // index.
                builder.append((b >> bit) & 1);
            }
        }
        return builder.toString();
    }
}
