/*
 * Resolves a picker's Uri to a file path. file Uris give their path directly, and any other Uri is
 * looked up through the ContentResolver.
 */
package com.vellevan.ewalking.pro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把选择器返回的 Uri 转成文件路径。
 */
public class RealPathUtil {

    /** file:// 直接取路径；content:// 查询媒体库的 _data 列；查不到时为 null */
    public static String getRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, and a null cursor (a failed query)
        // is skipped without error.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
                // return the _data column. An empty result falls through to null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
