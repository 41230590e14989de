/*
 * A callback that receives a scale factor and the x and y of its focus point.
 */
package com.jalvono.photo.preview.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
