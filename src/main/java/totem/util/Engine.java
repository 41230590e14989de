/*
 * Static facts about the app and its storage: whether external storage is mounted, and the version
 * code as a number or as text.
 */
package totem.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Facts about the running app and the storage it can use.
 */
public class Engine {

    public static boolean hasSDCard() {
        // Only the fully mounted state counts, so storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's versionCode, or 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The versionCode as text, the form the server's version fields take. */
    public static String getVersionCode2(Context context) {
        return String.valueOf(getVersionCode(context));
    }
}
