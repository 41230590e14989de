/*
 * Shows a guide web page from the REST base URL in a WebView, with a back button in the title bar.
 * A progress bar tracks loading. Once the page reports full progress, the page's initPhone
 * JavaScript function is called with a device support index after a short delay.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import totem.util.Device;

public class GONewPeopleActivity extends GOBaseActivity {
    private WebView mNoticeContentWv;
    private ProgressBar mProgressBar;
    private Handler mHandler = new Handler();
    /**
     * Built once per instance from RestClient's absolute base URL plus a fixed path.
     */
    private final String url = RestClient.getAbsoluteUrl() + "/mobile/htmls/android-keep-run/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people_show);
        initView();
    }

    private void initView() {
        setTitleTextView(getString(R.string.guide_new_people_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        /**
         * 返回
         */
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.draw_rule_bar);
        mNoticeContentWv = (WebView) findViewById(R.id.notice_content_web_view);
        // With a WebViewClient set, links the page opens load inside this WebView instead of being
        // handed to a browser.
        mNoticeContentWv.setWebViewClient(new WebViewClient());

        mNoticeContentWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    // 200 ms after progress reaches 100, initPhone is called with
                    // Device.getPhoneSupportIndex(). The call is skipped when
                    // SpecialUtil.isFastClick() returns true.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SpecialUtil.isFastClick())
                                return;
                            mNoticeContentWv.loadUrl("javascript:initPhone("+ Device.getPhoneSupportIndex()+")");
                        }
                    }, 200);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSettings = mNoticeContentWv.getSettings();
        // JavaScript must be enabled both for the page's own scripts and for the javascript: URL
        // sent after loading finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        mNoticeContentWv.loadUrl(url);

    }

}
