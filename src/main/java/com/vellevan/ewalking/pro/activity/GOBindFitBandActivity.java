/*
 * Lets the user find and bind a nearby BLE wristband whose advertised name contains FITBANDF2. A
 * search button starts a 12-second scan that collects matching devices. When the scan ends, the
 * top result is connected through a started and bound Bluetooth LE service, and a 40-second timer
 * falls back to the fail screen if the attempt stalls. Connection progress arrives as local
 * broadcasts. After service discovery, the GATT characteristics are cached in the service's map,
 * notification is enabled on one of them, and a second later two others are handed to
 * FitBandDataManager. Its bond callback either returns the device address to the caller and closes
 * the page, or disconnects and shows the fail layout.
 */
package com.vellevan.ewalking.pro.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.device.fitband.FitBandDataManager;
import com.vellevan.ewalking.pro.device.fitband.GoBluetoothLeService;
import com.vellevan.ewalking.pro.entity.LoveFitScanResultEntity;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import totem.util.LogUtil;

public class GOBindFitBandActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Page phase: each value makes exactly one of the three layouts visible in changeSearchStatus.
     */
    enum SearchStatue {
        Init, Searching, Fail
    }

    /**
     * Log tag used by every LogUtil call in this class.
     */
    public static final String TAG = "GoBluetoothLeService";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from startLeScan until the stop timer fires or scanLeDevice(false) runs. While it is
     * true, pressing search neither clears the collected results nor posts a second stop timer.
     */
    private boolean mScanning;
    /**
     * Request code sent with the enable-Bluetooth intent.
     */
    private final int REQUEST_ENABLE_BT = 2;
    // 12s后停止扫描
    private static final long SCAN_PERIOD = 12 * 1000;
    /** 服务 */
    private GoBluetoothLeService mGoBluetoothLeService;
    /** 蓝牙扫描回调  */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    /** 根据蓝牙列表, 最终确定要显示的蓝牙的地址, 存在这 */
    private String mBlueAddress;
    /** 页面中的扫描圈Loading */
    private ImageView mSearchingProgressIm;
    /** 设备Fitband正在搜索布局 */
    private View mSearchingLayout;
    /** 设备Fitband初始化布局 */
    private View mInitSearchLayout;
    /** 设备FitBand搜索失败布局 */
    private View mSearchFailLayout;

    /** 扫描超时处理 */
    private android.os.Handler mFitBandHandler = new android.os.Handler();
    /** 查找成功设备,标记 */
    private boolean mFindDeviceSuccess = false;
    /** 连接超时处理 */
    private Runnable mConnectTimeoutRunnable;
    /**
     * FITBANDF2 devices seen in the current scan, with their RSSI. The scan callback appends on
     * the UI thread and the stop timer reads the list, so a device reported several times appears
     * several times.
     */
    private ArrayList<LoveFitScanResultEntity> lfScanResultList = new ArrayList<LoveFitScanResultEntity>();
    private LocalBroadcastManager mLocalBroadcastManager = null;

    /**
     * Result code set together with the bound device address when bonding succeeds.
     */
    public static final int BIND_FITBAND_RESULT_OK = 1003;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobind_fit_band);

        // Must come after setContentView, because initView looks up the layouts that
        // changeSearchStatus toggles.
        initView();

        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            // Without the BLE feature the adapter stays null. scanLeDevice rejects that case by
            // the feature check before it reaches its null check.
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // 蓝牙服务启动
        Intent gattServiceIntent = new Intent(this, GoBluetoothLeService.class);
        // The service is started as well as bound, so the unbindService in onDestroy leaves it
        // running.
        startService(gattServiceIntent);
        // Binding completes asynchronously. Until onServiceConnected runs, mGoBluetoothLeService
        // is null and the scan timer skips the connect step.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Receives the four actions built by makeGattUpdateIntentFilter until onDestroy
        // unregisters it.
        mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, makeGattUpdateIntentFilter());

        AndroidPermissionStatement.requestListenerSmsPHONE(this);
    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_lovefit_title_about));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.go_search_fitband_btn).setOnClickListener(this);
        findViewById(R.id.go_search_fitband_again_btn).setOnClickListener(this);

        mInitSearchLayout = findViewById(R.id.search_init_layout);
        mSearchingLayout = findViewById(R.id.searching_layout);
        mSearchFailLayout = findViewById(R.id.search_fail_layout);
        mSearchingProgressIm = (ImageView) findViewById(R.id.iv_progress);

        changeSearchStatus(SearchStatue.Init);
    }

    /**
     * The spinner is stopped first, so leaving Searching for any state never leaves it running.
     * Only the Searching branch starts it again.
     */
    private void changeSearchStatus(SearchStatue statue) {
        AnimationUtil.stopAnimation(mSearchingProgressIm);
        if (SearchStatue.Init == statue) {
            mInitSearchLayout.setVisibility(View.VISIBLE);
            mSearchingLayout.setVisibility(View.GONE);
            mSearchFailLayout.setVisibility(View.GONE);

        } else if (SearchStatue.Searching == statue) {
            mInitSearchLayout.setVisibility(View.GONE);
            mSearchingLayout.setVisibility(View.VISIBLE);
            mSearchFailLayout.setVisibility(View.GONE);
            // 设置动画 .
            AnimationUtil.startAnimation(mSearchingProgressIm);

        } else if (SearchStatue.Fail == statue) {
            mInitSearchLayout.setVisibility(View.GONE);
            mSearchingLayout.setVisibility(View.GONE);
            mSearchFailLayout.setVisibility(View.VISIBLE);
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's LocalBinder. If the service cannot initialize
            // Bluetooth, the page closes.
            mGoBluetoothLeService = ((GoBluetoothLeService.LocalBinder) service).getService();
            if (!mGoBluetoothLeService.initialize()) {
                LogUtil.ee(TAG, "Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mGoBluetoothLeService = null;
        }
    };

    @Override
    public void onClick(View v) {

        // Both buttons do the same thing: start a scan, or keep the current one if a scan is
        // already running.
        switch (v.getId()) {
        case R.id.go_search_fitband_again_btn:
            scanLeDevice(true);
            break;
        case R.id.go_search_fitband_btn:
            scanLeDevice(true);
            break;
        default:
            break;
        }

    }

    /**
     * With true, starts a scan or continues a running one. With false, stops the scan at once
     * without the result handling done by the timer.
     */
    private void scanLeDevice(final boolean enable) {
        // Results and the success flag from a previous scan are dropped when no scan is running,
        // so the timeout only ranks devices seen in this scan.
        if (!mScanning) {
            lfScanResultList.clear();
            mFindDeviceSuccess = false;
        }

        // 蓝牙权限
        AndroidPermissionStatement.blueToothPermission(this);

        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // 必须大于等于4.3版本才能绑定
            showToast("必须大于等于4.3版本才能绑定");
            return;
        }

        // Built once and reused, because stopLeScan must receive the same callback instance that
        // startLeScan was given.
        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    // Results are posted to the UI thread, so the list and the success flag are
                    // written on the same thread that the stop timer reads them from.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String deviceName = device.getName();
                            // Devices that advertise no name are ignored.
                            if (TextUtils.isEmpty(deviceName)) {
                                return;
                            }
                            LogUtil.dd(TAG, "scanning = " + deviceName + ";  device.getAddress() = " + device.getAddress() + "; device.rssi = " + rssi);
							// The match is case-insensitive and by substring. For example,
							// "FitBandF2-A" uppercases to "FITBANDF2-A" and matches, while
							// "FitBand" does not.
							if (deviceName.toUpperCase(Locale.CHINA).contains("FITBANDF2")) {
								lfScanResultList.add(new LoveFitScanResultEntity(device, rssi));
								mFindDeviceSuccess = true;
							}
                        }
                    });
                }

            };
        }

        // Reached only on devices that report BLE but where getAdapter returned null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "手机蓝牙不支持", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Returns without scanning. A scan starts only on a later call once the adapter is
                // enabled.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                return;
            }
        }

        // The Searching layout is shown even when a scan is already running. In that case the
        // method returns before posting another timer.
        if (enable) {
            changeSearchStatus(SearchStatue.Searching);
            if (mScanning) {
                LogUtil.dd(TAG, "已经在搜索中...");
                return;
            }

            // Stops scanning after a pre-defined scan period.
            mFitBandHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    // 时间一到停止搜索 .
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    LogUtil.dd(TAG, "scanLeDevice  停止搜索设备1. ");

                    // 如果搜索不到任何设备
                    if (!mFindDeviceSuccess) {
                        // 标记查找设备失败
                        resetSearchState();
                    } else if (lfScanResultList.size() > 0) {
                        // 排序 , 按照信号强度排序
                        Collections.sort(lfScanResultList);

                        // 连接信号最好的
                        final LoveFitScanResultEntity lfScanResultEntity = lfScanResultList.get(lfScanResultList.size() - 1);
                        // 连接 LoveFit
                        mBlueAddress = lfScanResultEntity.getDevice().getAddress();
                        LogUtil.ee(TAG, mGoBluetoothLeService + "scanning result ----  address : " + mBlueAddress + "; device.rssi = " + lfScanResultEntity.getRssi());
                        // If the service is not bound yet, no connect is made and no timeout is
                        // posted, so the page stays in the Searching layout.
                        if (mGoBluetoothLeService != null) {
                            LogUtil.ee(TAG, "Connect request result=" + mGoBluetoothLeService.connect(mBlueAddress));

                            // Fires 40 s after the connect request. If mBlueAddress is still set,
                            // that is, no disconnect or bond failure has already run
                            // resetSearchState, the page shows Fail.
                            mConnectTimeoutRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    if (mBlueAddress != null) {
                                        // reset
                                        resetSearchState();
                                    }
                                    LogUtil.ee(TAG, "Connect no response  reset !" + mBlueAddress);
                                }
                            };
                            mFitBandHandler.postDelayed(mConnectTimeoutRunnable, 40000L);// 40s超时
                        }
                    }
                }
            }, SCAN_PERIOD);
            // Cancels the connect timeout left from an earlier attempt before the new scan begins.
            mFitBandHandler.removeCallbacks(mConnectTimeoutRunnable);
            if (mGoBluetoothLeService != null) {
                mGoBluetoothLeService.disconnect(); // 每次扫描之前，先把当前连接断开
            }
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            LogUtil.dd(TAG, "scanLeDevice  搜索设备中... ");
        }
        else {
            // Stops the scan immediately. The stop timer already posted for this scan is not
            // removed here.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            LogUtil.dd(TAG, "scanLeDevice  停止搜索设备2. ");
        }

    }

    /**
     * Clearing mBlueAddress also makes a pending connect timeout skip its own reset.
     */
    private void resetSearchState() {
        // reset
        mBlueAddress = null;
        changeSearchStatus(SearchStatue.Fail);
        AnimationUtil.stopAnimation(mSearchingProgressIm);

    }

    /**
     * 读取 可通信特性，并发送通知
     */
    private void handleFitBandGattServices(List<BluetoothGattService> gattServicesList) {
        // A null list is only logged, and nothing is cached.
        if (gattServicesList == null) {
            LogUtil.dd(TAG, "无通知特性Service");
            return;
        }
        for (BluetoothGattService gattService : gattServicesList) {
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String uuid = gattCharacteristic.getUuid().toString();
                // Characteristics from every service go into the service's shared map, keyed by
                // UUID string. If a UUID appears in two services, the last one wins. The map is
                // cleared on each connect and disconnect broadcast.
                mGoBluetoothLeService.mGattCharacteristics.put(uuid, gattCharacteristic);
            }
        }
        // 读取可通信特性
        if (mGoBluetoothLeService.mGattCharacteristics.containsKey("00000002-0000-1000-8000-00805f9b34fb")) {
            boolean result = mGoBluetoothLeService.setCharacteristicNotification(
                    mGoBluetoothLeService.mGattCharacteristics.get("00000002-0000-1000-8000-00805f9b34fb"), true);
            LogUtil.dd(TAG, "开启通知特性结果 = " + result);
            if (result) {
                // 开启特性完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGoBluetoothLeService != null && mGoBluetoothLeService.mGattCharacteristics != null) {
                            // 连接成功, 把当前的设备添加 ...
                            FitBandDataManager.getInstance().initDevice(mGoBluetoothLeService,
                                    mGoBluetoothLeService.mGattCharacteristics.get("00000001-0000-1000-8000-00805f9b34fb"),
                                    mGoBluetoothLeService.mGattCharacteristics.get("00000005-0000-1000-8000-00805f9b34fb"),
                                    false,
                                    new FitBandDataManager.FitBandProcessDataResultListener() {

                                        @Override
                                        public void onDataSuccess(Map<String, Integer> maps) {
                                        }

                                        @Override
                                        public void onBondState(boolean isBonded) {
                                            LogUtil.dd(TAG, "onBondState() 绑定状态 = " + isBonded);
                                            if (isBonded) {
                                                AnimationUtil.stopAnimation(mSearchingProgressIm);
                                                // 返回绑定结果
                                                Intent intent = new Intent();
                                                // The caller receives the bound address under the
                                                // key "Bind_Misfit_Status", with result code 1003.
                                                intent.putExtra("Bind_Misfit_Status", mBlueAddress);
                                                setResult(BIND_FITBAND_RESULT_OK, intent);
                                                finish();
                                            } else {
                                                // A failed bond drops the connection and returns to
                                                // the fail layout, so the user can search again.
                                                mGoBluetoothLeService.disconnect();
                                                // 连接失败展示界面
                                                resetSearchState();
                                                showToast("绑定失败,请将手环靠近手机");
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            // Any error code is handled the same way: stop the
                                            // spinner, disconnect, and show Fail.
                                            LogUtil.dd(TAG, "onError() errorCode = " + errorCode);
                                            AnimationUtil.stopAnimation(mSearchingProgressIm);
                                            mGoBluetoothLeService.disconnect();
                                            // 连接失败展示界面
                                            resetSearchState();
                                        }
                                    });
                        } else {
                            LogUtil.dd(TAG, "service or chara is null ");
                        }
                    }
                }, 1000);
            }
        } else {
            LogUtil.dd(TAG, "无通知特性");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 断开服务 , 但是没有停止服务
        unbindService(mServiceConnection);
        // Cleared so that the delayed initDevice runnable sees no service after the page is gone.
        mGoBluetoothLeService = null;

        // The manager is non-null once onCreate has run, so this guard matters only if creation
        // stopped early.
        if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        }

    }

    private boolean mConnected = false;

    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // 连接中
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // The characteristic cache is emptied on connect so entries from an earlier device
                // cannot be matched. FitBandDataManager's incoming-data state is reset at the same
                // time.
                if (mGoBluetoothLeService != null && mGoBluetoothLeService.mGattCharacteristics != null) {
                    mGoBluetoothLeService.mGattCharacteristics.clear();
                }
                mConnected = true;
                // 清理接受处理器
                FitBandDataManager.getInstance().clearComingDataState();
                LogUtil.ee(TAG, "connected.....");
            }
            // 未连接
            else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (mGoBluetoothLeService != null && mGoBluetoothLeService.mGattCharacteristics != null) {
                    mGoBluetoothLeService.mGattCharacteristics.clear();
                }
                mConnected = false;

                // 清理接受处理器
                FitBandDataManager.getInstance().clearComingDataState();
                // Any disconnect, including one after a successful connect, sends the page to the
                // fail layout.
                resetSearchState();
                LogUtil.ee(TAG, "disconnected.....");
            }
            // Service is Discovery end
            else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                LogUtil.ee(TAG, "discovered.....");

                // 设置通知特性
                handleFitBandGattServices(mGoBluetoothLeService.getSupportedGattServices());
            }
            // 数据回调
            else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // getByteArrayExtra returns null when the extra is absent, and that value is
                // passed on as is.
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

                FitBandDataManager.getInstance().processData(data);
            }
        }
    };

    /**
     * Uses the same action strings that mLocalBroadcastReceiver compares. An action handled there
     * must also be added here, or it is never delivered.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

}
