/*
 * Shows one payment record that arrives as a Parcelable extra, and closes at once if that record
 * is missing. initView binds the title bar and views and fills them in one pass. The record's
 * fragmentType sets the sign and color of the amount, and status 8 swaps in a refund error message
 * and a state label in place of the usual state text.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOPayHistoryBean;
import com.vellevan.ewalking.pro.util.ConstantUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;

public class GOPayHistoryDetailActivity extends GOBaseActivity implements View.OnClickListener{

    private ImageView mIvActionIcon;
    private TextView mTvActionName;
    private TextView mTvActionPayMoney;
    private TextView mPayType;
    private TextView mPayTime;
    private TextView mPayState;
    private GOPayHistoryBean mPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_pay_history_detail);
        initView();
    }

    private void initView() {
        setTitleTextView("");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);

        mIvActionIcon = (ImageView) findViewById(R.id.iv_action_icon);
        mTvActionName = (TextView) findViewById(R.id.tv_action_name);
        mTvActionPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        mPayTime = (TextView) findViewById(R.id.tv_action_pay_time);
        mPayType = (TextView) findViewById(R.id.tv_action_pay_type);
        mPayState = (TextView) findViewById(R.id.tv_action_pay_state);

        // The key must match the sender's; finish alone does not stop this method, so the return
        // is what keeps the code below from dereferencing a null bean.
        mPayBean = getIntent().getParcelableExtra("IntentPayItemBean");
        if (mPayBean == null) {
            finish();
            return;
        }
        SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(mPayBean.getIcon_url()), mIvActionIcon);
        mTvActionName.setText(mPayBean.getActivity_name());
        // fragmentType 1 is shown as money going out: a money value of 20 becomes "-20" in red;
        // any other type becomes "+20" in the second color.
        if (mPayBean.getFragmentType() == 1) {
            mTvActionPayMoney.setText("-" + mPayBean.getMoney());
            mTvActionPayMoney.setTextColor(ContextCompat.getColor(this, R.color.color_EC1006));
        } else {
            mTvActionPayMoney.setText("+" + mPayBean.getMoney());
            mTvActionPayMoney.setTextColor(ContextCompat.getColor(this, R.color.color_4FC2D6));
        }
        mPayTime.setText(mPayBean.getDate_time());
        mPayType.setText(ConstantUtil.getPayTypeByType(mPayBean.getPay_type()));
        // Status 8 overrides the display: the state line shows the refund error message in red,
        // and the amount text is replaced by the mapped state label, also in red. All other
        // statuses map straight to a state label.
        if (mPayBean.getStatus() == 8) {
            mPayState.setText(mPayBean.getRefund_err_msg());
            mPayState.setTextColor(ContextCompat.getColor(this, R.color.color_EC1006));
            mTvActionPayMoney.setTextColor(ContextCompat.getColor(this, R.color.color_EC1006));
            mTvActionPayMoney.setText(ConstantUtil.getPayStateByType(mPayBean.getStatus()));
        } else {
            mPayState.setText(ConstantUtil.getPayStateByType(mPayBean.getStatus()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
