/*
 * Shows a fixed screen saying account cancellation failed, with a back icon in the title bar and
 * the right title icon hidden. Both the title-bar left area and the button simply finish the
 * activity, returning to whatever screen launched it; nothing is sent or stored here.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

/**
 * 注销失败
 *
 */
public class GOAccountCancelFailActivity extends GOBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel_fail);
        initView();
    }

    private void initView() {

        // The title stays the same as on the cancellation flow; only the layout's body content
        // signals the failure.
        setTitleTextView("账号注销");

        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_account_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
