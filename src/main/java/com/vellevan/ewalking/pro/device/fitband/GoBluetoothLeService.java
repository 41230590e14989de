/*
 * Bound service that owns one BLE GATT connection to a band. Clients call initialize and then
 * connect. GATT callbacks arrive off the main thread and are passed on as local broadcasts, with
 * characteristic values sent as a byte[] extra. When the binding intent carries an address, the
 * service connects by itself. After service discovery it then stores every characteristic by UUID,
 * enables notifications on the 190A notify characteristic and, one second later, hands the two
 * write characteristics to FitBandDataManager.initDevice.
 */
package com.vellevan.ewalking.pro.device.fitband;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;

/**
 * FitBand 手环的 BLE 连接服务：连接 GATT、发现服务、开启通知、写指令，
 * 状态与收到的数据以本地广播发出（ACTION_GATT_* / ACTION_DATA_AVAILABLE + EXTRA_DATA）。
 */
@SuppressWarnings("MissingPermission")
public class GoBluetoothLeService extends Service {
    private static final String TAG = "GoBluetoothLeService";

    /**
     * These action strings are private; receivers registered with LocalBroadcastManager must use
     * the same literal values.
     */
    private static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** 已发现的特性，键为 UUID 字符串 */
    public HashMap<String, BluetoothGattCharacteristic> mGattCharacteristics = new HashMap<>();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Address passed to the last connectGatt call. connect compares against it to reuse the
     * existing connection.
     */
    private String mBluetoothDeviceAddress;

    public class LocalBinder extends Binder {
        public GoBluetoothLeService getService() {
            return GoBluetoothLeService.this;
        }
    }

    /**
     * Returned from onBind so clients can call getService and use this instance directly.
     */
    private final IBinder mBinder = new LocalBinder();

    /** 主界面绑定时带上已绑定手环的地址: 服务自己连接它, 连上后同绑定页一样开启通知并交给 FitBandDataManager */
    private boolean mBoundBand;

    @Override
    public IBinder onBind(Intent intent) {
        // mBoundBand becomes true only when an address is given, Bluetooth is available and a
        // connection object was created.
        String address = intent == null ? null : intent.getStringExtra("address");
        if (address != null && initialize()) {
            mBoundBand = connect(address);
        }
        return mBinder;
    }

    private void initBoundBand() {
        // Returns early if the notify characteristic was not found (null) or the notification
        // request or descriptor write was refused.
        if (!setCharacteristicNotification(mGattCharacteristics.get(FitBandCommandDefine.GATT_SERVICE_190A_NOTIFY_UUID), true)) {
            return;
        }
        // Android's GATT client handles one operation at a time, and the 1000 ms delay leaves room
        // for the descriptor write to finish before FitBandDataManager starts writing. The
        // listener ignores every result.
        new Handler(Looper.getMainLooper()).postDelayed(() -> FitBandDataManager.getInstance().initDevice(this,
                mGattCharacteristics.get(FitBandCommandDefine.GATT_SERVICE_190A_WRITE_UUID),
                mGattCharacteristics.get(FitBandCommandDefine.GATT_SERVICE_190C_WRITE_UUID), true,
                new FitBandDataManager.FitBandProcessDataResultListener() {
                    @Override
                    public void onDataSuccess(Map<String, Integer> lastDayData) {
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onBondState(boolean isOk) {
                    }
                }), 1000);
    }

    private void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts right after connecting; its boolean result is only logged. The
            // status argument is not checked in this callback.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                LogUtil.dd(TAG, "Connected, start service discovery: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Connecting and disconnecting states send no broadcast.
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                // Characteristics are collected only for a band connected through onBind. A failed
                // discovery broadcasts and stores nothing.
                if (mBoundBand) {
                    for (BluetoothGattService service : gatt.getServices()) {
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            // Keys are lowercase UUID strings from UUID.toString. A UUID found in
                            // two services keeps the one seen later.
                            mGattCharacteristics.put(characteristic.getUuid().toString(), characteristic);
                        }
                    }
                    // GATT callbacks run off the main thread, so initBoundBand is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(GoBluetoothLeService.this::initBoundBand);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are broadcast. Notifications below are broadcast
            // unconditionally.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastData(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(characteristic);
        }
    };

    private void broadcastData(BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** 取得蓝牙适配器；设备不支持蓝牙时返回 false */
    public boolean initialize() {
        // Must succeed before connect, which returns false while mBluetoothAdapter is null.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /** 连接指定地址的手环；同一地址已有连接时重连 */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address with an existing connection object: ask it to reconnect instead of creating
        // a new one.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Closes any earlier connection first, so only one BluetoothGatt is ever open.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false means a direct connection attempt. Every result comes back through
        // mGattCallback.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Keeps the BluetoothGatt object so a later connect to the same address can reuse it.
            // Only onDestroy closes it.
            mBluetoothGatt.disconnect();
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null until connect has created a connection object.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    /** 打开/关闭特性的通知，并写入 CCC 描述符 */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null
                || !mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(FitBandCommandDefine.CCC);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return mBluetoothGatt.writeDescriptor(descriptor);
        }
        // Without a CCC descriptor only the local switch is set, and true is returned.
        return true;
    }

    /** 写入字符串指令 */
    public boolean writeCharacteristicData(BluetoothGattCharacteristic characteristic, String data) {
        // getBytes uses the platform default charset.
        return writeCharacteristicByByteData(characteristic, data.getBytes());
    }

    public boolean writeCharacteristicByByteData(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        // The value is stored on the characteristic object and then sent. writeCharacteristic
        // returns false while another GATT operation is still pending.
        characteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onDestroy() {
        // Setting the field to null after close makes later writes and notification calls return
        // false.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        super.onDestroy();
    }
}
