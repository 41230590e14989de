// Stand-in for the AMap 3D map SDK's Marker: a marker kept by the stand-in AMap (id, position); remove() takes it off the map.
package com.amap.api.maps.model;

public final class Marker {

    /** What a marker needs from the map that holds it. */
    public interface Host {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final Host host;
    private final String id;
    private LatLng position;

    public Marker(Host host, String id, MarkerOptions options) {
        this.host = host;
        this.id = id;
        this.position = options.position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Dropped here; the real marker turns its icon by this angle.
     */
    public void setRotateAngle(float rotateAngle) {
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public void remove() {
        host.removeMarker(this);
    }
}
