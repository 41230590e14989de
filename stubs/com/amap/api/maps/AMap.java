// Stand-in for the AMap 3D map SDK's AMap (a native renderer): keeps the markers added and reports them back, shows info windows from the adapter inside the MapView, reports "loaded" once the main looper runs, and hands a tapped marker to the click listener; not a map (camera moves and zoom limits change nothing).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap implements Marker.Host {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int markerCount;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (++markerCount), options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The map keeps no reference to the line, so clear() cannot take it off as the real
        // clear() does.
        return new Polyline(options);
    }

    /** Every marker still on the map (the whole map counts as the screen). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setMaxZoomLevel(float level) {
    }

    public void setMinZoomLevel(float level) {
    }

    /** The map counts as loaded once the main looper gets to it. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A finger's tap on a marker of this map: the map hands it to the click listener, as the real one does. */
    public void tapMarker(Marker marker) {
        if (markerClickListener != null && markers.contains(marker)) {
            // The listener's return value is ignored: a false answer shows no info window here,
            // whereas the real map then shows the marker's info window itself.
            markerClickListener.onMarkerClick(marker);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) {
            hideInfoWindow(marker);
        }
        markers.remove(marker);
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null || !markers.contains(marker)) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Added as a plain FrameLayout child at the MapView's top-left, not placed above the
            // marker as the real map draws it.
            mapView.addView(view);
            infoWindow = view;
            infoWindowMarker = marker;
        }
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            mapView.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }
}
