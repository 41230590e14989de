// Stand-in for the LifeSense BLE SDK's broadcast types (a vendor device SDK).
package com.lifesense.ble.commom;

public enum BroadcastType {
    ALL
}
