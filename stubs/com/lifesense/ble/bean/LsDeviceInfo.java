// Stand-in for the LifeSense BLE SDK's device description (a vendor device SDK): what a scan reports about a band.
package com.lifesense.ble.bean;

public class LsDeviceInfo {
    private String deviceId;
    private String deviceName;
    private int pairStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    @Override
    public String toString() {
        return "LsDeviceInfo [deviceId=" + deviceId + ", deviceName=" + deviceName + ", pairStatus=" + pairStatus + "]";
    }
}
