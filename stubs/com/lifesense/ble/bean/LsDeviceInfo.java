// Stand-in for the LifeSense BLE SDK's device description (a vendor device SDK): what a scan reports about a band.
package com.lifesense.ble.bean;

public class LsDeviceInfo {
    private String deviceId;
    private String deviceName;
    private int pairStatus;

    public LsDeviceInfo(String deviceId, String deviceName, int pairStatus) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.pairStatus = pairStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPairStatus() {
        return pairStatus;
    }
}
