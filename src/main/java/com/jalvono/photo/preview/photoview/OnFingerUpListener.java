/*
 * A callback interface with one no-argument, no-result method.
 */
package com.jalvono.photo.preview.photoview;

public interface OnFingerUpListener {
    void onFingerUp();
}
