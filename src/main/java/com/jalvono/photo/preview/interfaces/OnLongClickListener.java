/*
 * A single-method callback interface whose only parameter is a FrameLayout item.
 */
package com.jalvono.photo.preview.interfaces;

import android.widget.FrameLayout;

public interface OnLongClickListener {
    void onLongClick(FrameLayout flItem);
}
