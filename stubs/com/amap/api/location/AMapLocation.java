// Stand-in for the AMap location SDK (com.amap.api:location): one fix from the phone's GPS provider, with the address Android's Geocoder gives for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;

    AMapLocation(Location fix, String address) {
        super(fix);
        this.address = address;
    }

    /** 0: a fix; the phone's provider reports nothing else, so every location handed on is one. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getAddress() {
        return address;
    }
}
