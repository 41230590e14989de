/*
 * A JzvdStd player that closes the activity held in DirectPlayActivity's static directPlayActivity
 * field on back, on leaving fullscreen and when playback completes, so that field must point to a
 * live activity while this view is used.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cn.jzvd.JzvdStd;

import com.vellevan.ewalking.pro.activity.DirectPlayActivity;

public class JzvdStdAutoFinishh extends JzvdStd {
    public JzvdStdAutoFinishh(Context context) {
        super(context);
    }

    public JzvdStdAutoFinishh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按下back按钮
     */
    @Override
    protected void clickBack() {
        super.clickBack();
        // Runs after the player's own back handling.
        DirectPlayActivity.directPlayActivity.finish();
    }

    /**
     * 按下全屏按钮
     */
    @Override
    protected void clickFullscreen() {
        Log.i("JZVD", "onClick fullscreen [" + this.hashCode() + "] ");
        // playback already completed
        if (state == 7) return;
        // When screen is 1, the activity is closed instead of leaving fullscreen; otherwise
        // gotoFullscreen runs.
        if (screen == 1) {
            //quit fullscreen
            DirectPlayActivity.directPlayActivity.finish();
        } else {
            Log.d("JZVD", "toFullscreenActivity [" + this.hashCode() + "] ");
            gotoFullscreen();
        }
    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        // The parent's completion handling runs before the activity closes.
        DirectPlayActivity.directPlayActivity.finish();
    }

}
