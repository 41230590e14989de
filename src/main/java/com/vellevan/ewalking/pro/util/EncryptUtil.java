/*
 * Produces the lowercase hexadecimal SHA-1 digest of a string, or null when the input is null or
 * empty or hashing fails.
 */
package com.vellevan.ewalking.pro.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class EncryptUtil {
    public static String getSHAHex(String input) {
        if (TextUtils.isEmpty(input))
            return null;

        try {
            byte[] shaBytes = getSHABytes(input);
            return new String(Hex.encodeHex(shaBytes));
        } catch (Exception e) {
        }
        return null;
    }

    private static byte[] getSHABytes(String input)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // Text is encoded with the platform default charset, so the same string may hash
        // differently on devices with other defaults.
        digest.update(input.getBytes());
        return digest.digest();
    }
}
