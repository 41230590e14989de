/*
 * Checkout screen that pays an activity's fee through WeChat Pay or Alipay. initData reads the
 * ActionBean from the intent and shows its name and price. The radio group sets mPayType, and the
 * pay button reads it to choose netPay or netPayAli. On the WeChat path the server returns prepay
 * fields, payWeChat hands a PayReq to the WeChat app and closes this screen. On the Alipay path
 * the server returns an order string, payV2 runs PayTask on a worker thread, and mHandler takes
 * the result back on the main thread to query the order state and open the result screen. The
 * static PayOrderNumber carries the order number between these steps.
 */
package com.vellevan.ewalking.pro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.kyle.radiogrouplib.NestedRadioGroup;
import com.kyle.radiogrouplib.NestedRadioLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.PayResult;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOActionPayAliBean;
import com.vellevan.ewalking.pro.model.net.GOActionPayBean;
import com.vellevan.ewalking.pro.network.RestClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 活动收费
 *
 */

public class GOActionPayActivity extends GOBaseActivity {

    /**
     * Value of Message.what that mHandler treats as a finished Alipay payment.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    private TextView mTvActionName;
    private TextView mTvActionPayNumber;
    private NestedRadioGroup mRGPayType;
    private Button mBtnPay;

    /**
     * Starts at 1 to match the WeChat option that initView checks by default.
     */
    private int mPayType = 1;//1：微信。2：支付宝
    private ActionBean mActionBean;
    /**
     * Static, so it keeps its value after this activity finishes. Each pay path overwrites it with
     * the new order number.
     */
    public static String PayOrderNumber="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.go_activity_action_pay);
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("收银台");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvActionName = findViewById(R.id.tv_action_name);
        mTvActionPayNumber = findViewById(R.id.tv_action_pay_number);

        mRGPayType = findViewById(R.id.view_group_radio);
        mBtnPay = findViewById(R.id.btn_pay_money);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 1 and 2 are ever assigned, so any other value would make the button do
                // nothing.
                if(mPayType == 1){
                    netPay();
                }else if(mPayType == 2){
                    netPayAli();
                }

            }
        });

        NestedRadioLayout layout = findViewById(R.id.view_pay_wx);
        // The change listener is registered after this line, so this call does not reach it, and
        // mPayType keeps its initial 1.
        layout.setChecked(true);

        mRGPayType.setOnCheckedChangeListener(new NestedRadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(NestedRadioGroup group, int checkedId) {
                if(checkedId == R.id.view_pay_wx){
                    mPayType = 1;
                }else if(checkedId == R.id.view_pay_ali){
                    mPayType = 2;
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // When the extra is missing, mActionBean stays null and the name and price views keep
        // their layout defaults.
        ActionBean actionBean = intent.getParcelableExtra(GOConstants.IntentKey.Intent_Key_Activity_Action_Bean);
        mActionBean = actionBean;
        if(mActionBean != null){
            mTvActionName.setText(mActionBean.getTeam_name());
            // The price is joined to a yen sign as text, so a price of 30 shows as ¥30.
            mTvActionPayNumber.setText("¥" + mActionBean.getPrice());
        }

    }

    private void netPay(){
        // The connectivity check comes before the spinner, so an offline tap never leaves a
        // spinner showing.
        if(!Device.hasInternet(this)){
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().actionPay(GOConstants.vcode, mActionBean.getId()).enqueue(new Callback<GOActionPayBean>() {
            @Override
            public void onResponse(Call<GOActionPayBean> call, Response<GOActionPayBean> response) {
                // The spinner is dismissed first on every response path and in onFailure.
                dismissAnimationProgressBar();
                // With Retrofit, a non-2xx reply has a null body, so it lands in the same "network
                // error" branch as a missing response.
                if(response!=null && response.body()!=null){
                    if(response.body().isSuccess()){
                        payWeChat(response.body());
                    }else {
                        showToast(response.body().getMsg());
                    }
                }else{
                    showToast("网络错误");
                }
            }

            @Override
            public void onFailure(Call<GOActionPayBean> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });

    }

    private void netPayAli(){
        if(!Device.hasInternet(this)){
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().actionPayAli(GOConstants.vcode, mActionBean.getId()).enqueue(new Callback<GOActionPayAliBean>() {
            @Override
            public void onResponse(Call<GOActionPayAliBean> call, Response<GOActionPayAliBean> response) {
                dismissAnimationProgressBar();
                if(response!=null && response.body()!=null){
                    // A reply that reports success but has an empty url_query is not paid. It
                    // shows the server's message instead.
                    if(response.body().isSuccess() && !TextUtils.isEmpty(response.body().url_query)){
                        payV2(response.body());
                    }else {
                        showToast(response.body().getMsg());
                    }
                }else{
                    showToast("网络错误");
                }
            }

            @Override
            public void onFailure(Call<GOActionPayAliBean> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });
    }

    public void payWeChat(GOActionPayBean model) {
        // The order number is saved before the app-id check, so it is set even if the method
        // returns early.
        PayOrderNumber = model.getOrderNum();
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // An empty app id returns without sending a request and leaves this screen open.
        if(TextUtils.isEmpty(APP_ID)){
            return;
        }
        api.registerApp(APP_ID);
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = model.partnerId;
        request.prepayId = model.prepayId;
        // When the server sends no package value, the fixed "Sign=WXPay" value is used.
        if(TextUtils.isEmpty(model.packageName)){
            request.packageValue = "Sign=WXPay";
        }else {
            request.packageValue = model.packageName;
        }

        request.nonceStr = model.nonceStr;
        request.timeStamp = model.timeStamp;
        request.sign = model.sign;

        // sendReq only reports whether the request was handed to WeChat, not whether payment
        // succeeded, so the result is just logged.
        boolean result = api.sendReq(request);
        Log.e("WXPayEntryActivity", "payWechat: result:" + result);

        // This screen closes right after the hand-off, so it never sees the WeChat payment
        // outcome.
        finish();
    }

    /**
     * Joins the map's entries, in its iteration order, as key=value pairs separated by "&", with
     * each value URL-encoded as UTF-8. For example, a="1 2" and b="x" give "a=1+2&b=x". The map
     * must not be empty, because keys.get(-1) would then throw.
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        // The last pair is appended outside the loop so that the string does not end with "&".
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));
        return sb.toString();
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the JVM, so this raw-value fallback is not expected
                // to run.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Asks the server for the state of the order, then opens GOPayResultActivity with the result
     * and finishes this screen. A null body or a failed call shows a toast and leaves this screen
     * open.
     */
    private void netQueryPayState(String orderNum){
        if(!Device.hasInternet(this)){
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().actionPayResult(GOConstants.vcode, orderNum).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                dismissAnimationProgressBar();
                if(response!=null && response.body()!=null){
                    Intent intent = new Intent(GOActionPayActivity.this, GOPayResultActivity.class);
                    if(response.body().isSuccess()){
                        // The result screen receives 1 when the server reports success and 0 for
                        // any other body.
                        intent.putExtra(GOConstants.IntentKey.Intent_Key_Pay_Result, 1);
                    }else {
                        intent.putExtra(GOConstants.IntentKey.Intent_Key_Pay_Result, 0);
                        showToast("网络错误"+response.body().getMsg());
                    }
                    startActivity(intent);
                    finish();
                }else{
                    showToast("网络错误");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });
    }

    /**
     * 支付宝支付业务
     *
     */
    @SuppressWarnings("deprecation")
    public void payV2(final GOActionPayAliBean orderInfo) {
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread.
        // Its result map is then posted to mHandler, because views may only be touched on the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GOActionPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo.getUrl_query(), true);
                // The order number is stored before the message is posted, so the handler reads
                // this order's number when it queries the server.
                PayOrderNumber = orderInfo.order_num;
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. This field is
     * initialised while the activity is constructed on the main thread, so handleMessage runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("testme", "支付宝支付结果: " + resultStatus + " " + resultInfo + " memo:" +payResult.getMemo());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }

                    // The order number was written by the pay thread just before it posted this
                    // message.
                    netQueryPayState(PayOrderNumber);
                    break;
                }

                default:
                    break;
            }
        }
    };
}
