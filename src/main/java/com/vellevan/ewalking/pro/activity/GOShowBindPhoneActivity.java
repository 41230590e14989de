/*
 * Shows the user's bound phone number with its middle digits masked and offers a link to change
 * it. onCreate builds the title bar and views first, because the masking step writes into
 * bind_phone_msg_tv, and then reads the number from GOConstants.userInfo.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOShowBindPhoneActivity extends GOBaseActivity{

    private TextView bind_phone_msg_tv;
    private TextView bind_changephone_tv;
    private String bindphoneString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goshow_bind_phone);
        initView();
        bindphoneString= GOConstants.userInfo.getPhone();
        // The first three characters are kept, "****" replaces indexes 3 to 6, and the rest from
        // index 7 follows, so "12345678901" shows as "123****8901". A number shorter than seven
        // characters makes substring throw.
        bind_phone_msg_tv.setText("当前绑定的号码为 "+bindphoneString.substring(0,3)+"****"+bindphoneString.substring(7,bindphoneString.length()));
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.tab_me_title_bind_phone));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bind_phone_msg_tv=(TextView) findViewById(R.id.bind_phone_msg_tv);
        bind_changephone_tv=(TextView) findViewById(R.id.bind_changephone_tv);
        bind_changephone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change flow reuses the bind screen, with isChangePhoneAction set to true.
                Intent mIntent=new Intent(GOShowBindPhoneActivity.this,GOBindPhone2Activity.class);
                mIntent.putExtra("isChangePhoneAction",true);
                startActivity(mIntent);
                // Finishing here takes this screen off the back stack, so leaving the change
                // screen does not return to the old number.
                finish();
            }
        });
    }
}
