/*
 * A fling callback that takes two MotionEvents and two velocities and returns a boolean to its
 * caller.
 */
package com.jalvono.photo.preview.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
