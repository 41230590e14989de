// Stand-in for the AMap location SDK (com.amap.api:location), whose positioning asks an online service this machine
// lacks: the client reports the phone's own location from Android's LocationManager (GPS provider), one fix per update.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(fix, address(fix)));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Never throws here; the real constructor throws unless privacy consent was first given
     * through updatePrivacyAgree.
     */
    public AMapLocationClient(Context context) throws Exception {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Nothing leaves the phone here, so the privacy answers change nothing. */
    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Asks the GPS provider for a fix every interval; the caller holds the location permission. */
    public void startLocation() {
        // Only GPS and the interval count; a missing permission makes Android's
        // requestLocationUpdates throw SecurityException, whereas the real client hands failures
        // to the listener as an AMapLocation with an error code.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, updates, Looper.getMainLooper());
    }

    public void onDestroy() {
        manager.removeUpdates(updates);
        listener = null;
    }

    /** The first address line Android's Geocoder finds for the fix, else the fix's coordinates. */
    private String address(Location fix) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder on this phone
        }
        return String.format(Locale.US, "%.5f,%.5f", fix.getLatitude(), fix.getLongitude());
    }
}
