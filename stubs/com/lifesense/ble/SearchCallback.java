// Stand-in for the LifeSense BLE SDK's scan callback (a vendor device SDK).
package com.lifesense.ble;

import com.lifesense.ble.bean.LsDeviceInfo;

public abstract class SearchCallback {
    public abstract void onSearchResults(LsDeviceInfo lsDevice);
}
