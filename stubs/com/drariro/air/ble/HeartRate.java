// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

/** One day of heart rates from the band; Parser hands a list of them to its listener, which nothing reads here. */
public class HeartRate {
    public HeartRate(String date, byte[] data) {
    }
}
