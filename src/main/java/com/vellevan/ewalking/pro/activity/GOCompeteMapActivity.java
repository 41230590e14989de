/*
 * Displays a competition map web page for the current user inside a WebView. The title comes from
 * the "titleText" extra, which GOCompetitionDetailActivity fills with the group name. The page
 * address is built from GOConstants.uid. Before loading, the WebView is reset to a no-cache,
 * no-history state, and load progress is reported through toasts.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOCompeteMapActivity extends GOBaseActivity {

	private TextView base_title_name_tv;// 标题
	private WebView compete_map_webview;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compete_map);
		base_title_name_tv = (TextView) findViewById(R.id.base_title_name_tv);
		base_title_name_tv.setText(getIntent().getStringExtra("titleText"));

		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);

		findViewById(R.id.base_title_left_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		compete_map_webview = (WebView) findViewById(R.id.compete_map_webview);
		// The user id is appended as a query parameter, so the page shown depends on
		// GOConstants.uid at the moment this screen opens.
		url = "http://www.stepmatch.example/match.php?user_id=" + GOConstants.uid;
		initWebViewSetting();
		loadMapView();
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAP_PAGE");
	}

	private void initWebViewSetting() {
		// Clearing session cookies, history, form data and cache, together with LOAD_NO_CACHE,
		// means every opening of this screen loads the page from the network.
		CookieManager.getInstance().removeSessionCookie();
		compete_map_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		compete_map_webview.clearHistory();
		compete_map_webview.clearFormData();
		compete_map_webview.clearCache(true);
		compete_map_webview.getSettings().setJavaScriptEnabled(true);
		compete_map_webview.getSettings().setAllowFileAccess(false);
		compete_map_webview.getSettings().setBuiltInZoomControls(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		compete_map_webview.setWebViewClient(new WebViewClient());
		compete_map_webview.getSettings().setBuiltInZoomControls(true);
		compete_map_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
						quotaUpdater);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress updates arrive repeatedly during one load, so the loading toast is
				// shown for every value below 100 and the completion toast once 100 is reached.
				if (newProgress == 100) {
					showToast("加载完成");
				} else {
					showToast("加载中.......");
				}
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
					WebStorage.QuotaUpdater quotaUpdater) {
				super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			}
		});
	}

	/**
	 * 加载地图界面
	 */
	private void loadMapView() {
		compete_map_webview.loadUrl(url);
	}
}
