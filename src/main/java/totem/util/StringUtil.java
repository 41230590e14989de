/*
 * Hashes a string to a hex MD5 digest for callers that need one.
 */
package totem.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /** MD5 of the UTF-8 bytes as 32 upper-case hex digits (callers lower-case it when needed). */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte such as -1 into 255, so each byte gives exactly
                // two digits ("FF") and never a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
