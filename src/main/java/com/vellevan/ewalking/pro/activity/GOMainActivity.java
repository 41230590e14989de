/*
 * Hosts the four bottom tabs and ties them to the phone step counter, the band services and the
 * server. onCreate builds the tabs and registers a local broadcast receiver. It then binds the
 * saved band's service, starts phone counting if enabled, and fetches config and extension
 * modules. onResume handles bind changes, refreshes the sport tab, uploads steps and fetches
 * unread counts. Static helpers turn the saved bind mode into start or stop flags for
 * StepCounterService, and network callbacks write to preferences and static GOConstants fields
 * before refreshing the sport tab.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumMainUIShowMode;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.device.fitband.GoBluetoothLeService;
import com.vellevan.ewalking.pro.devices.lovefit.AirBLEService;
import com.vellevan.ewalking.pro.model.net.GoMessageCountResponse;
import com.vellevan.ewalking.pro.model.net.GoUploadPaceRequest;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.service.StepCounterService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 主界面: 运动 / 活动 / 资讯 / 我的 四个页签, 负责手机计步服务的启停和步数上传.
 */
public class GOMainActivity extends GOBaseActivity implements View.OnClickListener {
    private static final String TAG = "GOMainActivity";

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
     * older instance being destroyed does not wipe a newer one.
     */
    public static GOMainActivity instance = null;
    // 非手机计步设备绑定成功后置为 true, 回到主界面时停止手机计步
    public static boolean First_Bind_Device_Success = false;
    public static boolean mIsLovefitNear = false;
    /**
     * It starts as an empty object so readers never see null, and netMessageCount replaces it with
     * the server's counts.
     */
    public static GoMessageCountResponse.MessageCountInfo mMessageCountInfo = new GoMessageCountResponse.MessageCountInfo();

    private static final int TAB_SPORT = 0;
    private static final int TAB_ACTION = 1;
    private static final int TAB_NEWS = 2;
    private static final int TAB_ME = 3;

    /**
     * Indexed by the TAB_ constants. Entries stay null until a tab is first shown, or until it is
     * found by tag after a restore.
     */
    private final Fragment[] mTabFragments = new Fragment[4];
    private TextView[] mTabViews;
    /**
     * -1 means no tab has been shown yet. That makes the first setTabSelection call look for
     * fragments the FragmentManager restored.
     */
    private int mCurrentTab = -1;
    /**
     * Holds the time of the last back press that showed the exit hint, which onKeyDown compares
     * against a 2000 ms window.
     */
    private long mExitTime = 0;
    private BroadcastReceiver mLocalReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_main_tabs);
        instance = this;

        mTabViews = new TextView[]{
                (TextView) findViewById(R.id.main_tab_sport_tv),
                (TextView) findViewById(R.id.main_tab_action_tv),
                (TextView) findViewById(R.id.main_tab_news_tv),
                (TextView) findViewById(R.id.main_tab_me_tv)};
        for (TextView tab : mTabViews) {
            tab.setOnClickListener(this);
        }
        // 协会活动页签只对开通了社团模块的公司显示
        mTabViews[TAB_ACTION].setVisibility(GOConstants.LogicControl.Is_Show_Society ? View.VISIBLE : View.GONE);
        // The sport tab is always selected first, and the early return cannot trigger here because
        // mCurrentTab is still -1.
        setTabSelection(TAB_SPORT);

        registerLocalReceiver();
        bindBandService();
        // Phone counting defaults to on when the preference has never been written.
        if (Preferences.getPreferences(this).getBoolean("useMobileStepCounter", true)) {
            startCountingStatic();
        }
        // At startup, config is fetched only when none is cached. Later refreshes come through the
        // NEED_UPDATE_CONFIG broadcast.
        if (TextUtils.isEmpty(GOApp.getPreferenceManager().getDailyConfig(""))) {
            netUpdateConfig();
        }
        netExtendInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is used up here, so counting stops once after a device bind and not on every
        // resume.
        if (First_Bind_Device_Success) {
            First_Bind_Device_Success = false;
            stopCountingStatic();
        } else if (Preferences.getPreferences(this).getBoolean("useMobileStepCounter", true)
                && isPhoneMode(PreferencesManager.getInstance(this).getBindDeviceMode(EnumBindDeviceMode.None.value))) {
            // 解绑设备后回到主界面, 手机重新计步
            startCountingStatic();
        }
        // These run on every resume, so the sport tab, the step upload and the unread counts catch
        // up on time spent away.
        updateMainData();
        netUploadPace();
        netMessageCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tab_sport_tv) {
            setTabSelection(TAB_SPORT);
        } else if (id == R.id.main_tab_action_tv) {
            setTabSelection(TAB_ACTION);
        } else if (id == R.id.main_tab_news_tv) {
            setTabSelection(TAB_NEWS);
        } else if (id == R.id.main_tab_me_tv) {
            setTabSelection(TAB_ME);
        }
    }

    /**
     * 页签第一次选中时才创建, 之后只做 show/hide, 页签收到 onHiddenChanged.
     */
    public void setTabSelection(int index) {
        // Selecting the current tab again does nothing, so no empty transaction is committed.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Usually only the visible tab needs hiding. On the first call, fragments tagged tab0 to
        // tab3 may already exist after the activity is recreated, so they are picked up and hidden
        // rather than added a second time.
        if (mCurrentTab >= 0) {
            transaction.hide(mTabFragments[mCurrentTab]);
        } else {
            for (int i = 0; i < mTabFragments.length; i++) {
                mTabFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mTabFragments[i] != null) {
                    transaction.hide(mTabFragments[i]);
                }
            }
        }
        // Example: the first tap on the me tab (index 3) creates the fragment and adds it with tag
        // tab3. A later tap finds mTabFragments[3] set and only shows it.
        if (mTabFragments[index] == null) {
            mTabFragments[index] = createTab(index);
            transaction.add(R.id.main_content_layout, mTabFragments[index], "tab" + index);
        } else {
            transaction.show(mTabFragments[index]);
        }
        // Allowing state loss means a switch made after onSaveInstanceState does not throw
        // IllegalStateException. That change may be missing after a restore.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
            // Every tab gets its selected state and colour set, so only the chosen one looks
            // active.
            mTabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.main_tab_text_selected : R.color.main_tab_text_default));
        }
        mCurrentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_ACTION:
                return new GOActivityFragment();
            case TAB_NEWS:
                return new GOHomeExtendNewsFragment();
            case TAB_ME:
                return new GOMeFragment();
            default:
                // Any index other than the three named tabs falls back to the sport fragment.
                return new GOSportFragment();
        }
    }

    private GOSportFragment getSportFragment() {
        // Null until the sport tab has been created or restored, so every caller checks for null.
        return (GOSportFragment) mTabFragments[TAB_SPORT];
    }

    /**
     * 计步服务每记一次步调用一次, 可能来自非主线程.
     */
    public void updateMainData() {
        // Posted to the UI thread because fragment views may only be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GOSportFragment sportFragment = getSportFragment();
                if (sportFragment != null) {
                    sportFragment.updateStepData();
                }
            }
        });
    }

    public static boolean initSersonStepCounter() {
        return GOBindDeviceNewActivity.initSersonStepCounter();
    }

    /**
     * Static, so these can be called without an activity instance. They always use the application
     * context from GOApp.
     */
    public static void startCountingStatic() {
        sendStepServiceFlag(GOApp.getCurrentApp(), true);
    }

    public static void stopCountingStatic() {
        sendStepServiceFlag(GOApp.getCurrentApp(), false);
    }

    /**
     * 按当前计步方式告诉计步服务开始或停止: 内置计步器走传感器, 标准/智能走原生计步,
     * 绑定了手环等设备时手机不计步.
     */
    private static void sendStepServiceFlag(Context context, boolean start) {
        // The mode comes from preferences with None as the default. None counts as a phone mode,
        // so with no saved device the phone does the counting.
        int mode = PreferencesManager.getInstance(context).getBindDeviceMode(EnumBindDeviceMode.None.value);
        boolean phoneMode = isPhoneMode(mode);
        int flag;
        // Worked cases: starting with Phone_Inner_Calc gives FLAG_PHONE_START. Starting with
        // Phone_Smart sets ifOpenSmartCalcStep to true and gives FLAG_START. Starting while a band
        // mode is saved falls into the else branch, so the service is told to stop.
        if (start && phoneMode) {
            if (mode == EnumBindDeviceMode.Phone_Inner_Calc.value) {
                flag = StepCounterService.FLAG_PHONE_START;
            } else {
                // This is set before startService, so it already holds the choice when the intent
                // goes out. Phone_Standard and None set it to false.
                StepCounterService.ifOpenSmartCalcStep = mode == EnumBindDeviceMode.Phone_Smart.value;
                flag = StepCounterService.FLAG_START;
            }
        } else {
            // The stop flag follows the saved mode: Phone_Inner_Calc has its own stop flag, and
            // every other mode, band modes included, sends FLAG_STOP.
            flag = mode == EnumBindDeviceMode.Phone_Inner_Calc.value ? StepCounterService.FLAG_PNONE_STOP : StepCounterService.FLAG_STOP;
        }
        LogUtil.dd(TAG, "step service flag = " + flag + "; mode = " + mode);
        Intent intent = new Intent(context, StepCounterService.class);
        intent.putExtra("flag", flag);
        // startService delivers the flag to the service and creates the service first if it is not
        // running.
        context.startService(intent);
    }

    /**
     * None, Phone_Standard, Phone_Smart and Phone_Inner_Calc count on the phone. Any other mode,
     * such as a bound band, does not.
     */
    private static boolean isPhoneMode(int mode) {
        return mode == EnumBindDeviceMode.None.value || mode == EnumBindDeviceMode.Phone_Standard.value
                || mode == EnumBindDeviceMode.Phone_Smart.value || mode == EnumBindDeviceMode.Phone_Inner_Calc.value;
    }

    private void registerLocalReceiver() {
        // The actions are plain strings that must match the senders exactly. LocalBroadcastManager
        // delivers only broadcasts sent inside this app.
        IntentFilter filter = new IntentFilter("setp_change");
        filter.addAction("BROADCAST_ACTION_NET_UPLOAD_DATA");
        filter.addAction("BROADCAST_ACTION_NET_UPLOAD_Hw_DATA");
        filter.addAction("NEED_UPDATE_CONFIG");
        filter.addAction("BROADCAST_ACTION_TIME_ERROR");
        filter.addAction("broadcast_action_change_keep_light_statue");
        filter.addAction("BROADCAST_ACTION_LOVEFIT_BIND_LOVEFIT_SUCCESS");
        filter.addAction("BROADCAST_ACTION_FITBAND_BIND_SUCCESS");
        filter.addAction("BROADCAST_ACTION_UNBIND_LOVEFIT_SERVICE");
        filter.addAction("BROADCAST_ACTION_UNBIND_FITBAND_SERVICE");
        mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("setp_change".equals(action)) {
                    // Any flag other than startCounting, including a missing one, stops counting.
                    if ("startCounting".equals(intent.getStringExtra("flag"))) {
                        startCountingStatic();
                    } else {
                        stopCountingStatic();
                    }
                    updateMainData();
                } else if ("BROADCAST_ACTION_NET_UPLOAD_DATA".equals(action)) {
                    netUploadPace();
                } else if ("BROADCAST_ACTION_NET_UPLOAD_Hw_DATA".equals(action)) {
                    // The extra names the preference key that holds the cached data to upload.
                    netUploadHwData(intent.getStringExtra("Hw_Data_Type_Key"));
                } else if ("NEED_UPDATE_CONFIG".equals(action)) {
                    netUpdateConfig();
                } else if ("BROADCAST_ACTION_TIME_ERROR".equals(action)) {
                    showWaringTimeDialog();
                } else if ("BROADCAST_ACTION_LOVEFIT_BIND_LOVEFIT_SUCCESS".equals(action) || "BROADCAST_ACTION_FITBAND_BIND_SUCCESS".equals(action)) {
                    // Both bind-success actions go through bindBandService, which picks the
                    // service class from the saved mode.
                    bindBandService();
                } else if ("BROADCAST_ACTION_UNBIND_LOVEFIT_SERVICE".equals(action) || "BROADCAST_ACTION_UNBIND_FITBAND_SERVICE".equals(action)) {
                    unbindBandService();
                } else if ("broadcast_action_change_keep_light_statue".equals(action)) {
                    GOSportFragment sportFragment = getSportFragment();
                    if (sportFragment != null) {
                        boolean keepLight = Preferences.getPreferences(GOMainActivity.this).getBoolean("mobileKeepLigint", false);
                        // The keep-light preference is read when the broadcast arrives, and it
                        // defaults to off.
                        sportFragment.updateCalcUI(keepLight ? EnumMainUIShowMode.KEEP_LIGHT_OPEN : EnumMainUIShowMode.KEEP_LIGHT_CLOSE);
                    }
                }
            }
        };
        // It is registered in onCreate and removed in onDestroy, so broadcasts keep being handled
        // while the activity is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
    }

    // 绑定的手环(LoveFit 或 Fit 律动)的服务: 连接保存的手环地址, 把来电、短信和消息提醒写给手环
    private IBinder mBandService;
    /**
     * Becomes true only when bindService succeeds. It prevents binding twice and decides whether
     * unbindService may be called.
     */
    private boolean mBandBound;
    private final ServiceConnection mBandConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The raw binder is kept and checked by type in unbindBandService to reach the
            // matching service.
            mBandService = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBandService = null;
        }
    };

    /** 启动时和手环绑定成功后, 绑定已保存手环的服务 */
    private void bindBandService() {
        int mode = PreferencesManager.getInstance(this).getBindDeviceMode(EnumBindDeviceMode.None.value);
        // Example: a saved Bind_LoveFit mode binds AirBLEService, Fit_Band binds
        // GoBluetoothLeService, and any phone mode binds nothing.
        Class<?> band = mode == EnumBindDeviceMode.Bind_LoveFit.value ? AirBLEService.class
                : mode == EnumBindDeviceMode.Fit_Band.value ? GoBluetoothLeService.class : null;
        if (band != null && !mBandBound) {
            // The saved device MAC address is passed as the address extra. If bindService returns
            // false, mBandBound stays false and a later bind-success broadcast can try again.
            mBandBound = bindService(new Intent(this, band).putExtra("address", PreferencesManager.getInstance(this).getBindMovesDeviceMacAddress()),
                    mBandConnection, BIND_AUTO_CREATE);
        }
    }

    /** 解绑手环后断开它并停止服务 */
    private void unbindBandService() {
        // The binder's type shows which band is connected, so the matching disconnect call is
        // made. A null binder skips this step.
        if (mBandService instanceof AirBLEService.LocalBinder) {
            ((AirBLEService.LocalBinder) mBandService).getService().disconnectLast_all();
        } else if (mBandService instanceof GoBluetoothLeService.LocalBinder) {
            ((GoBluetoothLeService.LocalBinder) mBandService).getService().disconnect();
        }
        if (mBandBound) {
            unbindService(mBandConnection);
            mBandBound = false;
            mBandService = null;
        }
        // The explicit stop also ends the service if it was started, not only bound.
        stopService(new Intent(this, GoBluetoothLeService.class));
    }

    /**
     * 上传本地保存的分时步数
     */
    private void netUploadPace() {
        // Without a connection or a logged-in user this returns silently. The next resume or
        // upload broadcast tries again.
        if (!Device.hasInternet(this) || !GOConstants.hasLogin()) {
            return;
        }
        // save() runs before getUpdatePaceInfo(), so the upload is built after the manager's data
        // is saved.
        GoStepDataManager.getInstance().save();
        GoUploadPaceRequest request = new GoUploadPaceRequest();
        request.setUser_id(GOConstants.uid);
        request.setPaces(GoStepDataManager.getInstance().getUpdatePaceInfo());
        RestClient.api().uploadPace(request.getFunc(), request.getPaces(), request.getDevice(), GOConstants.vcode).enqueue(new Callback<ReceiveData.UploadPace>() {
            @Override
            public void onResponse(Call<ReceiveData.UploadPace> call, Response<ReceiveData.UploadPace> response) {
                // Only a reply that reports failure is logged. A null body or a success is
                // ignored, and nothing is retried here.
                if (response.body() != null && !response.body().isSuccess()) {
                    LogUtil.ee(TAG, "upload pace: " + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.UploadPace> call, Throwable t) {
                LogUtil.ee(TAG, "upload pace failed " + t.getMessage());
            }
        });
    }

    /**
     * 上传手动输入或同步来的体重/睡眠数据, key 是缓存它们的偏好键
     */
    private void netUploadHwData(String hwDataKey) {
        if (TextUtils.isEmpty(hwDataKey) || !Device.hasInternet(this)) {
            return;
        }
        String data = PreferencesManager.getInstance(this).getGoCache(hwDataKey);
        // The key decides the field: the weight key sends the data as weight, and any other key
        // sends it as the second field with weight set to null.
        boolean isWeight = PreferencesManager.Hw_Health_Weight_Data_Key.equals(hwDataKey);
        RestClient.api().uploadHealthData(GOConstants.vcode, isWeight ? data : null, isWeight ? null : data)
                .enqueue(new Callback<ReceiveData.CommonResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.CommonResponse> call, Response<ReceiveData.CommonResponse> response) {
                        if (response.body() != null && !response.body().isSuccess()) {
                            // Only failures reported by the server reach the user. Network
                            // failures are only logged.
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.CommonResponse> call, Throwable t) {
                        LogUtil.ee(TAG, "upload health data failed " + t.getMessage());
                    }
                });
    }

    /**
     * 公司或部门变化后重新拉取配置
     */
    private void netUpdateConfig() {
        if (!Device.hasInternet(this)) {
            return;
        }
        RestClient.api().updateConfig("config", GOConstants.vcode).enqueue(new Callback<ReceiveData.UpdateConfig>() {
            @Override
            public void onResponse(Call<ReceiveData.UpdateConfig> call, Response<ReceiveData.UpdateConfig> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().info != null) {
                    // The info is stored as JSON, and onCreate checks for its presence to skip the
                    // startup fetch.
                    GOApp.getPreferenceManager().setDailyConfig(new Gson().toJson(response.body().info));
                    GOApp.getPreferenceManager().setIfGetConfigSuccess("1");
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.UpdateConfig> call, Throwable t) {
                // A failed request clears the success marker, but a reply whose body reports
                // failure leaves the marker as it was.
                GOApp.getPreferenceManager().setIfGetConfigSuccess("");
            }
        });
    }

    /**
     * 公司开通的扩展模块: 存入缓存 NET_EXTEND_INFO (运动页的模块格子读取), 有协会模块才显示活动页签
     */
    private void netExtendInfo() {
        if (!Device.hasInternet(this)) {
            return;
        }
        RestClient.api().getWalkGoldModule("extend", GOConstants.vcode).enqueue(new Callback<ReceiveData.WalkGoldModuleResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.WalkGoldModuleResponse> call, Response<ReceiveData.WalkGoldModuleResponse> response) {
                if (response.body() == null || !response.body().isSuccess() || response.body().info == null) {
                    return;
                }
                // The cache is written before showExtendModules is called below, so the sport tab
                // reads the new module list.
                PreferencesManager.getInstance(GOMainActivity.this).setGoCache(PreferencesManager.NET_EXTEND_INFO, JSON.toJSONString(response.body().info));
                // as netWalkGoldData(): an empty list leaves the flag as it is
                if (!response.body().info.isEmpty()) {
                    // Example: a list holding a society_status module ends with the flag true, and
                    // a non-empty list without one sets it false.
                    GOConstants.LogicControl.Is_Show_Society = false;
                    for (GoWalkGoldModuleResponse module : response.body().info) {
                        GOConstants.LogicControl.Is_Show_Society |= module.getType() == GOConstants.LogicControl.EnumExtendType.society_status.type;
                    }
                }
                // Visibility is set again here because the response arrives after onCreate has
                // already built the tabs.
                mTabViews[TAB_ACTION].setVisibility(GOConstants.LogicControl.Is_Show_Society ? View.VISIBLE : View.GONE);
                GOSportFragment sportFragment = getSportFragment();
                if (sportFragment != null) {
                    sportFragment.showExtendModules();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.WalkGoldModuleResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 未读消息数(系统/评论/点赞)
     */
    private void netMessageCount() {
        if (!Device.hasInternet(this)) {
            return;
        }
        RestClient.api().messageCount("message_count", GOConstants.vcode).enqueue(new Callback<ReceiveData.GoMessageCount>() {
            @Override
            public void onResponse(Call<ReceiveData.GoMessageCount> call, Response<ReceiveData.GoMessageCount> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().info != null) {
                    // The whole object is swapped in one assignment, so readers see either the old
                    // counts or the new ones.
                    mMessageCountInfo = response.body().info;
                    GOSportFragment sportFragment = getSportFragment();
                    if (sportFragment != null) {
                        sportFragment.updateMessageTip();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GoMessageCount> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 连按两次返回键退到后台, 计步服务继续运行
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms shows the hint and stores 10000. A second press
            // at 11500 is within 2000 ms and moves the task back. A press at 12500 would show the
            // hint again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast(getString(R.string.main_press_again_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            // Back is always consumed here, so the back key never finishes this activity, and the
            // step service keeps running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        }
        if (mBandBound) {
            unbindService(mBandConnection);
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
