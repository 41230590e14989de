/*
 * Shows the guide page from the server base URL in a WebView, with a progress bar that is visible
 * while the page loads. Once loading reports 100, the bar is hidden. After a 200 ms delay the
 * page's JavaScript function initPhone is then called with Device.getPhoneSupportIndex().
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

/**
 * @ClassName: GOStartPicWebViewActivity
 * @Description: 新手指引网页展示
 */
public class GOStartPicWebViewActivity extends GOBaseActivity {
	
	private Handler mHandler = new Handler();

	// 加载网页
	private final String url = RestClient.getAbsoluteUrl()+"/mobile/htmls/android-keep-run/index.html";
	// 需要展示链接
	private WebView mNoticeContentWv;
	// 页面加载进度
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_people_show);
		initView();
	}

	private void initView() {
		//点击左侧按钮关闭当前页面.
		setTitleTextView(getString(R.string.guide_new_people_title));
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
		
		// Tapping the left title area closes the page.
		findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {finish();}
		});
		/**
		 * 进度条
		 */
		mProgressBar = (ProgressBar) findViewById(R.id.draw_rule_bar); 
		/**
		 * webview
		 */
		mNoticeContentWv = (WebView) findViewById(R.id.notice_content_web_view); 
		// Setting a plain WebViewClient keeps navigation inside this WebView instead of handing
		// links to another app.
		mNoticeContentWv.setWebViewClient(new WebViewClient()); 
		/**
		 * 设置webChromeClient  可以监听加载进度
		 */
		mNoticeContentWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Values under 100 keep the bar visible and update it. 100 hides the bar and
				// schedules the JavaScript call.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE); 
					mProgressBar.setProgress(newProgress); 
				} else {
					mProgressBar.setVisibility(View.GONE); 
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// If SpecialUtil.isFastClick() returns true, initPhone is not called
							// for this progress callback.
							if (SpecialUtil.isFastClick()) {
								return;
							}
							mNoticeContentWv.loadUrl("javascript:initPhone("+ Device.getPhoneSupportIndex() +")"); 
						}
					}, 200);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		/**
		 * webview 设置
		 */
		WebSettings webSettings = mNoticeContentWv.getSettings(); 
		// JavaScript must be enabled for the javascript: URL below to run initPhone in the page.
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setSupportMultipleWindows(false); 
		webSettings.setSupportZoom(true); 
		/**
		 * 加载网页
		 */
		mNoticeContentWv.loadUrl(url);
	}


}
