// Stand-in for the LanSo video editor SDK (native video code): there is no native editor to initialise, and no native library is loaded.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSDK(Context context, String licenceName) {
    }
}
