/*
 * Runs a third-party login page in a WebView and pulls out the userId and appToken that the page
 * redirects to. Each progress event checks the WebView's current URL. Once that URL starts with
 * the callback address, the two query values are packed into a JSON string under Bind_Huami_Status
 * and returned with result code BIND_HUAMI_RESULT_OK, and the activity finishes. Session cookies,
 * cache, history and form data are cleared first.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

import java.util.HashMap;
import java.util.Map;

import totem.util.LogUtil;

public class GOHuaMiLoginGrantActivity extends GOBaseActivity {
    public static final String Bind_Huami_Status = "Bind_Huami_Status";

    /**
     * This is a custom result code rather than RESULT_OK, so callers must compare the result
     * against this value.
     */
    public static final int BIND_HUAMI_RESULT_OK = 1005;

    private static final String TAG = "GOHuaMiLoginGrantActivity";
    private LinearLayout draw_rule_linear;
    private WebView mWebView;
    private ProgressBar draw_rule_bar;
    private ImageView iv_finish_rules;

    private final String CALL_BACK_URL = "http://partner.example/callback/index/huami";
    private final String URL = "https://openapi.mi-ae.cn/xiaomiLogin.json?appId=YOUR_APP_ID&appName=sampleapp&apiVersion=1.0&appPlatform=android_phone&callbackURL=http://partner.example/callback/index/huami";
    private boolean isLoadComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huami_grant);
        draw_rule_bar = (ProgressBar) findViewById(com.vellevan.ewalking.pro.R.id.draw_rule_bar);
        draw_rule_linear = (LinearLayout) findViewById(com.vellevan.ewalking.pro.R.id.draw_rule_linear);
        iv_finish_rules = (ImageView)findViewById(com.vellevan.ewalking.pro.R.id.iv_finish_rules);
        mWebView = (WebView) findViewById(com.vellevan.ewalking.pro.R.id.webview_drawrules);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportMultipleWindows(false);//禁止多窗口
        webSettings.setSupportZoom(true);

        // Runs after the settings above and before loadUrl, so the clearing and the client setup
        // apply to the very first load.
        initWebViewSetting();

        mWebView.loadUrl(URL);
        iv_finish_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebViewSetting() {
        // Drops session cookies left by an earlier visit and turns off caching, so the login page
        // is fetched fresh.
        CookieManager.getInstance().removeSessionCookie();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps redirects inside this WebView instead of handing them to a
        // browser, and the callback-URL check below depends on that.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner is shown for any partial progress and dismissed at 100; a progress
                // of 0 leaves it as it is.
                if (newProgress == 100) {
                    dismissAnimationProgressBar();
                } else if (newProgress > 0) {
                    showAnimationProgressBar();
                }
                LogUtil.ee(TAG, "onProgressChanged()" + newProgress);
                // The URL is checked on every progress change rather than once the page has
                // loaded, so the callback address can be caught before the callback page finishes.
                processTokenUrl(mWebView.getUrl());
            }
        });
    }

    /**
     * Latches the first time the callback URL is seen. The flag is set before the parameters are
     * checked, so a callback URL without userId and appToken stops all later checks and the screen
     * stays open.
     */
    private boolean isPorcessToken = false;
    private void processTokenUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(CALL_BACK_URL)) {//回调的方式
                if (isPorcessToken)
                    return;

                isPorcessToken = true;
                if (url.contains("userId") && url.contains("appToken")) {
                    // Splitting on ? and & gives the base URL and each key=value pair. For
                    // example, …/huami?userId=42&appToken=ab9 yields userId 42 and appToken ab9.
                    // Values stay URL-encoded as received, and a missing key leaves its value
                    // empty.
                    String[] params = url.split("[?&]");
                    String userId = "";
                    String appToken = "";
                    for (String curKey : params)  {
                        if (curKey.contains("userId")) {
                            userId = curKey.replace("userId" + "=", "");
                        } else if (curKey.contains("appToken")) {
                            appToken = curKey.replace("appToken" + "=", "");
                        }
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", userId);
                    map.put("appToken", appToken);
                    // fastjson serialises the map into a JSON object with the string fields userId
                    // and appToken, and that string is what the caller receives.
                    String tokenJson = JSON.toJSONString(map);
                    LogUtil.ee(TAG, "tokenJson() received");
                    Intent intent = new Intent();
                    intent.putExtra(Bind_Huami_Status, tokenJson);
                    setResult(BIND_HUAMI_RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, so no view still holds it while
        // it is torn down.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            draw_rule_linear.removeView(mWebView);
        }
        super.onDestroy();
    }
}
