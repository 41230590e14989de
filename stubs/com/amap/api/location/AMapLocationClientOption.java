// Stand-in for the AMap location SDK (com.amap.api:location): the client's options; only the interval between fixes is used.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** No request goes to any host, so there is nothing to time out. */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    /** The phone's GPS provider is the only source here, whatever the mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
