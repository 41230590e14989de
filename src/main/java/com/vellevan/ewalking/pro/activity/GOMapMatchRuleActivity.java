/*
 * Shows the match rules in a WebView under a title bar whose left area finishes the activity. The
 * page address is RestClient's absolute base URL joined with the rule path stored in preferences,
 * whose default is "". The WebView's progress callbacks drive a progress bar while the page loads.
 * netMatchesRank can instead fetch a rule URL from the server using the stored rule id, and loads
 * that URL into the same WebView on success. onDestroy detaches the WebView and destroys it.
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

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 比赛说明
 */
public class GOMapMatchRuleActivity extends GOBaseActivity {
    private ImageView finish_map_rule_img;
    private WebView webview_drawrules2;
    private LinearLayout map_rule_linear;
    private ProgressBar map_rule_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gomap_match_rule);
        // The title comes from the competition_info string; the right title image is hidden.
        setTitleTextView(getResources().getString(R.string.competition_info));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        View titileLeftLayout = findViewById(R.id.base_title_left_layout);
        titileLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        map_rule_linear = (LinearLayout) findViewById(R.id.map_rule_linear);
        map_rule_bar = (ProgressBar) findViewById(R.id.map_rule_bar);
        webview_drawrules2 = (WebView) findViewById(R.id.webview_drawrules2);
        // While loading is below 100 the bar is shown with the current value; at 100 it is hidden.
        webview_drawrules2.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e("H5","==="+newProgress);
                if (newProgress<100){
                    map_rule_bar.setVisibility(View.VISIBLE);
                    map_rule_bar.setProgress(newProgress);
                }else {
                    map_rule_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings websettings2 = webview_drawrules2.getSettings();
        // JavaScript is enabled, multiple windows are off and zoom is allowed; the server-fetched
        // path applies the same settings again before loading.
        websettings2.setJavaScriptEnabled(true);
        websettings2.setSupportMultipleWindows(false);
        websettings2.setSupportZoom(true);
        // With no stored rule path, the empty default makes this load the bare base URL.
        String url2 = RestClient.getAbsoluteUrl() + GOApp.getPreferenceManager().getMapRuleUrl("");
        webview_drawrules2.loadUrl(url2);
    }

    /**
     * 获取比赛规则页面地址
     */
    private void netMatchesRank() {
        // When offline, it shows a toast and sends no request, so the current page stays.
        if (!Device.hasInternet(this.getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // The stored rule id defaults to 0 and is sent as a string, for example "0".
        int idy = GOApp.getPreferenceManager().getMatchRuleIdy(0);
        Call<ReceiveData.GOGodMapRuleDataResponse> data = RestClient.api().mapRule("match_rule", GOConstants.vcode, "" + idy);
        data.enqueue(new Callback<ReceiveData.GOGodMapRuleDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapRuleDataResponse> call, Response<ReceiveData.GOGodMapRuleDataResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            WebSettings websettings2 = webview_drawrules2.getSettings();
                            websettings2.setJavaScriptEnabled(true);
                            websettings2.setSupportMultipleWindows(false);
                            websettings2.setSupportZoom(true);
                            // Loads the URL the server returned in place of the current page.
                            webview_drawrules2.loadUrl(response.body().info.getUrl());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GOGodMapRuleDataResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, so the layout no longer holds the
        // destroyed view.
        if (null != webview_drawrules2){
            ((ViewGroup) webview_drawrules2.getParent()).removeView(webview_drawrules2);
            webview_drawrules2.destroy();
            map_rule_linear.removeView(webview_drawrules2);

        }
        super.onDestroy();
    }
}
