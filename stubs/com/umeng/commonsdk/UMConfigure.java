// Stand-in for Umeng common (its jar fails bytecode verification under Robolectric): sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
