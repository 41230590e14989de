/*
 * Final step of phone binding: shows the bound number masked and offers a button that opens the
 * account and security screen. The number comes from GOConstants.userInfo when it holds one,
 * otherwise from the PHONE extra sent by step two.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOBindPhone3Activity extends GOBaseActivity {

    private TextView bind_phone_msg;
    private TextView bind_commit_tv;
    private String bindPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobind_phone3);
        setTitleTextView(getResources().getString(R.string.tab_me_title_bind_phone));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(GOConstants.userInfo.getPhone())){
            bindPhoneNumber = GOConstants.userInfo.getPhone();
        }else {

            bindPhoneNumber = getIntent().getStringExtra("PHONE");
        }

        // Keeps the first three characters and everything from index 7 onward, hiding indices 3 to
        // 6: "13812345678" becomes "138****5678".
        bindPhoneNumber = bindPhoneNumber.substring(0, 3) + "****" + bindPhoneNumber.substring(7, bindPhoneNumber.length());
        bind_phone_msg = (TextView) findViewById(R.id.bind_phone_msg);
        bind_phone_msg.setText("当前绑定的号码为 " + bindPhoneNumber);
        bind_commit_tv = (TextView) findViewById(R.id.bind_commit_tv);
        // Opens the account and security screen with a new intent; this activity is not finished
        // here.
        bind_commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(GOBindPhone3Activity.this, GOAccountAndSecurityActivity.class);
                startActivity(newIntent);
            }
        });
    }
}
