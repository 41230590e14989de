/*
 * Starts and stops the frame animation set as an ImageView's drawable.
 */
package com.vellevan.ewalking.pro.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class AnimationUtil {
	
    /**
     * imageview触发动画
     */
    public static void startAnimation(ImageView imageView) {
        // The drawable must be an AnimationDrawable: any other type throws ClassCastException, and
        // a null drawable throws NullPointerException on start.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * imageview停止动画
     */
    public static void stopAnimation(ImageView imageView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) (imageView).getDrawable();
        animationDrawable.stop(); 
    }
}
