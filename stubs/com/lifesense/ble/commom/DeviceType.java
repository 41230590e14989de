// Stand-in for the LifeSense BLE SDK's device types (a vendor device SDK).
package com.lifesense.ble.commom;

public enum DeviceType {
    PEDOMETER
}
