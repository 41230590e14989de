// Stand-in for the AMap location SDK (com.amap.api:location), whose service is an online host this machine lacks: the listener a fix is handed to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
