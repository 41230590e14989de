/*
 * A public callback that receives the horizontal and vertical drag deltas.
 */
package com.jalvono.photo.preview.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
