// Replacement for the photo-preview library (com.jalvono.photo.preview): only the members this app calls.
package com.jalvono.photo.preview.interfaces;

import android.widget.ImageView;

/** Loads the image source at position into the preview's ImageView. */
public interface ImageLoader {
    void onLoadImage(int position, Object source, ImageView imageView);
}
