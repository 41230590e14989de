/*
 * A callback that receives the ImageView and two float coordinates.
 */
package com.jalvono.photo.preview.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
