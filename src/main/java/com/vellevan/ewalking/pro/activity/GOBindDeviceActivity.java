/*
 * Screen for binding and unbinding one step-tracking source: a LifeSense Bluetooth pedometer, or a
 * Xiaomi, Misfit or Pacer account linked on the server. Each bind icon first reads the stored bind
 * mode from PreferencesManager. With no device bound it starts that device's bind flow, and with a
 * device bound it shows the unbind confirmation. Xiaomi and Misfit get an authorization code, from
 * the Xiaomi OAuth SDK or from GoMisfitAuthActivity, keep it in mTempCode, and send it to the
 * server in netGetXmAccessToken. A successful bind stops phone step counting and saves the new
 * mode. The pedometer path scans for the device, then pairs it through LsBleManager callbacks.
 */
package com.vellevan.ewalking.pro.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.PairCallback;
import com.lifesense.ble.SearchCallback;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.commom.BroadcastType;
import com.lifesense.ble.commom.DeviceType;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.lifesense.BleDevice;
import com.vellevan.ewalking.pro.model.net.BindingBLEDeviceRequest;
import com.vellevan.ewalking.pro.model.net.GoUnbindingBLEDeviceRequest;
import com.vellevan.ewalking.pro.model.net.GoXmDeviceBindRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class GOBindDeviceActivity extends GOBaseActivity implements View.OnClickListener {

    public static final String TAG = "GOBindDeviceActivity";
    private View mLexinLayout;
    private View mXiaomiLayout;
    private View mMisfitLayout;
    private View mPacerLayout;

    private ImageView mLexinBindIv;
    private ImageView mXiaomiBindIv;
    private ImageView mMisfitBindIv;
    private ImageView mPacerBindIv;
    private TextView mLxSyncTimeTv;
    private TextView mXmSyncTimeTv;
    private TextView mMfSyncTimeTv;
    private TextView mPacerSyncTimeTv;

    private LsBleManager bleDeviceManager;

    /**
     * File key under which FileUtil stores the paired BleDevice list; getDeviceList,
     * savePairedDevice and unBindedDeviceList all read or write this one entry.
     */
    public static final String DEVICE_LIST = "com.vellevan.ewalking.devicelist2";
    public static final String MOVES_DEVICE_ADDRESS = "moves_device_address";


    /**
     * Paired devices written by savePairedDevice; that method clears it first, so it holds at most
     * one device.
     */
    public List<BleDevice> pairDeviceList = null;
    private View mBindTipLayout;
    private TextView mBindTipTv;
    private ImageView mBottomDevideIv;

    private Context mContext;

    /**
     * Authorization code shared by the Xiaomi OAuth thread, onActivityResult for Misfit, and
     * netGetXmAccessToken, which sends it to the server.
     */
    private String mTempCode = ""; // 临时保存当前code值

    /**
     * Created as a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the UI thread. The OAuth worker thread posts here: what 1 means a code
     * was received and starts the Xiaomi token request, and what 2 shows the authorization-failed
     * toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi);
                    break;
                case 2:
                    showToast("授权失败，请重试");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Views are wired before the LsBleManager is created and initialized. The manager must exist
     * before the user can reach startSearchScan through the LeXin bind icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.go_activity_bind_device);
        mContext = this;
        initView();
        initData();
        bleDeviceManager = LsBleManager.newInstance();
        bleDeviceManager.initialize(getApplicationContext());
        // Records an analytics event with Umeng each time the screen is opened.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_BINDING_DEVICE");
    }

    private void initData() {

    }

    private void initView() {
        // Sets the shared title bar from GOBaseActivity: a back image on the left, which finishes
        // the activity, and the right image hidden.
        setTitleTextView(getResources().getString(R.string.wearable_device));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLexinLayout = findViewById(R.id.lexin_device_layout);
        mXiaomiLayout = findViewById(R.id.xiaomi_device_layout);
        mMisfitLayout = findViewById(R.id.misfit_device_layout);
        mPacerLayout = findViewById(R.id.pacer_device_layout);
        mBindTipLayout = findViewById(R.id.go_binded_tip_layout);
        mBindTipTv = (TextView) findViewById(R.id.go_bind_success_tip);
        mBottomDevideIv = (ImageView) findViewById(R.id.xiaomi_devide_im);

        mLexinBindIv = (ImageView) findViewById(R.id.go_bind_lexin_device_iv);
        mLexinBindIv.setOnClickListener(this);
        mXiaomiBindIv = (ImageView) findViewById(R.id.go_bind_xiaomi_device_iv);
        mXiaomiBindIv.setOnClickListener(this);
        mMisfitBindIv = (ImageView) findViewById(R.id.go_bind_misfit_device_iv);
        mMisfitBindIv.setOnClickListener(this);
        mPacerBindIv = (ImageView) findViewById(R.id.go_bind_pacer_device_iv);
        mPacerBindIv.setOnClickListener(this);

        mLxSyncTimeTv = (TextView) findViewById(R.id.go_bind_lexin_sync_time_tv);
        mXmSyncTimeTv = (TextView) findViewById(R.id.go_bind_xiaomi_sync_time_tv);
        mMfSyncTimeTv = (TextView) findViewById(R.id.go_bind_misfit_sync_time_tv);
        mPacerSyncTimeTv = (TextView) findViewById(R.id.go_bind_pacer_sync_time_tv);

    }


    /**
     * Takes the sync-time label for a mode and sets its visibility; every branch, including
     * unknown modes, sets INVISIBLE, so the mode never changes the result. A null view is ignored.
     */
    private void setSyncTimeView(TextView view, GOConstants.LogicControl.EnumBindDeviceMode mode) {
        if (view == null) return;
        if (GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin == mode) {

            view.setVisibility(View.INVISIBLE);

        } else if (GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi == mode) {

            view.setVisibility(View.INVISIBLE);

        } else if (GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit == mode) {

            view.setVisibility(View.INVISIBLE);

        } else if (GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer == mode) {

            view.setVisibility(View.INVISIBLE);

        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives results from every startActivityForResult here without checking requestCode. Only a
     * RESULT_OK with extras is handled. A non-empty "Bind_Misfit_Status" extra becomes mTempCode
     * and starts the Misfit server bind; an empty one shows the failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                String temp_code = data.getExtras().getString("Bind_Misfit_Status", "");
                if (TextUtils.isEmpty(temp_code)) {
                    showToast("授权失败，请重试");
                } else {
                    mTempCode = temp_code;
                    netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit);
                }
            }
        }
    }

    /**
     * The stored bind mode decides the action: None starts binding for the tapped device, and a
     * bound mode leads to unbinding. LeXin and Xiaomi unbind only when that same device is the
     * bound one, otherwise the tap does nothing. Misfit and Pacer open their unbind dialog for any
     * mode other than None.
     */
    @Override
    public void onClick(View v) {

        int mode = PreferencesManager.getInstance(mContext).getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value);
        switch (v.getId()) {
            case R.id.go_bind_lexin_device_iv:
                if (mode == GOConstants.LogicControl.EnumBindDeviceMode.None.value) {
                    // The network is checked before any dialog, so an offline tap only shows a
                    // toast and changes no state.
                    final boolean hasInternet = Device.hasInternet(getApplicationContext());
                    if (!hasInternet) {
                        showToast("请检查网络");
                        return;
                    }
                    // useMobileStepCounter defaults to true. While phone step counting is on, the
                    // user must confirm a warning before binding, because a successful bind turns
                    // phone counting off.
                    boolean canUseMobile = Preferences.getPreferences(mContext).getBoolean("useMobileStepCounter", true);
                    if (canUseMobile) {
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_bind, null);
                        View mCancelTv = mContentView.findViewById(R.id.btn_cancel);
                        mCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        View mOkTv = mContentView.findViewById(R.id.ok_tv);
                        mOkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed after the scan starts; the progress
                                // dialog from startSearchScan then covers the screen.
                                startSearchScan();
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(mContentView);
                        dialog.show();
                    } else {
                        startSearchScan();
                    }
                } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value) {
                    unbindDevice(GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin);
                }
                break;
            case R.id.go_bind_xiaomi_device_iv:
                if (mode == GOConstants.LogicControl.EnumBindDeviceMode.None.value) {
                    final boolean hasInternet = Device.hasInternet(getApplicationContext());
                    if (!hasInternet) {
                        showToast("请检查网络");
                        return;
                    }
                    boolean canUseMobile = Preferences.getPreferences(mContext).getBoolean("useMobileStepCounter", true);
                    if (canUseMobile) {
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_bind, null);
                        View mCancelTv = mContentView.findViewById(R.id.btn_cancel);
                        mCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        View mOkTv = mContentView.findViewById(R.id.ok_tv);
                        mOkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Starts the Xiaomi OAuth flow. Its result comes back through
                                // mHandler, not through this click.
                                bindXiammiDevice();
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(mContentView);
                        dialog.show();
                    } else {
                        bindXiammiDevice();
                    }
                } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value) {
                    unbindDevice(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi);
                }
                break;
            case R.id.go_bind_misfit_device_iv:
                if (mode == GOConstants.LogicControl.EnumBindDeviceMode.None.value) {
                    final boolean hasInternet = Device.hasInternet(getApplicationContext());
                    if (!hasInternet) {
                        showToast("请检查网络");
                        return;
                    }
                    boolean canUseMobile = Preferences.getPreferences(mContext).getBoolean("useMobileStepCounter", true);
                    if (canUseMobile) {
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_bind, null);
                        View mCancelTv = mContentView.findViewById(R.id.btn_cancel);
                        mCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        View mOkTv = mContentView.findViewById(R.id.ok_tv);
                        mOkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Request code 0 is used; the Misfit code returns in
                                // onActivityResult under the "Bind_Misfit_Status" extra.
                                Intent mIntent = new Intent(GOBindDeviceActivity.this, GoMisfitAuthActivity.class);
                                startActivityForResult(mIntent, 0);
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(mContentView);
                        dialog.show();
                    } else {
                        Intent mIntent = new Intent(GOBindDeviceActivity.this, GoMisfitAuthActivity.class);
                        startActivityForResult(mIntent, 0);
                    }
                } else {
                    unbindDevice(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit);
                }
                break;
            case R.id.go_bind_pacer_device_iv:
                if (mode == GOConstants.LogicControl.EnumBindDeviceMode.None.value) {
                    final boolean hasInternet = Device.hasInternet(getApplicationContext());
                    if (!hasInternet) {
                        showToast("请检查网络");
                        return;
                    }
                    boolean canUseMobile = Preferences.getPreferences(mContext).getBoolean("useMobileStepCounter", true);
                    if (canUseMobile) {
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_bind, null);
                        View mCancelTv = mContentView.findViewById(R.id.btn_cancel);
                        mCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        View mOkTv = mContentView.findViewById(R.id.ok_tv);
                        mOkTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Pacer needs no authorization step; it goes straight to the
                                // server request with the "virtual" grant.
                                netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer);
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(mContentView);
                        dialog.show();
                    } else {
                        netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer);
                    }
                } else {
                    unbindDevice(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer);
                }
                break;
        }
    }

    /**
     * Asks the Xiaomi OAuth SDK for an authorization code with scopes 3 and 1. startGetOAuthCode
     * returns a future whose getResult blocks until the user finishes, so it is read on a new
     * thread. The outcome reaches the UI through mHandler.
     */
    private void bindXiammiDevice() {
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(0L) // placeholder: Xiaomi OAuth app id
                .setRedirectUrl("http://203.0.113.10/mi.php")
                .setScope(new int[]{3, 1})
                .startGetOAuthCode(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                XiaomiOAuthResults results = null;
                try {
                    results = future.getResult();
                    // An SDK error, an empty code and any exception during getResult all end in
                    // message 2, so the user sees the same retry toast in all three cases.
                    if (results.hasError()) {
                        LogUtil.e("1111", "errorCode = " + results.getErrorCode() + "; errorMessage =" + results.getErrorMessage());
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        String macAlgorithm = results.getMacAlgorithm();
                        String code = results.getCode();
                        LogUtil.e("1111", "macAlgorithm =" + macAlgorithm + "; getTokenType =" + results.getTokenType()
                                + "; getScopes =" + results.getScopes() + " statue = " + results.getState());
                        // 验证授权是否成功
                        if (TextUtils.isEmpty(code)) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {// 授权成功
                            // The code is stored before message 1 is sent, because the handler's
                            // netGetXmAccessToken call reads mTempCode.
                            mTempCode = code;
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Binds an account-based device on the server for the given mode. The type and authType
     * strings it builds go into RestClient.api().bindDevice, together with mTempCode,
     * GOConstants.vcode and the fixed "grant" value. Modes other than Xiaomi, Misfit and Pacer
     * return before any request. On success the mode is recorded locally through
     * bindDeviceSuccess.
     */
    private void netGetXmAccessToken(final GOConstants.LogicControl.EnumBindDeviceMode mode) {
        final boolean hasInternet = Device.hasInternet(getApplicationContext());
        if (!hasInternet) {
            showToast("请检查网络");
            return;
        }
        // The progress dialog is shown only while the activity is not finishing, since it needs a
        // live window to attach to.
        if (!isFinishing()) {
            showProgressDialog("校验中", getString(R.string.bindMamboSN));
        }

        String type = "xiaomi";
        String authType = "";
        GoXmDeviceBindRequest request = new GoXmDeviceBindRequest();
        // Xiaomi and Misfit both need a code from their authorization step, so an empty mTempCode
        // stops here. Xiaomi ends with type "xiaomi" and authType "authorization"; Misfit ends
        // with "misfit" and "authorization_token".
        if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi || mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit) {
            if (TextUtils.isEmpty(mTempCode)) return;
            type = "misfit";
            authType = "authorization_token";

            if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit) {
                type = "misfit";
                authType = "authorization_token";
                request.setGrant_type("authorization_token");
                request.setDevice("misfit");
            } else {
                type = "xiaomi";
                authType = "authorization";
            }
            request.setCode(mTempCode);
        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer) {
            authType = "virtual";
            type = "jibuqi";
            request.setGrant_type("virtual");
            request.setDevice("jibuqi");
        } else {
            return;
        }
        request.setUser_id(GOConstants.uid);
        // The request runs asynchronously through Retrofit, and both callbacks close the progress
        // dialog first. A response with a null body closes the dialog and shows nothing else.
        RestClient.api().bindDevice("grant", authType, mTempCode, type, GOConstants.vcode).enqueue(new retrofit2.Callback<ReceiveData.BindDevice>() {
            @Override
            public void onResponse(Call<ReceiveData.BindDevice> call, Response<ReceiveData.BindDevice> response) {
                hiddenProgressDialog();
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        LogUtil.dd(TAG, "小米手环绑定成功。。。。。" + mTempCode);
                        // GoStepDataManager.deleteCurrenDateData is called before the mode switch,
                        // so the step data for the current date is cleared before the new source
                        // is recorded.
                        GoStepDataManager.getInstance().deleteCurrenDateData();
                        if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi) {
                            bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi);
                        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit) {
                            bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit);
                        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer) {
                            bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer);
                        }

                        initData();
                        showToast("授权成功");
                    } else {
                        LogUtil.dd(TAG, "小米手环绑定失败。。。。。" + mTempCode);
                        // The server's own message is shown to the user when the bind is rejected.
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.BindDevice> call, Throwable t) {
                // A network failure only closes the progress dialog; no toast is shown.
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Last device seen by the scan callback or returned by the pair callback; pairPedometerDevice
     * pairs this field rather than its argument.
     */
    protected LsDeviceInfo mDevice;

    /**
     * 扫描回调
     */
    private SearchCallback mLsScanCallback = new SearchCallback() {
        @Override
        public void onSearchResults(final LsDeviceInfo lsDevice) {
            // The scan callback may run off the main thread, so its work is posted with
            // runOnUiThread. Only results with pair status 1 are acted on. Each one replaces
            // mDeviceList with just that device and starts pairing at once, so the first pairable
            // pedometer found is paired.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lsDevice != null && lsDevice.getPairStatus() == 1) {
                        hiddenProgressDialog();
                        mDevice = lsDevice;
                        LogUtil.dd(TAG, "lsDevice = " + lsDevice.toString() + ";lsDevice.getDeviceName()" + lsDevice.getDeviceName());
                        mDeviceList.clear();
                        BleDevice bleDevice = new BleDevice(lsDevice);
                        mDeviceList.add(bleDevice);
                        autoPairPedometerDevice(lsDevice);
                        LogUtil.dd(TAG, "deviceExists()  = " + mDeviceList.size());
                    }
                }
            });

        }
    };

    /**
     * Shows a confirmation dialog that can't be cancelled by back or by an outside touch. Only its
     * OK button goes on to netUnbindDevice for the given mode; cancel just dismisses it.
     */
    public void unbindDevice(GOConstants.LogicControl.EnumBindDeviceMode mode) {

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_unbind, null);
        View mCancelTv = mContentView.findViewById(R.id.btn_cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        View mOkTv = mContentView.findViewById(R.id.ok_tv);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //开始解绑
                netUnbindDevice(mode);
            }
        });
        dialog.setView(mContentView);
        dialog.show();
    }

    /**
     * Builds an unbind request for the mode. For LeXin the device id is the last entry of the
     * stored device list, and an empty list returns without a request. The other modes set the
     * same device strings used when binding: "xiaomi", "misfit" and "jibuqi".
     */
    private void netUnbindDevice(GOConstants.LogicControl.EnumBindDeviceMode mode) {
        if (mode == null) return;

        GoUnbindingBLEDeviceRequest request = new GoUnbindingBLEDeviceRequest();
        if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin) {
            List<BleDevice> pairDeviceList = getDeviceList(GOBindDeviceActivity.this);
            if (pairDeviceList == null || pairDeviceList.size() == 0) return;
            request.setCode(pairDeviceList.get(pairDeviceList.size() - 1).getDeviceId());
            request.setDevice("");
        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi) {
            request.setDevice("xiaomi");
        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit) {
            request.setDevice("misfit");
        } else if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer) {
            request.setDevice("jibuqi");
        }
        request.setUser_id(GOConstants.uid);
    }


    /**
     * Pairable devices found by the current scan; the scan callback keeps only the latest one.
     */
    private ArrayList<BleDevice> mDeviceList = new ArrayList<>();// 搜索到可配对的设备
    /**
     * Request code for the system Bluetooth-enable prompt.
     */
    private final int REQUEST_ENABLE_BT = 2;

    /**
     * When phone counting is on, it sends the local "setp_change" broadcast with flag
     * "stopCounting" and saves useMobileStepCounter as false. Later binds then skip the warning
     * dialog. The stored mode is read with -1 as the default, and the new mode is written only if
     * it differs from the stored one.
     */
    private void bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode mode) {
        if (mode == null) return;
        // 如果原来使用手机计步
        boolean useMobileStep = Preferences.getPreferences(mContext).getBoolean("useMobileStepCounter", true);
        if (useMobileStep) {
            Intent _intent = new Intent("setp_change");
            _intent.putExtra("flag", "stopCounting");
            LocalBroadcastManager.getInstance(this).sendBroadcast(_intent);
            Preferences.getPreferences(mContext).putBoolean("useMobileStepCounter", false);
        }
        int preMode = PreferencesManager.getInstance(this).getBindDeviceMode(-1);
        if (mode.value == preMode) return;
        if (mode.value == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value
                || preMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                || preMode == GOConstants.LogicControl.EnumBindDeviceMode.None.value) {

        } else {
        }
        PreferencesManager.getInstance(this).setBindDeviceMode(mode.value);
    }

    /**
     * Checks run in order: manager present, BLE support, then Bluetooth on. If Bluetooth is off,
     * the enable prompt is shown and the method returns without scanning, so the user must tap
     * bind again. searchLsDevice returns false while another SDK task is running, and the search
     * is stopped in that case.
     */
    public void startSearchScan() {
        bleDeviceManager.stopSearch();
        if (bleDeviceManager == null) {
            showToast("设备初始化失败,请返回重试");
            return;
        }
        if (!bleDeviceManager.isSupportLowEnergy()) {
            showToast("需要蓝牙4.0，Android4.3以上版本");
            return;
        }
        if (!bleDeviceManager.isOpenBluetooth()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;
        }
        boolean isTrue = bleDeviceManager.searchLsDevice(mLsScanCallback, getScanDeviceList(), BroadcastType.ALL);
        if (isTrue) {
            showProgressDialog("扫描中", "请长按手环...");
        } else {
            showToast("其他任务正在运行，请彻底关闭程序重试");
            bleDeviceManager.stopSearch();
        }
    }


    /**
     * Limits the scan to the PEDOMETER device type, so other LifeSense devices are not reported.
     */
    private List<DeviceType> getScanDeviceList() {
        List<DeviceType> list = null;
        list = new ArrayList<DeviceType>();
        list.add(DeviceType.PEDOMETER);
        return list;
    }


    public void autoPairPedometerDevice(LsDeviceInfo deviceInfo) {
        pairPedometerDevice(deviceInfo);
    }


    /**
     * Pair status 1 is the status the scan callback already filtered on. The search is stopped
     * before startPairing is called, and the result arrives in pairCallback. A false return from
     * startPairing only shows a toast.
     */
    public void pairPedometerDevice(LsDeviceInfo deviceInfo) {
        if (deviceInfo.getPairStatus() == 1) {
            bleDeviceManager.stopSearch();
            boolean isSuccess = bleDeviceManager.startPairing(mDevice, pairCallback);

            if (isSuccess) {
                showProgressDialog("配对中", "请长按手环进行配对...");
            } else {
                showToast("配对出错，请稍后重试");
            }
        } else {
            showToast("请长按手环进入配对状态");
        }

    }


    /**
     * 配对回调
     */
    private PairCallback pairCallback = new PairCallback() {

        @Override
        public void onPairResults(final LsDeviceInfo mDevice, int pairState) {
            // Stores the returned device on the outer field even when pairing failed. pairState 0
            // with a non-null device counts as success; any other pair state, or a null device,
            // shows the failure toast.
            GOBindDeviceActivity.this.mDevice = mDevice;
            LogUtil.dd(TAG, "[pairCallback] status = " + pairState + ";lsDevice = " + mDevice);
            if (mDevice == null || pairState != 0) {
                showToast("配对失败，请稍后重试");
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a server verification request for the paired device, with its device
                    // id, the user id, func "verify_device_new" and type 0.
                    BindingBLEDeviceRequest request = new BindingBLEDeviceRequest();
                    request.setCode(mDevice.getDeviceId());
                    request.setUser_id(GOConstants.uid);
                    request.setFunc("verify_device_new");
                    request.setType(0);
                }
            });


        }
    };


    /**
     * Keeps only the newest paired device: it clears the list, adds the device and writes the list
     * to the DEVICE_LIST file. It also saves the bind time, formatted "yyyy-MM-dd HH:mm" in the
     * China locale, under the device id as the preference key, and sets device_type to 1.
     */
    private void savePairedDevice(LsDeviceInfo deviceInfo) {
        BleDevice device;
        if (pairDeviceList == null) {
            pairDeviceList = new ArrayList<>();
        } else {
            pairDeviceList.clear();
        }
        device = new BleDevice(deviceInfo);
        pairDeviceList.add(device);
        FileUtil.writeParcelableList(GOBindDeviceActivity.this, DEVICE_LIST, pairDeviceList);
        String bindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        Preferences.getPreferences(GOApp.getCurrentApp()).putString(device.getDeviceId(), bindTime);
        Preferences.getPreferences(GOBindDeviceActivity.this).putInt("device_type", 1);
    }

    /**
     * 获得设备列表
     */
    public static List<BleDevice> getDeviceList(Context context) {
        // A missing file gives an empty list instead of null, so callers can test only for size.
        List<BleDevice> trackerList = FileUtil.readParcelableList(context, GOBindDeviceActivity.DEVICE_LIST, BleDevice.class.getClassLoader());
        return trackerList == null ? new ArrayList<BleDevice>() : trackerList;
    }

    /**
     * Clears the stored pedometer list by writing an empty list back to the same file key.
     */
    public static void unBindedDeviceList(Context context) {
        List<BleDevice> trackerList = GOBindDeviceActivity.getDeviceList(context);
        if (null != trackerList) {
            trackerList.clear();
            FileUtil.writeParcelableList(context, GOBindDeviceActivity.DEVICE_LIST, trackerList);
        }
    }

    @Override
    public void onBackPressed() {
        // The progress dialog is closed after the base class handles back, so no scan or pairing
        // dialog is left behind.
        super.onBackPressed();
        hiddenProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running BLE search so the SDK does not keep scanning for this activity after
        // it is gone.
        if (bleDeviceManager != null)//退出activity后停止扫描
            bleDeviceManager.stopSearch();
    }

    /**
     * Scans mDeviceList in order and returns true at the first device whose non-null name equals
     * newDevice. Null names never match.
     */
    private boolean deviceExists(String newDevice) {
        for (int i = 0; i < mDeviceList.size(); i++) {
            String name = mDeviceList.get(i).getName();
            if (name != null && name.equals(newDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The only progress dialog this screen shows; it is replaced each time a new phase begins.
     */
    private ProgressDialog progressDialog;

    /**
     * hiddenProgressDialog runs first and sets the field to null, so each call creates a fresh
     * indeterminate dialog. The dialog can be cancelled with back but not by touching outside it.
     */
    private void showProgressDialog(String title, String msg) {
        hiddenProgressDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
        } else {
            progressDialog = ProgressDialog.show(GOBindDeviceActivity.this, title,
                    msg, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Safe to call when no dialog is showing. The field is always set to null so the next
     * showProgressDialog starts from scratch.
     */
    private void hiddenProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

}
