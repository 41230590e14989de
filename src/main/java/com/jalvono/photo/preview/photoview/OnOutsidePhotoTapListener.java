/*
 * A callback that receives only the ImageView, without any tap coordinates.
 */
package com.jalvono.photo.preview.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
