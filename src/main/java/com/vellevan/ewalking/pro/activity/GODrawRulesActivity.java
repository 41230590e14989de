/*
 * Shows a web page inside the activity. onCreate reads an integer from the launching intent, and
 * initView then wires up the views and loads a page whose query carries that integer. A progress
 * bar is shown while the page loads. A close icon finishes the activity, and onDestroy detaches
 * and destroys the WebView.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

import totem.util.LogUtil;

/**
 * 用于显示抽奖说明的页面
 */
public class GODrawRulesActivity extends GOBaseActivity {
    private WebView webview_drawrules;
    private ProgressBar draw_rule_bar;
    private LinearLayout draw_rule_linear;
    private ImageView iv_finish_rules;
    /**
     * Defaults to 0 when the intent has no extra under Intent_Param_Mid; its value is appended to
     * the page query as mid.
     */
    int mMid = 0;
    public static final String Intent_Param_Mid = "Intent_Param_Mid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_rules);
        // Must be read before initView, because the URL is built there from mMid.
        mMid = getIntent().getIntExtra(Intent_Param_Mid,0);
        initView();
    }

    private void initView() {
        draw_rule_bar = (ProgressBar) findViewById(R.id.draw_rule_bar);
        draw_rule_linear = (LinearLayout) findViewById(R.id.draw_rule_linear);
        iv_finish_rules = (ImageView) findViewById(R.id.iv_finish_rules);
        webview_drawrules = (WebView) findViewById(R.id.webview_drawrules);
        webview_drawrules.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("H5","==="+newProgress);
                // The bar is shown and updated for progress 0 to 99 and hidden at 100, e.g. 40
                // shows the bar at 40, while 100 hides it.
                if (newProgress < 100) {
                    draw_rule_bar.setVisibility(View.VISIBLE);
                    draw_rule_bar.setProgress(newProgress);
                } else {
                    draw_rule_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = webview_drawrules.getSettings();
        // JavaScript is turned on so scripts in the loaded page run; opening extra windows is
        // turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webview_drawrules.loadUrl("http://pro.stepapp.example/mobile/rule/score_rule.html?mid="+mMid);
        iv_finish_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent view before destroy is called on it.
        if (webview_drawrules != null) {
            ((ViewGroup) webview_drawrules.getParent()).removeView(webview_drawrules);
            webview_drawrules.destroy();
            draw_rule_linear.removeView(webview_drawrules);
        }
        super.onDestroy();
    }
}
