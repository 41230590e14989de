/*
 * Shows a system message's detail page by loading the link from the
 * INTENT_SYSTEM_MESSAGE_DETAIL_LINK extra into a WebView with JavaScript enabled. Followed links
 * stay inside that view, and Back steps through the page history before closing the screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

public class GOMessageSystemDetailActivity extends GOBaseActivity {
    public static final String INTENT_SYSTEM_MESSAGE_DETAIL_LINK = "intent_system_message_detail_link";
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_massage_system_detail);
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("消息详情");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When SpecialUtil.isFastClick reports a rapid repeat tap, the tap is ignored and
                // the screen stays open.
                if(SpecialUtil.isFastClick()){
                    return;
                }
                finish();
            }
        });
        mWebView = (WebView)findViewById(R.id.go_message_detail_webview);
    }

    private void initData() {
        String link = getIntent().getStringExtra(INTENT_SYSTEM_MESSAGE_DETAIL_LINK);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(link);
    }


    @Override
    public void onBackPressed(){
        // Back first walks back through pages visited inside the WebView and only closes the
        // screen when none are left.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
