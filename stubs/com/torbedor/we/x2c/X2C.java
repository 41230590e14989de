// Replacement for X2C (com.torbedor.we.x2c): only the members this app calls.
package com.torbedor.we.x2c;

import android.app.Activity;

/** X2C turns layouts into Java at build time; here the layout is simply inflated. */
public class X2C {
    public static void setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
    }
}
