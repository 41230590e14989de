/*
 * Shows the result of a WeChat payment. onCreate sets the layout, builds the SDK handle and binds
 * the views, then lets the SDK dispatch the intent; onNewIntent dispatches later intents the same
 * way. For a payment response, onResp takes the pending order number from a static field shared
 * with the payment screen. A client error marks the payment failed at once. A client success asks
 * the server for the order's state, and the asynchronous reply sets mPayState and redraws the
 * views through initData.
 */
package com.vellevan.ewalking.pro.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOActionPayActivity;
import com.vellevan.ewalking.pro.activity.GOPayResultActivity;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * @Title: WXPayEntryActivity.java
 * @Description: 接受微信回调消息
 */
public class WXPayEntryActivity extends GOBaseActivity implements IWXAPIEventHandler, View.OnClickListener {
    public static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    private TextView mTvPayResultDesc;
    private TextView mTvPayResultDesc1;
    private ImageView mIvPayResultIcon;
    private Button mBtnPayResultTry;

    /**
     * 0 means the payment failed or was not confirmed, and 1 means the server confirmed it. The
     * field starts at 0 and is read by initData and the retry button.
     */
    private int mPayState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.go_activity_pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Views are bound before handleIntent, so onResp can write to them if the SDK calls it
        // during creation.
        initView();
        api.handleIntent(getIntent(), this);
    }

    private void initView() {
        // 头部
        setTitleTextView("支付结果");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        // 各个view
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        mTvPayResultDesc = (TextView) findViewById(R.id.tv_pay_result_desc);
        mTvPayResultDesc1 = (TextView) findViewById(R.id.tv_pay_result_desc1);
        mIvPayResultIcon = (ImageView) findViewById(R.id.iv_pay_result_icon);
        mBtnPayResultTry = (Button) findViewById(R.id.btn_pay_result_try);
        mBtnPayResultTry.setOnClickListener(this);

    }

    /**
     * Draws the result once it is known; until then the layout says the result is being checked.
     */
    private void initData() {
        // Any value other than 0 takes the success branch. Only the failure branch changes the
        // text colour, so success text keeps the colour set in the layout.
        if (mPayState == 0) {
            // 失败的
            mTvPayResultDesc.setText("支付失败");
            mTvPayResultDesc.setTextColor(ContextCompat.getColor(this, R.color.color_b2b2b2));
            mTvPayResultDesc1.setText("抱歉本次报名失败");
            mIvPayResultIcon.setBackgroundResource(R.drawable.go_pay_result_error);
            mBtnPayResultTry.setText("重新报名");

        } else {
            mTvPayResultDesc.setText("支付成功");
            mTvPayResultDesc1.setText("报名成功");
            mIvPayResultIcon.setBackgroundResource(R.drawable.bg_circle_theme_color);
            mBtnPayResultTry.setText("完成");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_left_layout:
                finish();
                break;

            case R.id.btn_pay_result_try:
                // Either result simply closes the screen.
                if (mPayState == 0) {
                    // 跳转到报名界面
                    finish();
                }
                else {
                    // 报名成功了，将本次页面退出
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent. That intent is then dispatched
        // again, so a result delivered to an existing instance is still handled.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onPayFinish, errCode = " + baseResp.errCode + ";  type" + baseResp.getType());

        // Only payment responses are acted on; other types are just logged above.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            String payOrderNumber = GOActionPayActivity.PayOrderNumber;
            // Clearing the shared order number right after reading it keeps a later callback from
            // reusing the same order.
            GOActionPayActivity.PayOrderNumber = "";

            // An errCode of 0 from the client is not treated as proof of payment. The server is
            // asked for the order's state, and its reply decides mPayState.
            if (baseResp.errCode == 0) {
                // 开始请求网络判断支付状态
                netQueryPayState(payOrderNumber);
            }
            else {
                mPayState = 0;
                initData();
                showToast("支付失败");
            }

            Log.d(TAG, "微信支付结果 = " + baseResp.errCode);

        }
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {

    }





    /**
     * 网络查看支付状态
     */
    private void netQueryPayState(String out_trade_no) {
        // With no network the query is skipped and initData is not called, so the screen keeps its
        // initial layout.
        if (!Device.hasInternet(WXPayEntryActivity.this)) {
            // 无网络
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        // The request sends the shared vcode and the order number. enqueue runs it asynchronously,
        // and Retrofit delivers the callback on the Android main thread, so views can be updated
        // inside it.
        Call<BaseResponse20> pay = RestClient.api().actionPayResult(GOConstants.vcode, out_trade_no);
        pay.enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                dismissAnimationProgressBar();
                // A missing response or body shows an error toast and leaves mPayState and the
                // views unchanged.
                if (response != null && response.body() != null) {
                    Intent intent = new Intent(WXPayEntryActivity.this, GOPayResultActivity.class);

                    // The server's isSuccess flag alone sets the state: true gives 1, and anything
                    // else gives 0. The views are then redrawn with that value.
                    if (response.body().isSuccess()) {
                        mPayState = 1;
                    }
                    else {
                        mPayState = 0;
                    }

                    initData();

                }
                else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                // A transport failure only hides the progress bar and shows a toast; no result is
                // drawn.
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });
    }
}
