/*
 * Opens a fixed help page in a web view, chosen by an integer intent extra. The title bar has a
 * back button, and a progress bar tracks page loading. onCreate must call initView before
 * initData, because initData loads the URL into the web view that initView finds and configures.
 * onDestroy detaches and destroys the web view before the base class runs its own teardown.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

import totem.util.LogUtil;

public class GOHtmlCommonActivity extends GOBaseActivity {
    /**
     * Intent extra key for the page selector. Its value is compared against the two device bind
     * mode values and Intent_Html_Wx_Tip.
     */
    public static final String Intent_Html_Bind_Device = "Intent_Html_Bind_Device";

    /**
     * Selector value for the third page; callers pass it under Intent_Html_Bind_Device.
     */
    public static final int Intent_Html_Wx_Tip = 100;

    private WebView mWebView;
    private final String mBindYm2Url = "http://mp.weixin.qq.com/s/TC5l_DyMagJtnTXCN-6sXQ";
    private final String mBindYx2Url = "http://mp.weixin.qq.com/s/yGjdGWlhepllKkPo-_RodQ";
    private final String mBindWxTipUrl = "http://mp.weixin.qq.com/s/Z8EqZqaqJqCdJhvZccqdbg";

    private ProgressBar mDrawRuleBar;
    private LinearLayout mDrawRuleLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_common);

        initView();
        initData();
    }

    private void initData() {
        // A missing extra gives -1. Any value that matches none of the three branches leaves the
        // title unchanged and loads no page.
        int index = this.getIntent().getIntExtra(Intent_Html_Bind_Device, -1);
        // Both device modes share one title string and differ only in the page they load.
        if (index == GOConstants.LogicControl.EnumBindDeviceMode.Bind_YM2.value){
            setTitleTextView(getResources().getString(R.string.device_info_title));
            mWebView.loadUrl(mBindYm2Url);
        } else if(index == GOConstants.LogicControl.EnumBindDeviceMode.Bind_YX2.value){
            setTitleTextView(getResources().getString(R.string.device_info_title));
            mWebView.loadUrl(mBindYx2Url);
        } else if (index == Intent_Html_Wx_Tip){
            setTitleTextView(getResources().getString(R.string.go_bind_wx_title));
            mWebView.loadUrl(mBindWxTipUrl);
        }
    }

    private void initView() {
        // Shows a back image on the left and hides the right image; the click listener set on the
        // left layout below finishes the activity.
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mDrawRuleBar = (ProgressBar) this.findViewById(R.id.draw_rule_bar);
        this.mDrawRuleLinear = (LinearLayout) this.findViewById(R.id.draw_rule_linear);
        this.mWebView = (WebView) this.findViewById(R.id.webview_drawrules);

        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("H5", "===" + newProgress);
                // Below 100 the bar is shown at the current percentage, so a value of 40 fills it
                // to 40; at 100 the bar is hidden.
                if (newProgress < 100) {
                    GOHtmlCommonActivity.this.mDrawRuleBar.setVisibility(View.VISIBLE);
                    GOHtmlCommonActivity.this.mDrawRuleBar.setProgress(newProgress);
                } else {
                    GOHtmlCommonActivity.this.mDrawRuleBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // 设置浏览器
        this.mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded into this same view, so navigation stays inside the activity
                // instead of opening another app.
                view.loadUrl(url);
                return false;
            }

        });
        WebSettings wSet = this.mWebView.getSettings();
        // JavaScript is turned on for the loaded pages. Multiple windows are turned off, so links
        // that ask for a new window do not get one, and zoom is allowed.
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportMultipleWindows(false);
        wSet.setSupportZoom(true);
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent before destroy is called, and all of this happens
        // before super.onDestroy.
        if (this.mWebView != null) {
            ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            this.mWebView.destroy();
            this.mDrawRuleLinear.removeView(this.mWebView);
        }
        super.onDestroy();
    }

}
