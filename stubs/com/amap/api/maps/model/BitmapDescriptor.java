// Stand-in for the AMap 3D map SDK's BitmapDescriptor: holds the marker image (a bitmap or a drawable resource id); nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
