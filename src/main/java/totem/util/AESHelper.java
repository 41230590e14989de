/*
 * Encrypts text with AES under a key derived from the caller's key string and returns the result
 * as Base64 text. A single static method with no state.
 */
package totem.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the caller's key text, Base64 (no line breaks) on the wire. The key's
 * UTF-8 bytes are zero-padded to the next AES key size (16, 24 or 32 bytes; longer keys are cut
 * at 32).
 */
public class AESHelper {

    public static String encrypt(String plain, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            // Picks the smallest AES key size that holds the key bytes. Example: 20 bytes gives
            // 24; 40 bytes gives 32.
            int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // copyOf pads a short key with zero bytes and cuts a long one to 32.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become an unchecked exception; a null text or key fails
            // earlier with NullPointerException.
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }
}
