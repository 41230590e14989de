// Stand-in for the LifeSense BLE SDK's manager (a vendor device SDK): answers Bluetooth state from the real adapter; no LifeSense band is in range, so a scan finds nothing and pairing cannot start, unless a test has called setBandInRangeForTest.
package com.lifesense.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.commom.BroadcastType;
import com.lifesense.ble.commom.DeviceType;

import java.util.List;

public class LsBleManager {
    private static LsBleManager instance;
    private Context context;
    private SearchCallback searchCallback;
    private static volatile LsDeviceInfo bandInRange;

    private LsBleManager() {
    }

    public static synchronized LsBleManager newInstance() {
        if (instance == null) {
            instance = new LsBleManager();
        }
        return instance;
    }

    /** Only a test calls this: a band with this serial waits in pairing mode; a search finds it and pairing pairs it. */
    public static void setBandInRangeForTest(String deviceId) {
        bandInRange = deviceId == null ? null : new LsDeviceInfo(deviceId, "mambo", 1);
    }

    public boolean initialize(Context context) {
        this.context = context.getApplicationContext();
        return true;
    }

    public boolean isSupportLowEnergy() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isOpenBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Starts a scan that finds the band in range, if any; false while another scan runs or Bluetooth is off. */
    public synchronized boolean searchLsDevice(SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
        if (searchCallback != null || callback == null || !isOpenBluetooth()) {
            return false;
        }
        searchCallback = callback;
        LsDeviceInfo band = bandInRange;
        if (band != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSearchResults(band));
        }
        return true;
    }

    public synchronized boolean stopSearch() {
        boolean wasSearching = searchCallback != null;
        searchCallback = null;
        return wasSearching;
    }

    /** Pairs the band in range; any other band cannot be reached, so pairing does not start. */
    public boolean startPairing(LsDeviceInfo device, PairCallback callback) {
        if (device == null || device != bandInRange) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onPairResults(device, 0));
        return true;
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
