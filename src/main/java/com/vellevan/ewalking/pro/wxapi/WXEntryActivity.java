/*
 * Receives callbacks from the WeChat Open SDK. The SDK parses the launching intent and calls onReq
 * for a request sent from WeChat, or onResp for the result of an earlier request such as a share.
 * For responses, a denied, cancelled or successful result shows a toast and closes the screen. A
 * launch from WeChat opens either a test web page or the main screen.
 */
package com.vellevan.ewalking.pro.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.activity.GOLoginActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonActivity;

import totem.util.LogUtil;

/**
 * @Title: WXEntryActivity.java
 * @Description: 接受微信回调消息
 */
public class WXEntryActivity extends GOBaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and used there only to dispatch the launching intent to this handler.
     */
    private IWXAPI api;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The SDK reads the intent and calls onReq or onResp with this activity as the handler;
        // this is done before super.onCreate runs.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResp(BaseResp resp) {
        // A null response returns at once, with no toast, and leaves the activity open.
        if (resp == null){
            return;
        }

        switch (resp.errCode) {
        // Denied and cancelled results only show a toast and close; no analytics event is sent for
        // them.
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            showToast("拒绝");
            finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            showToast("取消");
            finish();
            break;
        case BaseResp.ErrCode.ERR_OK:
            showToast("成功");

            // A successful result is logged under one of two analytics event ids, chosen by the
            // shared rank_or_winning flag.
            if (GOConstants.rank_or_winning){
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_WINNING_SHARE_SUCCESS");
            }else {
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_SHARE_SUCCESS");
            }

            finish();
            break;
        // This code only writes a log line and does not call finish. Codes not listed fall to
        // default, which also leaves the screen open.
        case 4:
            LogUtil.ee("wxtest","......");
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // The SDK hands a launch from WeChat (LaunchFromWX.Req) to onReq; it only opens a screen
        // and never reaches the error-code switch or finish().
        if (req.getType() == ConstantsAPI.COMMAND_LAUNCH_BY_WX){
            // In test mode a web page is opened instead of the main screen. Its URL carries the
            // test phone value as the username, and the testWxIsOnline extra is set to true.
            // Request types other than a launch from WeChat are ignored.
            if (GOLoginActivity.Is_Test_H5){
                Intent intent = new Intent(WXEntryActivity.this,GOWebViewCommonActivity.class);
                intent.putExtra("testWxIsOnline",true);
                String tempH5Url = "http://pro.walkapp.example/h5/yqz_index.html?username="
                        +GOLoginActivity.Is_Test_Phone+"&access_type=1&device_type=1";
                intent.putExtra("Intent_Url",tempH5Url);
                startActivity(intent);
            }else {
                startActivity(new Intent(WXEntryActivity.this,GOMainActivity.class));
            }
            return;
        }
    }
}
