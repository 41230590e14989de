/*
 * Confirmation screen shown after a successful password change. Its only exit is the button,
 * because the title's back image is hidden. Tapping it ends the session: it clears the saved
 * previous login password, the bound phone number and the static uid and vcode, then opens the
 * login screen as a fresh task.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOChangePwdOkActivity extends GOBaseActivity {
    private TextView changepwd_ok_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gochange_pwd_ok);
        setTitleTextView(getResources().getString(R.string.tab_title_change_pwd));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        changepwd_ok_tv = findViewById(R.id.changepwd_ok_tv);
        changepwd_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored credentials and the static session values are all emptied before the
                // login screen starts, so it begins with nothing from the old session.
                GOApp.getPreferenceManager().setLoginPreviousPassword("");
                GOApp.getPreferenceManager().setBindPhoneNumber("");
                GOConstants.uid = "";
                GOConstants.vcode = "";

                Intent intent = new Intent(GOChangePwdOkActivity.this, GOLoginActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

}
