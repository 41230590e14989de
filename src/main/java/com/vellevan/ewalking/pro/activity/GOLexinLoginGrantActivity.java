/*
 * Runs an authorization-code login inside a WebView. It loads the authorize page and checks every
 * navigation and every progress update for the callback address. From that address it takes the
 * code query parameter and returns it to the caller as the activity result. Both the WebView
 * client and the chrome client can report the same URL, so a one-shot flag makes sure the result
 * is set and the activity finished only once.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

/**
 * 乐心账号网页授权: 登录授权后网页跳到回调地址, 取出其中的 code 以 1007 返回给绑定设备页.
 */
public class GOLexinLoginGrantActivity extends GOBaseActivity {
    /**
     * This is the extra key under which the returned code is put, and the caller reads it from the
     * result Intent.
     */
    public static final String Bind_Lexin_Status = "Bind_Lexin_Status";
    /**
     * This custom result code is passed to setResult instead of RESULT_OK, so the caller must
     * compare against this value.
     */
    public static final int BIND_LEXIN_RESULT_OK = 1007;

    private static final String CALL_BACK_URL = "http://partner.example/callback/index/lexin";
    private static final String URL = "https://open.lexin.example/oauth/authorize?client_id=YOUR_LEXIN_APP_ID&response_type=code&redirect_uri=" + CALL_BACK_URL;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Once true, later sightings of the callback address are still swallowed, but no second result
     * is set.
     */
    private boolean mCodeReturned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huami_grant);
        mProgressBar = (ProgressBar) findViewById(R.id.draw_rule_bar);
        mWebView = (WebView) findViewById(R.id.webview_drawrules);
        findViewById(R.id.iv_finish_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 每次都重新登录授权, 不沿用旧的会话
        CookieManager.getInstance().removeSessionCookie();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportMultipleWindows(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the callback address keeps the WebView from loading it, while
                // any other address returns false and loads normally.
                return processCallbackUrl(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                mProgressBar.setProgress(newProgress);
                // The check runs again on progress, so a callback URL reached without passing
                // through shouldOverrideUrlLoading is still caught.
                processCallbackUrl(view.getUrl());
            }
        });
        mWebView.loadUrl(URL);
    }

    private boolean processCallbackUrl(String url) {
        // The match is by prefix, so the callback address followed by a query such as ?code=abc
        // still counts. getQueryParameter then yields abc, or null if the parameter is missing.
        if (TextUtils.isEmpty(url) || !url.startsWith(CALL_BACK_URL)) {
            return false;
        }
        if (!mCodeReturned) {
            mCodeReturned = true;
            Intent intent = new Intent();
            intent.putExtra(Bind_Lexin_Status, Uri.parse(url).getQueryParameter("code"));
            setResult(BIND_LEXIN_RESULT_OK, intent);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // The WebView is taken out of its parent before destroy(), so the view tree no longer
            // holds it.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
