// Stand-in for the AMap 3D map SDK's BitmapDescriptor: a marker image; the stand-in map draws nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
