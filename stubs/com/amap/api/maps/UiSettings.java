// Stand-in for the AMap 3D map SDK's UiSettings: the map's control switches; there are no controls to show.
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
