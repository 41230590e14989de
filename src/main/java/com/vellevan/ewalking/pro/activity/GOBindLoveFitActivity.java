/*
 * Searches over Bluetooth LE for a matching band and hands the chosen device's address back to the
 * calling screen. Either search button calls scanLeDevice(true), which checks for BLE support, an
 * adapter and an enabled radio. It then shows the searching layout, starts a scan and posts a stop
 * timer for SCAN_PERIOD. The scan callback moves each report onto the UI thread and collects
 * devices whose names match. When the timer fires, a run with no match shows the fail layout;
 * otherwise the list is sorted and the last entry's address is returned with
 * BIND_LOVEFIT_RESULT_OK. mScanning, mFindDeviceSuccess and lfScanResultList are shared by the
 * click path, the callback and the timer, all on the main thread.
 */
package com.vellevan.ewalking.pro.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.LoveFitScanResultEntity;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import totem.util.LogUtil;

public class GOBindLoveFitActivity extends GOBaseActivity implements View.OnClickListener {
    public static final String TAG = "GOBindLoveFitActivity";
    /**
     * Request code passed with the system prompt that asks the user to turn Bluetooth on.
     */
    private final int REQUEST_ENABLE_BT = 2;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Created lazily once and then reused, because stopLeScan must receive the same callback
     * instance that startLeScan was given to stop that scan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;


    /**
     * 12000 ms, so each scan window lasts 12 seconds before the timer stops it and decides the
     * outcome.
     */
    private static final long SCAN_PERIOD = 12000;      //12秒后停止搜索.
    /**
     * Created during field initialization on the main thread, so the stop timer it posts runs on
     * the main thread alongside the scan callback's posted work.
     */
    private Handler mLovefitHandler = new Handler();
    /**
     * True from startLeScan until the timer or the stop branch clears it; it also keeps a second
     * tap from starting a second timer.
     */
    private boolean mScanning;  //当前是搜索状态.

    /**
     * Set by any matching report; the timer reads it to choose between the fail layout and
     * returning a result.
     */
    private boolean mFindDeviceSuccess = false;


    private View mInitSearchLayout;
    private View mSearchingLayout;
    private View mSearchFailLayout;

    private ImageView mSearchingProgressIm;//正在搜索中的...

    /**
     * Filled on the UI thread by the scan callback and read by the timer, also on the UI thread,
     * so no locking is needed.
     */
    private ArrayList<LoveFitScanResultEntity> lfScanResultList = new ArrayList<>();

    /**
     * Each state maps to exactly one of the three layouts toggled in changeSearchStatus.
     */
    enum SearchStatue {
        Init,//初始化的
        Searching,//搜索中的
        Fail;//搜索失败的
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lovefit_bind_layout);
        initView();
        /* 设备支持BLE时获取蓝牙适配器 */
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        AndroidPermissionStatement.requestListenerSmsPHONE(this);

    }

    /**
     * 初始化控件
     */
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


        findViewById(R.id.go_search_lovefit_btn).setOnClickListener(this);

        findViewById(R.id.go_search_lovefit_again_btn).setOnClickListener(this);

        mInitSearchLayout = findViewById(R.id.search_init_layout);
        mSearchingLayout = findViewById(R.id.searching_layout);
        mSearchFailLayout = findViewById(R.id.search_fail_layout);
        mSearchingProgressIm = (ImageView) findViewById(R.id.iv_progress);
        changeSearchStatus(SearchStatue.Init);



    }

    /**
     * Keeps exactly one layout visible. The progress animation is stopped on every call and
     * restarted only for Searching, so it never keeps running behind the init or fail layout.
     */
    private void changeSearchStatus(SearchStatue searchStatue) {
        AnimationUtil.stopAnimation(mSearchingProgressIm);//停止动画

        if(SearchStatue.Init == searchStatue) {
            mInitSearchLayout.setVisibility(View.VISIBLE);
            mSearchingLayout.setVisibility(View.GONE);
            mSearchFailLayout.setVisibility(View.GONE);
        } else if(SearchStatue.Searching == searchStatue) {
            mInitSearchLayout.setVisibility(View.GONE);
            mSearchingLayout.setVisibility(View.VISIBLE);
            mSearchFailLayout.setVisibility(View.GONE);
            AnimationUtil.startAnimation(mSearchingProgressIm);
        } else if(SearchStatue.Fail == searchStatue) {
            mInitSearchLayout.setVisibility(View.GONE);
            mSearchingLayout.setVisibility(View.GONE);
            mSearchFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_search_lovefit_btn:
                scanLeDevice(true);
                break;
            // The retry button follows the same path as the first search; a fresh scan then clears
            // the list.
            case R.id.go_search_lovefit_again_btn:
                scanLeDevice(true);
                break;

        }
    }


    /**
     * 扫描设备
     * @param enable 是否开始扫描
     */
    private void scanLeDevice(final boolean enable) {
       // Each scan starts with an empty list so results from an earlier try are not reused; a tap
       // while a scan runs keeps what that scan has found.
       if (!mScanning) {
           lfScanResultList.clear();
       }

        // Checked before the adapter, so a device without BLE gets this message instead of the
        // unsupported-Bluetooth one.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("必须大于等于4.3版本才能绑定");
            return;
        }

        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String name = device.getName();

                            // Reports with no advertised name cannot be matched and are dropped.
                            if (TextUtils.isEmpty(name)) return;


                            LogUtil.dd(TAG, "scanning = " + name + ";  device.getAddress() = " + device.getAddress() + "; device.rssi = " + rssi);
                            // Upper-casing makes the match ignore case: a name such as "Coolband2"
                            // becomes "COOLBAND2" and matches the second marker.
                            if (name.toUpperCase(Locale.CHINA).contains("AIRIII")
                                    || name.toUpperCase(Locale.CHINA).contains("COOLBAND")) {

                                // The same device can be reported several times in one scan, and
                                // each report is added as a separate entry with its own rssi.
                                lfScanResultList.add(new LoveFitScanResultEntity(device, rssi));
                                mFindDeviceSuccess = true;

                            }
                        }
                    });
                }
            };
        }

        // Without an adapter the screen closes at once, because no scan is possible.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "手机蓝牙不支持", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // With Bluetooth off, the user is asked to turn it on and no scan starts; searching needs
        // another tap afterwards.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                return;
            }
        }


        if (enable) {       //开始扫描.
            // The layout switches before the mScanning check, so a tap during a running scan still
            // leaves the searching view showing.
            changeSearchStatus(SearchStatue.Searching);

            if (mScanning) {    //正在扫描...
                LogUtil.dd(TAG, "已经在搜索中...");
                return;
            }

            // The stop timer is posted before the scan starts, so every started scan has a
            // matching stop 12 seconds later.
            mLovefitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;      //标示当前停止扫描
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    LogUtil.dd(TAG, "scanLeDevice  停止搜索设备1. ");

                    if (!mFindDeviceSuccess) {      //未找到符合条件的设备.
                        //提示搜索失败，重新搜索.
                        changeSearchStatus(SearchStatue.Fail);
                        AnimationUtil.stopAnimation(mSearchingProgressIm);
                    }else{
                        AnimationUtil.stopAnimation(mSearchingProgressIm);

                        if(lfScanResultList.size()>0 ){
                            // The order comes from LoveFitScanResultEntity's own compareTo, and
                            // that order alone decides which device is returned.
                            Collections.sort(lfScanResultList);//按信号强度进行排序，取最后一个
                            LoveFitScanResultEntity lfScanEntity = lfScanResultList.get(lfScanResultList.size() - 1);
                            LogUtil.ee(TAG, "scanning result ----  address : "+ lfScanEntity.getDevice().getAddress() + "; device.rssi = " + lfScanEntity.getRssi());

                            Intent intent=   new Intent();
                            // The address goes back under the "Bind_Misfit_Status" key, together
                            // with result code 1002 set on the next line.
                            intent.putExtra("Bind_Misfit_Status", lfScanResultList.get(lfScanResultList.size() - 1).getDevice().getAddress());
                            setResult(BIND_LOVEFIT_RESULT_OK, intent);
                            finish();
                        }


                    }
                }
            }, SCAN_PERIOD);



            // Set before startLeScan so that any tap arriving while the scan runs hits the early
            // return above.
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            LogUtil.dd(TAG, "scanLeDevice  搜索设备中... ");
        } else {        //停止扫描.
            // Clears the flag and stops the scan using the same callback instance, without
            // touching the layouts or the pending timer.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            LogUtil.dd(TAG, "scanLeDevice  停止搜索设备2. ");
        }
    }
    /**
     * Result code the caller checks to know that an address was returned in the intent.
     */
    public static final int BIND_LOVEFIT_RESULT_OK = 1002;
}
