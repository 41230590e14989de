// Stand-in for the LifeSense BLE SDK's manager (a vendor device SDK): answers Bluetooth state from the real adapter; no LifeSense band is ever in range, so a scan finds nothing and pairing cannot start.
package com.lifesense.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.commom.BroadcastType;
import com.lifesense.ble.commom.DeviceType;

import java.util.List;

public class LsBleManager {
    private static LsBleManager instance;
    private Context context;
    private SearchCallback searchCallback;

    private LsBleManager() {
    }

    public static synchronized LsBleManager newInstance() {
        if (instance == null) {
            instance = new LsBleManager();
        }
        return instance;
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

    /** Starts a scan that finds no band; false while another scan runs or Bluetooth is off. */
    public synchronized boolean searchLsDevice(SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
        if (searchCallback != null || callback == null || !isOpenBluetooth()) {
            return false;
        }
        searchCallback = callback;
        return true;
    }

    public synchronized boolean stopSearch() {
        boolean wasSearching = searchCallback != null;
        searchCallback = null;
        return wasSearching;
    }

    /** No band is connected, so pairing cannot start. */
    public boolean startPairing(LsDeviceInfo device, PairCallback callback) {
        return false;
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
