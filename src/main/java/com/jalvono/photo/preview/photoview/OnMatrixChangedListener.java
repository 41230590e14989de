/*
 * A public single-method callback that receives a RectF and returns nothing.
 */
package com.jalvono.photo.preview.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
