/*
 * Shows the outcome of a payment for a sign-up, taken from one int extra: 0 means failure and any
 * other value means success. onCreate binds the views before initData fills them, and the back
 * arrow and the action button both close the screen for either outcome.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOPayResultActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView mIvPayResultIcon;
    private TextView mTvPayResultDesc;
    private TextView mTvPayResultDesc1;
    private Button mBtnPayResultTry;
    private int mPayState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_pay_result);
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("支付结果");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);

        mTvPayResultDesc = (TextView) findViewById(R.id.tv_pay_result_desc);
        mTvPayResultDesc1 = (TextView) findViewById(R.id.tv_pay_result_desc1);
        mIvPayResultIcon = (ImageView) findViewById(R.id.iv_pay_result_icon);
        mBtnPayResultTry = (Button) findViewById(R.id.btn_pay_result_try);
        mBtnPayResultTry.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0, so a launch without this extra shows the failure screen.
        mPayState = getIntent().getIntExtra(GOConstants.IntentKey.Intent_Key_Pay_Result, 0);
        if (mPayState == 0) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_left_layout:
            case R.id.btn_pay_result_try:
                // Both outcomes simply finish, so the back arrow and the action button act the
                // same whether the payment failed or succeeded.
                if (mPayState == 0) {
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
