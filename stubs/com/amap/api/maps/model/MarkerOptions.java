// Stand-in for the AMap 3D map SDK's MarkerOptions: a plain builder of marker settings; only the position is kept (nothing is drawn).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
