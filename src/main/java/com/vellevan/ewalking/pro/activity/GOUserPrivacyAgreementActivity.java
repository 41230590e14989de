/*
 * Shows the user agreement page in a WebView below a title bar. The title bar has a back button
 * and a hidden right image.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOUserPrivacyAgreementActivity extends GOBaseActivity {
    private WebView user_privacy_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gouser_privacy_agreement);
        setTitleTextView(getResources().getString(R.string.tab_title_user_privacy_agreement));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
        // Hidden needs no image, so 0 is passed as the resource.
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_privacy_web = (WebView)findViewById(R.id.user_privacy_web);
        WebSettings data =user_privacy_web.getSettings();
        data.setJavaScriptEnabled(true);  //是否加载javascript
        // Pages cannot open extra windows, and pinch zoom is allowed.
        data.setSupportMultipleWindows(false);
        data.setSupportZoom(true);
        // The page comes from a fixed remote address, so it only shows with network access.
        user_privacy_web.loadUrl("http://www.stepapp.example/service.html");
    }
}
