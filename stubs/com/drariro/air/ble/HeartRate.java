// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

/** One day of heart rates from the band: 24 hourly values (0 = none). */
public class HeartRate {
    private final String date;
    private final int[] rates = new int[24];

    /** date is yyyy-MM-dd; data holds the 24 hourly values as unsigned bytes. */
    public HeartRate(String date, byte[] data) {
        this.date = date;
        for (int i = 0; i < rates.length && i < data.length; i++) {
            rates[i] = data[i] & 0xff;
        }
    }

    public String getDate() {
        return date;
    }

    public int[] getRates() {
        return rates;
    }
}
