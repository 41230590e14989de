/*
 * Sets or clears the number badge on the app's launcher icon through ShortcutBadger, returning the
 * badger's result.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 应用图标角标数字处理
 */
public class AppNotifyIconUtil {
	
	/**
	 * 设置应用图标的数余数（最大100）
	 */
	public static boolean applyCount(Context context, int count) {
		// Zero or negative counts are refused instead of passed on; removeCount clears the badge.
		if (context == null || count <= 0) {
			return false;
		}
        // Counts above 100 are capped, so 250 shows as 100.
        return ShortcutBadger.applyCount(context, count > 100 ? 100 : count);
	}
	
	/**
	 * 移除应用图标的数余数
	 */
	public static boolean removeCount(Context context) {
		if (context == null) {
			return false;
		}
		// Clearing works by applying a count of 0.
		return ShortcutBadger.applyCount(context,0); 
	}
	
}
