/*
 * Plays the video_url extra full screen in a player that is the whole content view. The player is
 * paused and resumed with the activity, and all players are released on destroy.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;

import cn.jzvd.Jzvd;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.widget.JzvdStdAutoFinishh;

/**
 * 全屏直接播放 extra video_url 的视频; 返回、退出全屏或播放完毕时播放器关闭本页.
 */
public class DirectPlayActivity extends GOBaseActivity {
    /**
     * Static handle to the live instance. It is cleared only if it still points here, so an older
     * instance's destroy never drops a newer one.
     */
    public static DirectPlayActivity directPlayActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        directPlayActivity = this;
        JzvdStdAutoFinishh player = new JzvdStdAutoFinishh(this);
        setContentView(player);
        player.setUp(getIntent().getStringExtra("video_url"), "", Jzvd.SCREEN_FULLSCREEN);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        Jzvd.releaseAllVideos();
        if (directPlayActivity == this) {
            directPlayActivity = null;
        }
        super.onDestroy();
    }
}
