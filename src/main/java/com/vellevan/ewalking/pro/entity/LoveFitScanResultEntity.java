/*
 * Pairs a scanned Bluetooth device with its signal strength and orders results by that strength.
 */
package com.vellevan.ewalking.pro.entity;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的手环及其信号强度
 */
public class LoveFitScanResultEntity implements Comparable<LoveFitScanResultEntity> {
    private BluetoothDevice device;
    private int rssi;

    public LoveFitScanResultEntity(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /** 按信号强度升序, 最强的排在最后 */
    @Override
    public int compareTo(LoveFitScanResultEntity other) {
        // Integer.compare keeps the result correct without subtraction overflow, e.g. -80 against
        // -40 returns -1, so -80 sorts first.
        return Integer.compare(rssi, other.rssi);
    }
}
