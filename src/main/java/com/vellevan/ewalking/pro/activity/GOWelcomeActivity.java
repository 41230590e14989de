/*
 * Acts as the splash screen and routes the user onward after a delay. onCreate posts a 5-second
 * message, and its handler sends the user to the guide, main or login screen depending on login
 * state, then finishes. When the stored privacy agreement flag is true, it also sets the society
 * visibility flag from cached extension modules and uploads a saved crash log. For logged-in users
 * it shows a start image and an optional link from preferences, then refreshes that cache from the
 * server, so new values take effect only on the next launch.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.model.net.GoStartInfoResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * 开机动画显示之后的后续逻辑操作
 */

public class GOWelcomeActivity extends GOBaseActivity {

    private static final String TAG = "GOWelcomeActivity";

    /**
     * Start image URL read from the NET_COMPANY_START_INFO preference. It is filled only for
     * logged-in users and is empty when the server last returned no image.
     */
    private String mStartImageURl;
    /**
     * Read from NET_COMPANY_START_LINK. When it is empty, no click listener is installed, so
     * tapping the image does nothing.
     */
    private String mStartImageLink;//开机动画链接 不带参数
    private ImageView mWelcomeImgIv;
    private final int MSG_GOTO_LOGINCTIVITY = 0;
    /**
     * What-code whose handling shows a bundled welcome drawable and then schedules the routing
     * message 2 seconds later.
     */
    private final int MSG_GOTO_GG_LOGINCTIVITY = 1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mWelcomeImgIv = findViewById(R.id.welcome_bg_imageView);
        // Routing fires 5000 ms after creation unless the image click cancels it. The network
        // calls below are asynchronous and never delay it.
        handler.sendEmptyMessageDelayed(MSG_GOTO_LOGINCTIVITY, 5 * 1000);

        // Module parsing and the crash-log upload run only after the agreement flag is stored as
        // true. showStartPic below runs either way.
        boolean isAgression = PreferencesManager.getInstance(this).getGoPrivateArgeementRead("Go_Private_Agreement_Read");
        if (isAgression) {
            netWalkGoldData();

            netUploadCrashLog();//上传错误日志的接口

        }
        showStartPic();


    }

    /**
     * Created on the main thread with the no-argument constructor, so messages are handled on the
     * main looper and can touch views and start activities directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Routing rules: logged in and needing the guide goes to GOUiCompleteActivity, logged
            // in otherwise goes to GOMainActivity, and not logged in goes to GOStartLoginActivity.
            if (message.what ==  MSG_GOTO_LOGINCTIVITY) {
                if (GOConstants.hasLogin()) {
                    if (GOConstants.userInfo.isNeedShowGuide()) {
                        Intent gotoUiCompelteIntent = new Intent(GOWelcomeActivity.this, GOUiCompleteActivity.class);
                        startActivity(gotoUiCompelteIntent);
                    } else {
                        Intent gotoMainScreenIntent = new Intent(GOWelcomeActivity.this, GOMainActivity.class);
                        startActivity(gotoMainScreenIntent);
                    }
                } else {
                    Intent gotoLoginScreenIntent = new Intent(GOWelcomeActivity.this, GOStartLoginActivity.class);
                    startActivity(gotoLoginScreenIntent);
                }
                // Finishing takes the splash off the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            } else if (message.what ==  MSG_GOTO_GG_LOGINCTIVITY) {//广告
                mWelcomeImgIv.setImageResource(R.drawable.go_yifate_welcome);
                handler.sendEmptyMessageDelayed(MSG_GOTO_LOGINCTIVITY, 2 * 1000);
            }

        }
    };

    /**
     * app厂商公用闪屏页 区分内容
     */
    private void showStartPic() {
        if (GOConstants.hasLogin()) {//已登录时显示缓存的公司图片 其余显示默认页面
            // These values were written by netAppStartInfo on an earlier launch. The image shown
            // now is always the previous fetch, never the one requested at the end of this method.
            mStartImageURl = PreferencesManager.getInstance(this).getGoCache("NET_COMPANY_START_INFO");//本地缓存的版本
            mStartImageLink = PreferencesManager.getInstance(this).getGoCache("NET_COMPANY_START_LINK");
            LogUtil.ee(TAG, "cache pic url : " + mStartImageURl);
            if (!TextUtils.isEmpty(mStartImageURl)) {
                updateStartBgImageView(mStartImageURl);
            } else {//无缓存图片
                mWelcomeImgIv.setImageResource(R.drawable.welcome_icon);
            }

            if (!TextUtils.isEmpty(mStartImageLink)) {//有跳转链接的时候 点击打开网页
                mWelcomeImgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SpecialUtil.isFastClick()) {
                            return;
                        }
                        // Cancels the pending routing message first. Otherwise it could still fire
                        // before this activity is destroyed and open a second screen over the web
                        // page.
                        handler.removeMessages(MSG_GOTO_LOGINCTIVITY);
                        Intent intent = new Intent(GOWelcomeActivity.this, GOWebViewCommonActivity.class);
                        intent.putExtra("Intent_Url", mStartImageLink);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            // Only logged-in users refresh the cached start image; logged-out users always see the
            // default drawable.
            netAppStartInfo();//请求接口返回数据
        } else {
            mWelcomeImgIv.setImageResource(R.drawable.welcome_icon);
        }
    }
    /***
     * 上传崩溃日志的接口
     */
    private void netUploadCrashLog() {
        // Without a connection the log file stays on disk and is tried again on a later launch
        // with the agreement flag set.
        if (!Device.hasInternet(GOWelcomeActivity.this)) {
            return;
        }
        String temp = FileUtil.readFile(FileUtil.tempCrashLogPath);
        // A missing file, or content shorter than 3 characters, counts as no log, so nothing is
        // sent.
        if (temp == null || temp.length() < 3) {
            return;
        }
        RestClient.api().uploadCrashLog(temp, 0).enqueue(new Callback<ReceiveData.UploadCrashLog>() {
            @Override
            public void onResponse(Call<ReceiveData.UploadCrashLog> call, Response<ReceiveData.UploadCrashLog> response) {
                // The file is deleted only after a response with a body. On failure or an empty
                // body it stays for another attempt.
                if (response != null && response.body() != null) {
                    FileUtil.deleteFile(FileUtil.tempCrashLogPath);
                }
            }
            @Override
            public void onFailure(Call<ReceiveData.UploadCrashLog> call, Throwable throwable) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        GoStepDataManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Drops only the routing message, so a splash closed early does not start the next screen
        // afterwards.
        handler.removeMessages(MSG_GOTO_LOGINCTIVITY);
        super.onDestroy();
    }

    /**
     * 公司自己的广告闪屏页
     */
    private void netAppStartInfo() {//每次进入app拉取数据，数据更新后在下次进入app更新
        if (!Device.hasInternet(GOWelcomeActivity.this)) {
            return;
        }
        LogUtil.ee(TAG, "start net ");
        RestClient.api().getAppStartInfo("ad",GOConstants.vcode).enqueue(new Callback<ReceiveData.AppStartInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.AppStartInfoResponse> call, Response<ReceiveData.AppStartInfoResponse> response) {
                if (response != null && response.body() != null && response.body().info != null) {
                    GoStartInfoResponse info = response.body().info;
                    // An empty open_screen value clears both cached keys, so the next launch falls
                    // back to the default drawable and has no click link.
                    if (TextUtils.isEmpty(info.getOpen_screen())) {
                        //清空缓存的图片url
                        PreferencesManager.getInstance(GOWelcomeActivity.this).setGoCache("NET_COMPANY_START_INFO", "");
                        PreferencesManager.getInstance(GOWelcomeActivity.this).setGoCache("NET_COMPANY_START_LINK", "");
                        return;
                    }
                    //缓存图片url
                    PreferencesManager.getInstance(GOWelcomeActivity.this).setGoCache("NET_COMPANY_START_INFO", info.getOpen_screen());
                    // The link is stored as received, even if empty. The next launch installs the
                    // click handler only when it is non-empty.
                    PreferencesManager.getInstance(GOWelcomeActivity.this).setGoCache("NET_COMPANY_START_LINK", info.getLink());
                }
            }
            @Override
            public void onFailure(Call<ReceiveData.AppStartInfoResponse> call, Throwable t) {
                LogUtil.ee(TAG, "start net error body: " + call);
            }
        });

    }
    /**
     * 加载启动图
     */
    private void updateStartBgImageView(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        LogUtil.ee(TAG, "update pic: " + imageUrl);

        RequestOptions options = new RequestOptions();
        // The default welcome drawable is shown while loading and if the load fails.
        // DiskCacheStrategy.ALL keeps the fetched image on disk, so later launches with the same
        // URL can load it without downloading again.
        options.error(R.drawable.welcome_icon)// 设置错误图片
                .placeholder(R.drawable.welcome_icon)// 设置占位图片
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).setDefaultRequestOptions(options).asBitmap().load(imageUrl).into(mWelcomeImgIv);

    }

    /**
     * 根据缓存的扩展模块信息判断是否显示社团
     */
    public void netWalkGoldData() {
        // A missing cache defaults to "[]", which parses to an empty list and leaves
        // Is_Show_Society unchanged.
        String extendInfoStr = PreferencesManager.getInstance(this).getGoCache("NET_EXTEND_INFO", "[]");
        if (!TextUtils.isEmpty(extendInfoStr)) {
            List<GoWalkGoldModuleResponse> list = JSON.parseArray(extendInfoStr, GoWalkGoldModuleResponse.class);
            if (list != null && list.size() > 0) {
                for (GoWalkGoldModuleResponse bean : list) {
                    // The flag ends true if any entry has the society_status type, because the
                    // first match sets it and returns. Entries before a match set it false only in
                    // passing. Example: types [other, society_status] set false then true, while
                    // [other, other] leave it false.
                    if (bean.getType() == GOConstants.LogicControl.EnumExtendType.society_status.type) {
                        GOConstants.LogicControl.Is_Show_Society = true;
                        return;
                    } else {
                        GOConstants.LogicControl.Is_Show_Society = false;
                    }
                }
            }
        }
    }

}
