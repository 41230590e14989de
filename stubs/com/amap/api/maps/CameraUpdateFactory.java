// Stand-in for the AMap 3D map SDK's CameraUpdateFactory: builds CameraUpdate values.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    /**
     * Position and zoom are dropped by every factory method.
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
