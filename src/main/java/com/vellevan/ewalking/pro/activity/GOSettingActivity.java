/*
 * Builds the settings menu: a title bar whose back icon finishes the activity, and three rows
 * (account and security, new notifications, about) that each open their own activity. All three
 * rows send their clicks to a single onClick that chooses by view id.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOSettingActivity extends GOBaseActivity implements View.OnClickListener {
    private LinearLayout go_me_usersafe_layout;//账号与安全
    /**
     * Kept as a plain View because the row only needs a click listener.
     */
    private View mMeNewTipLinear = null;
    private View mAboutMeLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_setting);

        initView();
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.go_setting_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOSettingActivity.this.finish();
            }
        });

        go_me_usersafe_layout = (LinearLayout) findViewById(R.id.go_me_usersafe_layout);
        mMeNewTipLinear = findViewById(R.id.go_me_new_tip_linear);
        mAboutMeLayout = findViewById(R.id.go_me_about_layout);
        go_me_usersafe_layout.setOnClickListener(this);
        mMeNewTipLinear.setOnClickListener(this);
        mAboutMeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts the next activity without finishing this one, so going back returns to
        // settings; any other id falls to default and does nothing.
        switch (v.getId()){
            case R.id.go_me_usersafe_layout:
                Intent intent = new Intent(GOSettingActivity.this,GOAccountAndSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.go_me_about_layout:
                Intent aboutIntent = new Intent(this, GOAboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.go_me_new_tip_linear:
                Intent newNotifyIntent = new Intent(this, GONewNotifyActivity.class);
                startActivity(newNotifyIntent);
                break;
            default:
                break;
        }
    }
}
