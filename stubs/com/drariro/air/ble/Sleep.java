// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

/** Sleep record from Parser's native getSleepParser(), handed to the listener; nothing reads its members here. */
public class Sleep {
}
