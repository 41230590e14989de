/*
 * A package-private callback for drag deltas, fling start points and velocities, and scaling about
 * a focus point.
 */
package com.jalvono.photo.preview.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
