/*
 * Shows a web page in a WebView, with JavaScript and DOM storage on and a progress bar while it
 * loads. The title comes from the extras, or from the page when none is given. Back moves through
 * the web history first. getPageUrl and getPageTitle are protected, so subclasses can supply other
 * sources.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

/**
 * 通用网页: 打开 Intent_Url, 标题取 Intent_Title_Name, 为空时用网页自己的标题.
 */
public class GOWebViewCommonActivity extends GOBaseActivity {
    protected WebView mWebView;
    private ProgressBar mProgressBar;
    // 由微信拉起的测试 H5 页面, 退到首页后返回微信
    private boolean mFromWxLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people_show);
        // Read from the testWxIsOnline extra; it changes only what back does on the last page.
        mFromWxLaunch = getIntent().getBooleanExtra("testWxIsOnline", false);
        // Final so onReceivedTitle can check whether a title was passed in.
        final String title = getPageTitle();
        setTitleTextView(TextUtils.isEmpty(title) ? "" : title);
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.draw_rule_bar);
        mWebView = (WebView) findViewById(R.id.notice_content_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once progress reaches 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The page title is used only when no title was passed in.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setTitleTextView(pageTitle);
                }
            }
        });

        String url = getPageUrl();
        // An empty url shows a toast and closes the screen; the return stops loadUrl from running.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.web_url_empty));
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("Intent_Url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("Intent_Title_Name");
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mFromWxLaunch) {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing
            // this screen.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
