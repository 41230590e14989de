// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

/** Sleep record filled in by Parser's native getSleepParser(); like Raw, its fields are public. */
public class Sleep {
    public int year;
    public int month;
    public int day;
    /** Sleep state per time slot, as the band reports it. */
    public int[] sleep;

    public String getDate() {
        return String.format("%1$04d-%2$02d-%3$02d", year, month, day);
    }

    public int[] getSleep() {
        return sleep;
    }
}
