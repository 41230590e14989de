// Stand-in for the LifeSense BLE SDK's pairing callback (a vendor device SDK).
package com.lifesense.ble;

import com.lifesense.ble.bean.LsDeviceInfo;

public abstract class PairCallback {
    public abstract void onPairResults(LsDeviceInfo device, int pairResult);
}
