/*
 * Reacts to system memory callbacks: low memory clears the image loader's memory cache, and when
 * the UI is hidden it also marks the app as backgrounded, notifies it, clears that cache and saves
 * step data.
 */
package com.vellevan.ewalking.pro;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.core.GoStepDataManager;

import totem.util.LogUtil;

public class MemoryCallbacks implements ComponentCallbacks2 {
    /**
     * Not assigned here; it must be set before a level-20 trim arrives, as that branch
     * dereferences it.
     */
    protected GOApp application;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // cache clear
        LogUtil.dd("devlog", "onLowMemory................+++++++++");
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onTrimMemory(int level) {
        // 20: UI hidden, the app has gone to the background
        if (level == 20) {
            application.wasInBackground = true;
            application.applicationDidEnterBackground();
            ImageLoader.getInstance().clearMemoryCache();
            /*********** 保存进度数据  **********/
            GoStepDataManager.getInstance().save();
        }
        LogUtil.dd("devlog", "onTrimMemory................------------" + level);
    }
}
