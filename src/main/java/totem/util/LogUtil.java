/*
 * Wraps android.util.Log so a null message is written as the text "null" instead of being passed
 * on. The doubled methods hand their text to chunked, which prints it in pieces of at most CHUNK
 * characters at the chosen priority.
 */
package totem.util;

import android.util.Log;

/**
 * Logging through android.util.Log. The single-letter methods write one line; the doubled ones
 * (dd, ee, ww) are for long texts such as JSON and write them in pieces that Log does not cut off.
 */
public class LogUtil {

    /**
     * The tag of the one-argument d; the other methods take their tag from the caller or, in
     * d(Object, String), from the owner's simple class name.
     */
    public static final String TAG = "ewalking";
    private static final int CHUNK = 3000;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object owner, String msg) {
        Log.d(owner.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void dd(String tag, String msg) {
        chunked(Log.DEBUG, tag, msg);
    }

    public static void ww(String tag, String msg) {
        chunked(Log.WARN, tag, msg);
    }

    public static void ee(String tag, String msg) {
        chunked(Log.ERROR, tag, msg);
    }

    private static void chunked(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        // The start == 0 test makes an empty text still print one empty line. A 7000-character
        // text prints characters 0–2999, 3000–5999 and 6000–6999.
        for (int start = 0; start < text.length() || start == 0; start += CHUNK) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }
}
