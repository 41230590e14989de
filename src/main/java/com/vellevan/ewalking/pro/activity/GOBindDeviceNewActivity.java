package com.vellevan.ewalking.pro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.lifesense.ble.PairCallback;
import com.lifesense.ble.SearchCallback;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.commom.DeviceType;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.CalcModeExListAdapter;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.CalcModeEntity;
import com.vellevan.ewalking.pro.lifesense.BleDevice;
import com.vellevan.ewalking.pro.model.net.BindingBLEDeviceRequest;
import com.vellevan.ewalking.pro.model.net.GoXmDeviceBindRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.RomUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.StepDataSourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * The title-bar setters, showToast and readParcelableList are called here without being defined in
 * this class, so they come from GOBaseActivity or one of its ancestors.
 */
public class GOBindDeviceNewActivity extends GOBaseActivity {

    public static final String TAG = "GOBindDeviceNewActivity";

    /**
     * Used both as the file key that initData reads the paired BLE device list from and as the key
     * savePairedDevice writes it back under. The two must stay equal or a saved pairing will not
     * be found again.
     */
    public static final String DEVICE_LIST = "com.vellevan.ewalking.devicelist2";

    /**
     * Built in initData, and built again when initData runs a second time after a BLE bind
     * succeeds. It holds the same two list objects, so changes made to their entries show up only
     * after notifyDataSetChanged.
     */
    private CalcModeExListAdapter mCalcAdapter;
    private ExpandableListView mCalcModeLv;
    /**
     * Group rows. initBindDataSource always adds the phone group first, and the unbind branch of
     * onActivityResult depends on this when it calls get(0).
     */
    private ArrayList<CalcModeEntity> mGroupCalcModeEntityList = new ArrayList<>();
    /**
     * Child rows of the phone group: two entries, or three when initSersonStepCounter finds a
     * hardware step counter. Exactly one of them has isChecked set when the phone mode is the
     * active source.
     */
    private ArrayList<CalcModeEntity.CalcPhoneModeEntity> mChildPhoneCalcModeEntityList = new ArrayList<>(); // 普通计步、智能计步(beta测试)、内置计步器计步

    /**
     * Never reassigned in this class, so the adapter always receives -1.
     */
    private int mAdapterShowGrantTipItemIndex = -1; // 要显示授权引导的item索引

    //for bluetooth scan
    private static final long SCAN_PERIOD = 15000;
    /**
     * Set by the search callback inside runOnUiThread, but set directly by pairCallback on
     * whatever thread the pairing library calls back on.
     */
    protected LsDeviceInfo mDevice;
    private boolean mScanning;
    private BluetoothAdapter mBluetoothAdapter;
    private final int REQUEST_ENABLE_BT = 2;
    /**
     * Loaded from the DEVICE_LIST file in initData. savePairedDevice replaces its contents with
     * the single newly paired device.
     */
    public List<BleDevice> pairDeviceList = null;
    /**
     * Only one dialog is tracked. showProgressDialog dismisses the previous one before it creates
     * a new one, and hiddenProgressDialog sets the field to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Auth code or device MAC that is passed from the result handlers into netGetXmAccessToken and
     * sent as the code argument of the bindDevice call. It starts empty, so Bind_Xiaomi and
     * Bind_Misfit requests return early until a code has been stored here.
     */
    private String mTempCode = "";
    /**
     * Points to this activity, so that anonymous listeners, where this means the listener itself,
     * can still reach a Context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_bind_device_and_phone);

        mContext = this;
        initView();
        initData();
        // Logs an analytics event each time the screen is created, not only on the first visit.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_BINDING_DEVICE");
    }

    /**
     * Sets up the title bar with a back arrow that finishes the screen, takes the expandable list
     * view, and asks for the step-activity permission when needed.
     */
    private void initView() {
        setTitleTextView(this.getResources().getString(R.string.wearable_device));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOBindDeviceNewActivity.this.finish();
            }
        });

        mCalcModeLv = (ExpandableListView) findViewById(R.id.go_calc_mode_lv);
        // Removes the built-in expand arrow. Each row instead shows its own bindIv drawable, for
        // example go_lv_down on the phone group.
        mCalcModeLv.setGroupIndicator(null);

        String[] permissions = {Manifest.permission.ACTIVITY_RECOGNITION};
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q) on, so older versions
        // skip the request. The request is also skipped when the permission is already granted;
        // 321 is the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 321);
        }
    }

    /**
     * Builds the row data and the adapter, and wires up the click handler for all rows. It runs
     * again after a successful BLE bind, which rebuilds the lists in place and installs a new
     * adapter.
     */
    private void initData() {
        // Reads the file saved under DEVICE_LIST, using the BleDevice class loader so its
        // Parcelable entries can be recreated.
        pairDeviceList = readParcelableList(DEVICE_LIST, BleDevice.class.getClassLoader());
        initBindDataSource();

        mCalcAdapter = new CalcModeExListAdapter(mCalcModeLv, GOBindDeviceNewActivity.this,
                mGroupCalcModeEntityList, mChildPhoneCalcModeEntityList);
        mCalcAdapter.setAdapterShowGrantTipItemIndex(mAdapterShowGrantTipItemIndex);
        // Every branch compares position with EnumBindDeviceMode values, so the argument is
        // handled as the tapped row's mode id, not as a list index. group is the tapped group row;
        // child is used only for the phone-mode rows.
        mCalcAdapter.setCalcBindListener(new CalcModeExListAdapter.CalcBindListener() {
            @Override
            public void onClicked(int position, CalcModeEntity group, CalcModeEntity.CalcPhoneModeEntity child) {
                // 绑定设备或第三方数据源
                if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Lexin2_Band.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin.value) {
                    // 蓝牙设备需要定位权限
                    if ((position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value
                            || position == GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value
                            || position == GOConstants.LogicControl.EnumBindDeviceMode.Lexin2_Band.value)) {
                        // Only the three BLE modes (Bind_LoveFit, Fit_Band, Lexin2_Band) need
                        // coarse location. Without it, the permission statement is shown and the
                        // tap is dropped, so after granting the user must tap again.
                        if (ContextCompat.checkSelfPermission(GOBindDeviceNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            AndroidPermissionStatement.blueToothPermission(GOBindDeviceNewActivity.this);
                            return;
                        }
                    }

                    // A group that is already bound opens the unbind screen instead. Its reply
                    // comes back with the result code RESULT_OK_UNBIND and is handled in
                    // onActivityResult.
                    if (group.isBind) { // 解绑
                        Intent intent = new Intent(GOBindDeviceNewActivity.this, GOUnbindDeviceActivity.class);
                        startActivityForResult(intent, 200);
                        return;
                    } else { // 绑定
                        // Reads the stored source with None as the default. Only external sources
                        // block a new bind; stored phone modes are not in the list. Example: the
                        // stored mode is Bind_Wei_Xin and the user taps Lexin2_Band, so the
                        // unbind-first toast appears and nothing else happens.
                        int bindDeviceMode = PreferencesManager.getInstance(GOBindDeviceNewActivity.this.mContext).getBindDeviceMode(EnumBindDeviceMode.None.value);
                        // 已经有设备在连接，则提示需要先解除绑定
                        if (bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Lexin2_Band.value
                                || bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin.value) {
                            showToast("请先解绑设备");
                            return;
                        }

                        // 未获得数据授权时先跳转授权引导
                        if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                                && !StepDataSourceUtil.isHasDeviceBindGrant(GOBindDeviceNewActivity.this, GOConstants.LogicControl.EnumBindDeviceModeHistory.Bind_LeXin)) {
                            // Without the stored grant flag for this source, the grant guide opens
                            // and no bind dialog is shown. The same check follows for Bind_Xiaomi.
                            startActivity(new Intent(GOBindDeviceNewActivity.this, GOLeXinGrantTipActivity.class));
                            return;
                        }
                        if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value
                                && !StepDataSourceUtil.isHasDeviceBindGrant(GOBindDeviceNewActivity.this, GOConstants.LogicControl.EnumBindDeviceModeHistory.Bind_Xiaomi)) {
                            startActivity(new Intent(GOBindDeviceNewActivity.this, GOXiaomiGrantTipActivity.class));
                            return;
                        }

                        // Collapses group 0, the phone modes group, before a bind confirmation
                        // dialog is shown.
                        mCalcModeLv.collapseGroup(0);

                        // 显示绑定提示
                        if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        }
                        // This starts a new if instead of continuing with else if, but the two
                        // chains cannot both match because position equals only one mode. Each
                        // branch builds the same non-cancelable dialog; only the OK action
                        // differs. Fit_Band opens GOBindFitBandActivity, Bind_LoveFit opens
                        // GOBindLoveFitActivity, Bind_Xiaomi calls bindHuaMiDevice, Bind_Misfit
                        // calls grantMisfitDevice, Lexin2_Band calls bindLexin2Device, Bind_Pacer
                        // calls netGetXmAccessToken, and Bind_Wei_Xin opens GOBindWxTipActivity.
                        if (position == GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            // With both cancel flags set to false, neither the back key nor a
                            // touch outside closes the dialog; only its two buttons do.
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 绑定Fit律动
                                    GOBindDeviceNewActivity.this.startActivityForResult(new Intent(GOBindDeviceNewActivity.this, GOBindFitBandActivity.class), 502);
                                    warningDialog.dismiss();
                                }
                            });

                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 绑定LoveFit
                                    GOBindDeviceNewActivity.this.startActivityForResult(new Intent(GOBindDeviceNewActivity.this, GOBindLoveFitActivity.class), 500);
                                    warningDialog.dismiss();
                                }
                            });

                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 绑定华米
                                    GOBindDeviceNewActivity.this.bindHuaMiDevice();
                                    warningDialog.dismiss();
                                }
                            });
                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 绑定Misfit
                                    GOBindDeviceNewActivity.this.grantMisfitDevice();
                                    warningDialog.dismiss();
                                }
                            });
                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Lexin2_Band.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 绑定乐心2
                                    GOBindDeviceNewActivity.this.bindLexin2Device();
                                    warningDialog.dismiss();
                                }
                            });
                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes null for group and child. This is fine because only
                                    // the phone-mode branch of the success handler reads them.
                                    GOBindDeviceNewActivity.this.netGetXmAccessToken(EnumBindDeviceMode.Bind_Pacer, null, null, null);
                                    warningDialog.dismiss();
                                }
                            });
                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin.value) {
                            final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                                    GOBindDeviceNewActivity.this.mContext).create();
                            warningDialog.setCanceledOnTouchOutside(false);
                            warningDialog.setCancelable(false);
                            View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this.mContext).inflate(R.layout.go_dialog_warning_bind, null);
                            TextView contentTv = (TextView) dialog_view.findViewById(R.id.go_warning_text_tv);
                            // The Bind_Wei_Xin dialog replaces the layout's default warning text
                            // with its own message, which says that today's phone steps will be
                            // replaced.
                            contentTv.setText("您正在使用手机计步，如果要切换到微信运动计步，您今天的手机步数将被微信运动步数替换，您确定要切换吗？");
                            dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warningDialog.dismiss();
                                }
                            });

                            dialog_view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转绑定微信引导页面
                                    GOBindDeviceNewActivity.this.startActivityForResult(new Intent(GOBindDeviceNewActivity.this, GOBindWxTipActivity.class), 1100);
                                    warningDialog.dismiss();
                                    // Closes this screen as the tip screen opens, so the rest of
                                    // the bind flow runs from that screen.
                                    finish();
                                }
                            });
                            warningDialog.setView(dialog_view);
                            warningDialog.show();
                        }
                    }
                } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Smart.value
                        || position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc.value) {
                    // 手机计步模式
                    if (SpecialUtil.isFastClick2()) {
                        showToast("操作太频繁");
                        return;
                    }

                    // Each phone mode is sent straight to the server with its group and child
                    // rows. The rows are updated only when the server reports success.
                    if (position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value) {
                        netGetXmAccessToken(EnumBindDeviceMode.Phone_Standard, group, child, null);
                    } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Smart.value) {
                        netGetXmAccessToken(EnumBindDeviceMode.Phone_Smart, group, child, null);
                    } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc.value) {
                        netGetXmAccessToken(EnumBindDeviceMode.Phone_Inner_Calc, group, child, null);
                    }
                } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_YM2.value) {
                    Intent intent = new Intent(GOBindDeviceNewActivity.this, GOHtmlCommonActivity.class);
                    // The HTML screen takes the mode value under Intent_Html_Bind_Device to decide
                    // which page to show.
                    intent.putExtra("Intent_Html_Bind_Device", GOConstants.LogicControl.EnumBindDeviceMode.Bind_YM2.value);
                    GOBindDeviceNewActivity.this.startActivity(intent);
                } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_YX2.value) {
                    Intent intent = new Intent(GOBindDeviceNewActivity.this, GOHtmlCommonActivity.class);
                    intent.putExtra("Intent_Html_Bind_Device", GOConstants.LogicControl.EnumBindDeviceMode.Bind_YX2.value);
                    GOBindDeviceNewActivity.this.startActivity(intent);
                } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Other.value) {
                    Intent intent = new Intent(GOBindDeviceNewActivity.this, GOBindOtherTipActivity.class);
                    intent.putExtra("Intent_Html_Bind_Device", GOConstants.LogicControl.EnumBindDeviceMode.Bind_YX2.value);
                    GOBindDeviceNewActivity.this.startActivity(intent);
                } else if (position == GOConstants.LogicControl.EnumBindDeviceMode.Hw_Health.value) {
                    // Hw_Health opens its tip screen and closes this one. The Hw_Health branch of
                    // netGetXmAccessToken is not called from this click.
                    Intent intent = new Intent(GOBindDeviceNewActivity.this, GOBindHwTipActivity.class);
                    GOBindDeviceNewActivity.this.startActivity(intent);
                    GOBindDeviceNewActivity.this.finish();
                }
                // Early returns in the branches above skip this refresh. It runs for the taps that
                // fall through, for example after a confirmation dialog has been shown.
                GOBindDeviceNewActivity.this.mCalcAdapter.notifyDataSetChanged();
            }
        });

        // Returning true consumes header taps, so the list's default handler never expands or
        // collapses a group when it is tapped.
        mCalcModeLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Set last, after the click listener is in place, so the first click can already be
        // handled.
        mCalcModeLv.setAdapter(mCalcAdapter);
    }

    // 授权Misfit
    private void grantMisfitDevice() {
        // These two values are inserted into the authorize URI below as app_id and secret_hash.
        String appId = "YOUR_MISFIT_APP_ID";
        String sourceAppId = "YOUR_MISFIT_SECRET_HASH";

        String OAUTH_LINK = "shine://authorize?response_type=token&app_id=" + appId + "&secret_hash=" + sourceAppId;

        Uri uri = Uri.parse(OAUTH_LINK);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        final PackageManager packageManager = getPackageManager();
        // Asks the package manager which activities can handle the URI's scheme. A non-empty list
        // means an app to receive it is installed.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isInstalled = activities.size() > 0;
        if (isInstalled) {
            startActivity(intent);
        } else {
            showToast("请下载安装最新版Misfit App");
        }
    }

    // Misfit授权返回的token
    public static String Misfit_Token = null;

    /**
     * 硬件传感器，手机人体计步器
     */
    public static SensorManager mSensorManager;

    /**
     * 检查设备是否包含硬件计步传感器
     */
    public static boolean initSersonStepCounter() {
        LogUtil.dd("是否包含内置计步器", Device.phoneModel + "|" + Device.phoneManufacturer + "==" + (Device.phoneModel.equals("m1") && Device.phoneManufacturer.equals("Meizu")));

        if (Device.phoneModel.equals("m1") && Device.phoneManufacturer.equals("Meizu")) {
            return false;
        }

        if (mSensorManager == null) {
            //初始化传感器管理器
            mSensorManager = (SensorManager) GOApp.getCurrentApp().getSystemService(Context.SENSOR_SERVICE);

        }
        if (mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_COUNTER) != null) {
            return true;
        } else {
            return false;
        }
    }

    // 初始化步行模式数据源
    private void initBindDataSource() {
        mGroupCalcModeEntityList.clear();
        mChildPhoneCalcModeEntityList.clear();

        // 手机计步
        CalcModeEntity.CalcPhoneModeEntity standardSensor = new CalcModeEntity.CalcPhoneModeEntity(
                GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value, "普通计步", "持续计步，准确性最高，较为耗电！");
        CalcModeEntity.CalcPhoneModeEntity smartSensor = new CalcModeEntity.CalcPhoneModeEntity(
                GOConstants.LogicControl.EnumBindDeviceMode.Phone_Smart.value, "智能计步(beta测试)", "不走路时自动休眠，较为省电。");

        mChildPhoneCalcModeEntityList.add(standardSensor);
        mChildPhoneCalcModeEntityList.add(smartSensor);

        // Stays null on phones without a step counter sensor. The Phone_Inner_Calc branch below
        // checks for this before it marks the row.
        CalcModeEntity.CalcPhoneModeEntity innerCalc = null;
        if (initSersonStepCounter()) { //　如果有内置计步器,则添加
            innerCalc = new CalcModeEntity.CalcPhoneModeEntity(
                    GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc.value, "内置计步器计步", "部分手机支持，最为省电。");
            mChildPhoneCalcModeEntityList.add(innerCalc);
        }

        // The phone group starts with modeId None. The bind-mode branches below replace it with
        // the active phone mode, unless an external source is bound.
        CalcModeEntity phoneStepCounter = new CalcModeEntity();
        phoneStepCounter.modeId = GOConstants.LogicControl.EnumBindDeviceMode.None.value;
        phoneStepCounter.name = "手机计步";
        phoneStepCounter.icon = R.drawable.go_bind_phone_icon;
        phoneStepCounter.bindIv = R.drawable.go_lv_down;
        phoneStepCounter.name_desc = "";

        // 华为运动健康
        CalcModeEntity huaweiSportHealth = new CalcModeEntity();
        huaweiSportHealth.modeId = EnumBindDeviceMode.Hw_Health.value;
        huaweiSportHealth.name = "华为运动健康";
        huaweiSportHealth.icon = R.drawable.hw_health_icon;
        huaweiSportHealth.bindIv = R.drawable.left_arrow_grey;
        huaweiSportHealth.name_desc = "";

        // 小米运动-华米
        CalcModeEntity huamiSport = new CalcModeEntity();
        huamiSport.modeId = EnumBindDeviceMode.Bind_Xiaomi.value;
        huamiSport.name = "小米运动";
        huamiSport.icon = R.drawable.go_xiaomi_logo;
        huamiSport.bindIv = R.drawable.left_arrow_grey;
        huamiSport.name_desc = "";

        // Misfit
        CalcModeEntity misfit = new CalcModeEntity();
        misfit.modeId = EnumBindDeviceMode.Bind_Misfit.value;
        misfit.name = "Misfit";
        misfit.icon = R.drawable.misfit;
        misfit.bindIv = R.drawable.left_arrow_grey;
        misfit.name_desc = "";

        // 乐心2
        CalcModeEntity lexin2 = new CalcModeEntity();
        lexin2.modeId = EnumBindDeviceMode.Lexin2_Band.value;
        lexin2.name = "乐心运动";
        lexin2.icon = R.drawable.go_bind_lexin2;
        lexin2.bindIv = R.drawable.left_arrow_grey;
        lexin2.name_desc = "";

        // 微信运动
        CalcModeEntity weixin = new CalcModeEntity();
        weixin.modeId = EnumBindDeviceMode.Bind_Wei_Xin.value;
        weixin.name = "微信运动";
        weixin.icon = R.drawable.go_bind_wx;
        weixin.bindIv = R.drawable.left_arrow_grey;
        weixin.name_desc = "";

        // Two separate preferences. The bind device mode is the current source and defaults to
        // None; the phone bind mode is the last chosen phone mode and defaults to Phone_Standard.
        // The phone group's desc comes from the last phone mode even when an external source is
        // active.
        int bindDeviceMode = PreferencesManager.getInstance(mContext).getBindDeviceMode(EnumBindDeviceMode.None.value);
        int bindPhoneMode = PreferencesManager.getInstance(mContext).getBindPhoneBindModePre(EnumBindDeviceMode.Phone_Standard.value);
        if (bindPhoneMode == EnumBindDeviceMode.Phone_Standard.value) {
            phoneStepCounter.desc = "普通计步";
        } else if (bindPhoneMode == EnumBindDeviceMode.Phone_Smart.value) {
            phoneStepCounter.desc = "智能计步";
        } else if (bindPhoneMode == EnumBindDeviceMode.Phone_Inner_Calc.value) {
            phoneStepCounter.desc = "内置计步器计步";
        }
        // The empty branches for Bind_LeXin, Bind_Pacer, Bind_LoveFit and Fit_Band keep those
        // stored modes out of the final else. Without them the phone group would be marked bound
        // while a device is the source.
        if (bindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value) {
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Xiaomi.value) {
            huamiSport.isBind = true;
            huamiSport.bindIv = R.drawable.left_arrow_grey;
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Misfit.value) {
            misfit.isBind = true;
            misfit.bindIv = R.drawable.left_arrow_grey;
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Pacer.value) {
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Wei_Xin.value) {
            weixin.isBind = true;
            weixin.bindIv = R.drawable.left_arrow_grey;
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_LoveFit.value ||
                bindDeviceMode == EnumBindDeviceMode.Fit_Band.value) {
        } else if (bindDeviceMode == EnumBindDeviceMode.Lexin2_Band.value) {
            lexin2.isBind = true;
            lexin2.bindIv = R.drawable.left_arrow_grey;
        } else if (bindDeviceMode == EnumBindDeviceMode.Phone_Smart.value) {
            phoneStepCounter.modeId = EnumBindDeviceMode.Phone_Smart.value;
            phoneStepCounter.isBind = true;
            phoneStepCounter.desc = "智能计步";

            smartSensor.isChecked = true;
        } else if (bindDeviceMode == EnumBindDeviceMode.Phone_Inner_Calc.value) {
            phoneStepCounter.modeId = EnumBindDeviceMode.Phone_Inner_Calc.value;
            phoneStepCounter.isBind = true;
            phoneStepCounter.desc = "内置计步器计步";

            if (innerCalc != null) {
                innerCalc.isChecked = true;
            }
        } else {
            phoneStepCounter.modeId = EnumBindDeviceMode.Phone_Standard.value;
            phoneStepCounter.isBind = true;
            phoneStepCounter.desc = "普通计步";

            standardSensor.isChecked = true;
        }

        // The list shows the phone group first, then the Hw_Health group only when isEmui reports
        // that ROM, then the Bind_Wei_Xin group.
        mGroupCalcModeEntityList.add(phoneStepCounter);
        if (RomUtil.isEmui()) {
            mGroupCalcModeEntityList.add(huaweiSportHealth);
        }
        mGroupCalcModeEntityList.add(weixin);
    }


    // 请求服务器绑定设备或切换计步模式
    private void netGetXmAccessToken(final EnumBindDeviceMode bindDeviceMode, final CalcModeEntity group, final CalcModeEntity.CalcPhoneModeEntity child, final String mac) {

        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // The progress dialog is shown only while the activity is not finishing, since attaching a
        // window to a finishing activity can fail.
        if(!isFinishing()){
            if (bindDeviceMode == EnumBindDeviceMode.Phone_Standard || bindDeviceMode == EnumBindDeviceMode.Phone_Smart || bindDeviceMode == EnumBindDeviceMode.Phone_Inner_Calc) {
                showProgressDialog("校验中",getString(R.string.bindPhoneTip));
            } else {
                showProgressDialog("校验中", getString(R.string.bindMamboSN));
            }
        }


        GoXmDeviceBindRequest request = new GoXmDeviceBindRequest();

        String type = "authorization";
        String device = "jibuqi";
        if (bindDeviceMode == EnumBindDeviceMode.Bind_Xiaomi || bindDeviceMode == EnumBindDeviceMode.Bind_Misfit) {
            // Bind_Xiaomi and Bind_Misfit need a code. If mTempCode is empty the method returns
            // without a request.
            if(TextUtils.isEmpty(mTempCode)) {
                return;
            }

            type = "callback_token";
            if (bindDeviceMode == EnumBindDeviceMode.Bind_Misfit) { // misfit
                request.setGrant_type("authorization_token");
                request.setDevice("misfit");
                request.setCode(mTempCode);
                type = "authorization_token";
                device = "misfit";
            } else { // 华米
                request.setCode(mTempCode);
                device = "huami";
            }
        } else if (bindDeviceMode == EnumBindDeviceMode.Lexin2_Band || bindDeviceMode.Bind_Pacer == bindDeviceMode) { // 乐心2
            if (bindDeviceMode == EnumBindDeviceMode.Lexin2_Band) {
                request.setCode(mTempCode);
                device = "lexin";
                type = "authorization";
            } else {
                request.setGrant_type("virtual");
                request.setDevice("jibuqi");
                device = "jibuqi";
                type = "virtual";
            }
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Wei_Xin) { // 微信
            request.setGrant_type("virtual");
            request.setDevice("weixin");
            type = "virtual";
            device = "weixin";
        } else if (bindDeviceMode == EnumBindDeviceMode.Hw_Health) { // 华为运动健康
            request.setCode(mTempCode);
            type = "virtual";
            device = "HuaWeiHealth";
        } else if (bindDeviceMode == EnumBindDeviceMode.Phone_Standard) { // 手机普通计步
            type = "virtual";
            device = "android_normal";
            request.setGrant_type("virtual");
            request.setDevice("android_normal");
        } else if (bindDeviceMode == EnumBindDeviceMode.Phone_Smart) { // 手机智能计步
            type = "virtual";
            device = "android_ai";
            request.setGrant_type("virtual");
            request.setDevice("android_ai");
        } else if (bindDeviceMode == EnumBindDeviceMode.Phone_Inner_Calc){ // 手机内置计步器计步
            type = "virtual";
            device = "android_self";
            request.setGrant_type("virtual");
            request.setDevice("android_self");
        } else if (bindDeviceMode == EnumBindDeviceMode.Bind_LoveFit) { // LoveFit
            type = "virtual";
            device = "lovefit";
            request.setGrant_type("virtual");
            request.setDevice("lovefit");
            // For BLE devices the MAC is copied into mTempCode, because that field is what the
            // bindDevice call sends as the code.
            mTempCode = mac;
            request.setCode(mac);
        } else if (bindDeviceMode == EnumBindDeviceMode.Fit_Band) { // Fit律动
            type = "virtual";
            device = "fitband";
            request.setGrant_type("virtual");
            request.setDevice("fitband");
            mTempCode = mac;
            request.setCode(mac);
        } else {
            // Any other mode, for example Bind_LeXin, sends no request here.
            return;
        }
        request.setUser_id(GOConstants.uid);

        LogUtil.e(TAG, "device = " + device);
        // The call is made from the type, mTempCode and device values chosen above, with a fixed
        // first argument of "grant". Example: Phone_Smart sends bindDevice("grant", "virtual",
        // mTempCode, "android_ai", vcode).
        RestClient.api().bindDevice("grant", type, mTempCode, device, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.BindDevice>() {
                    @Override
                    public void onResponse(Call<ReceiveData.BindDevice> call, Response<ReceiveData.BindDevice> response) {
                        // Hidden first on every response, including ones with an empty body that
                        // return early just below.
                        hiddenProgressDialog();

                        if (response == null || response.body() == null) {
                            return;
                        }
                        Misfit_Token = null;

                        if (response.body().isSuccess()) {
                            // Phone-mode success: unchecks every child, checks the tapped one,
                            // marks the phone group bound and labels it with the child's name.
                            // Both the last phone mode and the current bind mode are saved as
                            // child.modeId, mobile counting is switched on, and a startCounting
                            // broadcast is sent.
                            if (bindDeviceMode == EnumBindDeviceMode.Phone_Standard
                                    || bindDeviceMode == EnumBindDeviceMode.Phone_Smart
                                    || bindDeviceMode == EnumBindDeviceMode.Phone_Inner_Calc) {
                                for (CalcModeEntity.CalcPhoneModeEntity entity : mChildPhoneCalcModeEntityList) {
                                    entity.isChecked = false;
                                }
                            child.isChecked = true;
                            group.isBind = true;
                            group.desc = child.name;
                            PreferencesManager.getInstance(GOBindDeviceNewActivity.this.mContext).setPhoneBindModePre(child.modeId);
                            PreferencesManager.getInstance(GOBindDeviceNewActivity.this.mContext).setBindDeviceMode(child.modeId);
                            Preferences.getPreferences(mContext).putBoolean("useMobileStepCounter", true);
                            Intent stepIntent = new Intent("setp_change");
                            stepIntent.putExtra("flag", "startCounting");
                            LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this).sendBroadcast(stepIntent);


                                if (bindDeviceMode.value == EnumBindDeviceMode.Phone_Standard.value) {
                                    showToast("开启标准计步");

                                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_SELECTED_STANDARD_CALC");
                                } else if (bindDeviceMode.value == EnumBindDeviceMode.Phone_Smart.value) {
                                    // Smart and built-in modes turn the keep-light preference off.
                                    // Every phone mode then sends the keep-light status broadcast
                                    // so listeners can read the new value.
                                    Preferences.getPreferences(mContext).putBoolean("mobileKeepLigint", false);
                                    showToast("开启智能计步");
                                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_SELECTED_SMART_CALC");
                                } else if (bindDeviceMode.value == EnumBindDeviceMode.Phone_Inner_Calc.value) {
                                    showToast("开启内置计步器计步");
                                    Preferences.getPreferences(mContext).putBoolean("mobileKeepLigint", false);
                                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_SELECTED_INNER_CALC");
                                }

                                LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(
                                    new Intent("broadcast_action_change_keep_light_statue"));

                            mCalcAdapter.notifyDataSetChanged();
                            // Phone-mode success ends here. It does not run the shared
                            // device-success part below, so it neither opens the unbind screen nor
                            // finishes.
                            return;
                        } else {
                            // Device success: today's phone step data is deleted first, because
                            // the new source takes over the count for the day.
                            GoStepDataManager.getInstance().deleteCurrenDateData(); // 删除今天的手机步行数据

                            if (bindDeviceMode == EnumBindDeviceMode.Bind_Xiaomi) { // 华米
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Bind_Xiaomi);

                                // Retrofit delivers enqueue callbacks on the Android main thread,
                                // so this Handler posts to the main looper. The broadcast goes out
                                // 1000 ms later, even if the activity has finished by then,
                                // because mContext is captured.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(new Intent(
                                                "BROADCAST_ACTION_LOVEFIT_BIND_XM_MF_SUCCESS"));
                                    }
                                }, 1000);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Lexin2_Band) { // 乐心
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Lexin2_Band);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(new Intent(
                                                "BROADCAST_ACTION_LOVEFIT_BIND_XM_MF_SUCCESS"));
                                    }
                                }, 1000);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Misfit) { // Misfit
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Bind_Misfit);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(new Intent(
                                                "BROADCAST_ACTION_LOVEFIT_BIND_XM_MF_SUCCESS"));
                                    }
                                }, 1000);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Pacer) {
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Bind_Pacer);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Bind_Wei_Xin) { // 微信
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Bind_Wei_Xin);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Hw_Health) { // 华为运动健康
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Hw_Health);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Bind_LoveFit) {
                                // The MAC is stored in the preferences and in userInfo before
                                // bindDeviceSuccess runs, so the user_info file that
                                // bindDeviceSuccess writes already contains it.
                                PreferencesManager.getInstance(GOBindDeviceNewActivity.this).setBindMovesDeviceMacAddress(mac);
                                GOConstants.userInfo.setDevice_card(mac);
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Bind_LoveFit);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(new Intent(
                                                "BROADCAST_ACTION_LOVEFIT_BIND_LOVEFIT_SUCCESS"));
                                    }
                                }, 1000);
                            } else if (bindDeviceMode == EnumBindDeviceMode.Fit_Band) {
                                PreferencesManager.getInstance(GOBindDeviceNewActivity.this).setBindMovesDeviceMacAddress(mac);
                                GOConstants.userInfo.setDevice_card(mac);
                                GOBindDeviceNewActivity.this.bindDeviceSuccess(EnumBindDeviceMode.Fit_Band);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 绑定法特律动成功
                                        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this.mContext).sendBroadcast(new Intent(
                                                "BROADCAST_ACTION_FITBAND_BIND_SUCCESS"));
                                    }
                                }, 1000);
                            }
                        }

                        // A static flag on GOMainActivity that records that a device bind has
                        // succeeded.
                        GOMainActivity.First_Bind_Device_Success = true; // 表示已经绑定过Device

                        showToast("授权成功");

                        mCalcAdapter.notifyDataSetChanged();
                        // After the rows are refreshed, the unbind screen opens and this screen
                        // finishes right after.
                        Intent intent = new Intent(GOBindDeviceNewActivity.this, GOUnbindDeviceActivity.class);
                        startActivityForResult(intent, 200);

                            // 绑定成功，销毁当前页面
                            finish();
                        } else {
                            // Rule 100 sends Bind_Xiaomi and Lexin2_Band to their grant guides.
                            // Other modes that get rule 100 see nothing. Any other failure shows
                            // the server's message.
                            if (response.body().getRule() == 100) {
                                // 需要引导
                                if (bindDeviceMode == EnumBindDeviceMode.Bind_Xiaomi) {
                                    startActivity(new Intent(GOBindDeviceNewActivity.this, GOXiaomiGrantTipActivity.class));
                                } else if (bindDeviceMode == EnumBindDeviceMode.Lexin2_Band) {
                                    startActivity(new Intent(GOBindDeviceNewActivity.this, GOLeXinGrantTipActivity.class));
                                }
                            } else {
                                showToast(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.BindDevice> call, Throwable t) {
                        // A network failure hides the dialog and clears the pending token without
                        // showing the user a message.
                        hiddenProgressDialog();

                        Misfit_Token = null;
                    }
                });
    }

    // 处理授权、绑定页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == GOHuaMiLoginGrantActivity.BIND_HUAMI_RESULT_OK) { // 获取华米token
            if (data == null || data.getExtras() == null) {
                return;
            }
            String mo = data.getExtras().getString("Bind_Huami_Status", "");
            if (TextUtils.isEmpty(mo)) {
                showToast("授权失败，请重试");
            } else {
                // The code is stored in mTempCode before the call, because netGetXmAccessToken
                // reads it from there for Bind_Xiaomi.
                mTempCode = mo;
                netGetXmAccessToken(EnumBindDeviceMode.Bind_Xiaomi, null, null, null);
            }
        } else if (resultCode == GOLexinLoginGrantActivity.BIND_LEXIN_RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            String mo = data.getExtras().getString("Bind_Lexin_Status", "");
            if (TextUtils.isEmpty(mo)) {
                showToast("授权失败，请重试");
            } else {
                mTempCode = mo;
                netGetXmAccessToken(EnumBindDeviceMode.Lexin2_Band, null, null, null);
            }
        } else if (resultCode == GOUnbindDeviceActivity.RESULT_OK_UNBIND) { // 解绑设备

            // 1、更新绑定项状态
            for (CalcModeEntity entity : mGroupCalcModeEntityList) {
                entity.isBind = false;
                if (entity.modeId == EnumBindDeviceMode.Bind_Xiaomi.value || entity.modeId == EnumBindDeviceMode.Bind_Misfit.value) {
                    entity.bindIv = R.drawable.left_arrow_grey;
                } else {
                    entity.bindIv = R.drawable.left_arrow_grey;
                }
            }

            LogUtil.dd(TAG, "解绑成功...");

            // 2、恢复上一次的手机步行模式，并更新状态、描述
            int bindPhoneMode = PreferencesManager.getInstance(mContext).getBindPhoneBindModePre(EnumBindDeviceMode.Phone_Standard.value);
            for (CalcModeEntity.CalcPhoneModeEntity entity : mChildPhoneCalcModeEntityList) {
                entity.isChecked = false;

                // Edge case: if the saved phone mode is Phone_Inner_Calc but this phone has no
                // step counter, no child matches, and group 0 stays unbound with its old desc.
                if (entity.modeId == bindPhoneMode) { // 获取上一次手机步行模式
                    entity.isChecked = true;
                    mGroupCalcModeEntityList.get(0).isBind = true;
                    mGroupCalcModeEntityList.get(0).desc = entity.name;
                }
            }
            mCalcAdapter.notifyDataSetChanged();

            // 3、如果是内置计步器计步，则不显示解绑成功的弹窗
            if (PreferencesManager.getInstance(GOBindDeviceNewActivity.this).getBindDeviceMode(0) != EnumBindDeviceMode.Phone_Inner_Calc.value) {
                showUnbindSuccessDialog();
            }
        } else if (resultCode == GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK) { // 绑定LoveFit
            if (data == null || data.getExtras() == null) {
                return;
            }
            String mo = data.getExtras().getString("Bind_Misfit_Status", "");
            if (TextUtils.isEmpty(mo)) {
                showToast("蓝牙设备地址错误，请重试");
            } else {
                // The MAC is passed as mac, not through mTempCode; netGetXmAccessToken copies it
                // into mTempCode itself.
                netGetXmAccessToken(EnumBindDeviceMode.Bind_LoveFit, null, null, mo);
            }
        } else if (resultCode == 1000) { // 授权Misfit
            if (data == null || data.getExtras() == null) {
                return;
            }
            String mo = data.getExtras().getString("Bind_Misfit_Status", "");
            if (TextUtils.isEmpty(mo)) {
                showToast("授权失败，请重试");
            } else {
                mTempCode = mo;
                netGetXmAccessToken(EnumBindDeviceMode.Bind_Misfit, null, null, null);
            }
        } else if (resultCode == GOBindFitBandActivity.BIND_FITBAND_RESULT_OK) { // 绑定Fit律动
            if (data == null || data.getExtras() == null) {
                return;
            }
            String mo = data.getExtras().getString("Bind_Misfit_Status", "");
            if (TextUtils.isEmpty(mo)) {
                showToast("蓝牙设备地址错误，请重试");
            } else {
                // 绑定Fit律动
                netGetXmAccessToken(EnumBindDeviceMode.Fit_Band, null, null, mo);
            }
        }


        // The base class receives every result after the local handling, including codes that
        // matched none of the branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(Misfit_Token)) {
            mTempCode = Misfit_Token;
            netGetXmAccessToken(EnumBindDeviceMode.Bind_Misfit, null, null, null);
        }
    }

    // 绑定设备成功
    private void bindDeviceSuccess(EnumBindDeviceMode bindDeviceMode) {
        if (bindDeviceMode == null) {
            return;
        }

        FileUtil.writeFile(this, "user_info", JSON.toJSONString(GOConstants.userInfo));

        for (CalcModeEntity.CalcPhoneModeEntity entity : mChildPhoneCalcModeEntityList) {
            entity.isChecked = false;
        }
        for (CalcModeEntity entity : mGroupCalcModeEntityList) {
            // Example: for Bind_Wei_Xin the weixin group becomes bound and the phone group, whose
            // modeId differs, becomes unbound.
            if (entity.modeId == bindDeviceMode.value) {
                entity.isBind = true;
                entity.bindIv = R.drawable.left_arrow_grey;
            } else {
                entity.isBind = false;
            }
        }

        // 绑定设备成功，则切换关闭手机计步,使用设备计步
        Preferences.getPreferences(mContext).putBoolean("useMobileStepCounter", false);
        Intent stepIntent = new Intent("setp_change");
        stepIntent.putExtra("flag", "stopCounting");
        LocalBroadcastManager.getInstance(GOBindDeviceNewActivity.this).sendBroadcast(stepIntent);

        int bindDeviceModePre = PreferencesManager.getInstance(this).getBindDeviceMode(-1);
        if (bindDeviceMode.value != bindDeviceModePre
                && bindDeviceMode.value != EnumBindDeviceMode.Bind_Xiaomi.value) {
            int value = bindDeviceMode.value;
            int leXinValue = EnumBindDeviceMode.Bind_LeXin.value;
        }
        // Saved last. From then on the stored-mode check in the click handler shows the
        // unbind-first toast for any other external source.
        PreferencesManager.getInstance(this).setBindDeviceMode(bindDeviceMode.value);
    }

    // 小米账号授权
    private void bindXiammiDevice() {
        // 获取小米账号客户端授权，需填入AppId和RedirectUrl
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(0L)
                .setRedirectUrl("http://203.0.113.10/mi.php")
                .setScope(new int[]{3, 1})
                .startGetOAuthCode(GOBindDeviceNewActivity.this);

        // future.getResult() is called on a worker thread so that waiting for the result stays off
        // the UI thread; the outcome reaches the UI only as a Handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final XiaomiOAuthResults result = future.getResult();
                    if (result.hasError()) {
                        LogUtil.e("1111", "errorCode = " + result.getErrorCode() + "; errorMessage =" + result.getErrorMessage());

                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        String macAlgorithm = result.getMacAlgorithm();

                        String code = result.getCode();
                        LogUtil.e("1111", "macAlgorithm =" + macAlgorithm +
                                "; getTokenType =" + result.getTokenType() + "; getScopes =" + result.getScopes() + " statue = " + result.getState());
                        if (TextUtils.isEmpty(code)) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            // mTempCode is set before message 1 is sent, so the Bind_Xiaomi
                            // request that case 1 makes reads the new code.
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

    // 处理小米授权结果
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    netGetXmAccessToken(EnumBindDeviceMode.Bind_Xiaomi, null, null, null);
                    break;
                case 2:
                    showToast("授权失败，请重试");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 绑定乐心2，获取乐心2授权码
    private void bindLexin2Device() {
        // onActivityResult recognises the reply by BIND_LEXIN_RESULT_OK, not by request code 1007.
        startActivityForResult(new Intent(this, GOLexinLoginGrantActivity.class), 1007);
    }

    // 绑定华米
    private void bindHuaMiDevice() {
        // The reply is recognised by BIND_HUAMI_RESULT_OK, not by request code 1005.
        startActivityForResult(new Intent(this, GOHuaMiLoginGrantActivity.class), 1005);
    }

    //**********************下面是扫描蓝牙代码
    private List<DeviceType> getScanDeviceList() {
        // Limits a device search to the PEDOMETER device type.
        List<DeviceType> deviceList = new ArrayList<DeviceType>();
        deviceList.add(DeviceType.PEDOMETER);
        return deviceList;
    }

    /**
     * Holds at most one device, because the search callback clears the list before each add.
     */
    private ArrayList<BleDevice> mDeviceList = new ArrayList<>();
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    private Handler mLovefitHandler = new Handler();
    private boolean mFindDeviceSuccess = false;
    /**
     * Keeps only results whose pair status is 1. It hands the work to the UI thread because it
     * hides the progress dialog and changes fields that the UI reads.
     */
    private SearchCallback mLsScanCallback = new SearchCallback() {
        @Override
        public void onSearchResults(final LsDeviceInfo lsDevice) {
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
                        LogUtil.dd(TAG, "deviceExists()  = " + mDeviceList.size());
                    }
                }
            });

        }
    };
    /**
     * A pairResult of 0 with a device counts as success, and the device id is then checked with
     * the server. Any other result shows a pairing failure toast on the UI thread.
     */
    private PairCallback pairCallback = new PairCallback() {
        @Override
        public void onPairResults(final LsDeviceInfo lsDevice, int pairResult) {
            mDevice = lsDevice;
            LogUtil.dd(TAG, "[pairCallback] status = " + pairResult + ";lsDevice = " + lsDevice);
            if (lsDevice != null && pairResult == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindingBLEDeviceRequest request = new BindingBLEDeviceRequest();
                        request.setCode(lsDevice.getDeviceId());
                        request.setUser_id(GOConstants.uid);
                        request.setFunc("verify_device_new");
                        request.setType(0);
                        // Checks isFinishing before showing the dialog, because pairing can finish
                        // after the user has left the screen.
                        if (!isFinishing()) {
                            showProgressDialog("校验中", getString(R.string.checkingMamboSN));
                        }
                        // The server checks the device id with "verify_device_new" and type 0.
                        // Only its isSuccess decides whether the device is bound.
                        RestClient.api().checkMamboSN("verify_device_new", 0, lsDevice.getDeviceId(), GOConstants.vcode).enqueue(new Callback<ReceiveData.CheckMamboSN>() {
                            @Override
                            public void onResponse(Call<ReceiveData.CheckMamboSN> call, Response<ReceiveData.CheckMamboSN> response) {
                                hiddenProgressDialog();
                                if (response == null || response.body() == null) {
                                    return;
                                }
                                if (response.body().isSuccess()) {
                                    // The device is saved before bindDeviceSuccess runs, then the
                                    // Bind_LeXin mode is saved and today's phone steps are
                                    // cleared.
                                    savePairedDevice(lsDevice);
                                    bindDeviceSuccess(EnumBindDeviceMode.Bind_LeXin);
                                    GoStepDataManager.getInstance().deleteCurrenDateData(); // 绑定乐心成功，清空今天的手机步行数据
                                    // The OK button of the success dialog finishes the screen. The
                                    // code after show() runs at once and does not wait for that
                                    // button.
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("一起走")
                                            .setMessage("恭喜您，成功绑定智能手环计步器")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).create().show();
                                    // Rebuilds the rows. With Bind_LeXin now stored,
                                    // initBindDataSource reaches its empty Bind_LeXin branch, so
                                    // the phone group comes out unbound.
                                    initData();
                                    Intent intent = new Intent(GOBindDeviceNewActivity.this, GOUnbindDeviceActivity.class);
                                    startActivityForResult(intent, 200);
                                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_BINDING_DEVICE");
                                } else {
                                    // A rejected device shows the server's message. Its button
                                    // finishes the screen, while back or a tap outside only closes
                                    // the dialog.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle(R.string.prompt_warning);
                                    builder.setIcon(android.R.drawable.ic_dialog_info);
                                    builder.setMessage(response.body().getMsg());
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(R.string.iKnow, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    Dialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ReceiveData.CheckMamboSN> call, Throwable t) {
                                // On a network failure the user gets a toast and can retry; the
                                // screen stays open.
                                showToast("数据请求失败，请稍后重试");
                                hiddenProgressDialog();
                            }
                        });
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("配对失败，请稍后重试");
                    }
                });
            }
        }
    };

    /**
     * Keeps a single paired device. The list is created or emptied, the new device is added and
     * the list is written to the DEVICE_LIST file. The bind time is stored at minute precision
     * under the device id, and device_type is set to 1.
     */
    private void savePairedDevice(LsDeviceInfo lsDevice) {
        BleDevice aDevice = new BleDevice(lsDevice);
        if (pairDeviceList == null) {
            pairDeviceList = new ArrayList<BleDevice>();
        } else {
            pairDeviceList.clear();
        }
        pairDeviceList.add(aDevice);
        FileUtil.writeParcelableList(this, DEVICE_LIST, pairDeviceList);
        Date date = new Date();
        // Locale.CHINA fixes how the pattern is formatted, so the same stored string is produced
        // whatever the phone's language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String bindTs = dateFormat.format(date);
        Preferences.getPreferences(GOApp.getCurrentApp()).putString(aDevice.getDeviceId(), bindTs);
        Preferences.getPreferences(this).putInt("device_type", 1);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hiddenProgressDialog();
    }

    /**
     * Always dismisses the current dialog, then opens an indeterminate ProgressDialog. The back
     * key can cancel it, but a tap outside cannot.
     */
    private void showProgressDialog(String title, String msg) {
        hiddenProgressDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            return;
        }
        progressDialog = ProgressDialog.show(this, title, msg, true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call repeatedly. It does nothing when no dialog exists, and always leaves the field
     * null.
     */
    private void hiddenProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The click listener is attached to the whole inflated layout, so a tap anywhere on the
     * content closes the dialog. Back and outside taps are disabled.
     */
    public void showUnbindSuccessDialog() {
        final android.app.AlertDialog warningDialog = new android.app.AlertDialog.Builder(
                GOBindDeviceNewActivity.this).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
        View dialog_view = LayoutInflater.from(GOBindDeviceNewActivity.this).inflate(R.layout.go_dialog_unbind_tip, null);
        dialog_view.findViewById(R.id.ok_tv);
        dialog_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });

        warningDialog.setView(dialog_view);
        warningDialog.show();
    }
}
