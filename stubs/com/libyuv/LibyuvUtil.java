// Stand-in for libyuv's Java wrapper (native image conversion): loads no native library.
package com.libyuv;

public class LibyuvUtil {

    public static void loadLibrary() {
    }
}
