/*
 * Static facts about the phone: build fields read once, a network check, and the maker's index in
 * a fixed list.
 */
package totem.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Facts about the phone, read from Build and the system services.
 */
public class Device {

    /**
     * Read when the class loads; the fields are public and not final, so any code can replace
     * them.
     */
    public static String phoneManufacturer = Build.MANUFACTURER;
    public static String phoneModel = Build.MODEL;
    public static String phoneSystemVersion = Build.VERSION.RELEASE;

    /** Makers the web guides have pages for, in the order of their index (1-based). */
    private static final String[] SUPPORTED_MANUFACTURERS = {"HUAWEI", "Xiaomi", "OPPO", "vivo", "Meizu"};

    /**
     * True only when there is an active network that is connected; a missing connectivity service
     * counts as no network.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 1-based index of the phone's maker in the guides' list, 0 for any other maker. */
    public static int getPhoneSupportIndex() {
        for (int i = 0; i < SUPPORTED_MANUFACTURERS.length; i++) {
            // Matched without regard to case. Example: a maker equal to the third entry returns 3.
            if (SUPPORTED_MANUFACTURERS[i].equalsIgnoreCase(phoneManufacturer)) {
                return i + 1;
            }
        }
        return 0;
    }
}
