/*
 * Shows the registration screen from its layout, records an analytics event each time it is
 * created, and sets up a title bar whose back icon finishes the activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GORegisterActivity extends GOBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goregister);
        // Fires on every onCreate, so a recreation, for example after rotation, records the event
        // again.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COMPANY_REGISTER");
        initView();
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.page_title_none));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_back_btn_selector);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GORegisterActivity.this.finish();
            }
        });
    }
}
