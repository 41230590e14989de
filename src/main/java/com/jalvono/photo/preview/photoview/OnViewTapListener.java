/*
 * A tap callback that receives the View and two float coordinates.
 */
package com.jalvono.photo.preview.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
