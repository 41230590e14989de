// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

/** Progress of a firmware update; what is one of AirDfuAndroid's DFD_* constants. */
public interface DfuProgress {
    void onGetMessage(int what, String content, int arg1);
}
