// Stand-in for the LanSo video editor SDK's file helper: keeps the directory the editor's files go to and creates it.
package com.lansosdk.videoeditor;

import java.io.File;

public class LanSongFileUtil {
    public static String DEFAULT_DIR = "/sdcard/lansongBox/";

    public static boolean setFileDir(String dir) {
        if (dir == null) {
            return false;
        }
        DEFAULT_DIR = dir.endsWith("/") ? dir : dir + "/";
        File file = new File(DEFAULT_DIR);
        return file.isDirectory() || file.mkdirs();
    }
}
