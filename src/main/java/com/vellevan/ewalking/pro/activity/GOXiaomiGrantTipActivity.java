/*
 * Shows a help screen for authorizing a Xiaomi band. The title bar gets a back icon that finishes
 * the screen and a hidden right icon. Tapping the phone text opens a dial chooser for the contact
 * number, and the screen shows the Xiaomi logo and app name.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

/**
 * 
 * 描述：小米手环授权使用说明
 */
public class GOXiaomiGrantTipActivity extends GOBaseActivity {
	private ImageView mPhoneIconIv;
	private TextView mTelTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_grant_le_xin_tip);
		initView();
	}

	private void initView() {
		setTitleTextView(getResources().getString(R.string.wearable_device));
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
		// The right title icon is hidden, so 0 is passed as the image resource.
		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

		findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPhoneIconIv = (ImageView) findViewById(R.id.device_icon_iv);
		mTelTv = (TextView) findViewById(R.id.go_tel_tv);
		mTelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number in a dialer and doesn't place the call; the
				// chooser lets the user pick which app handles it.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.contact_phone)));
				startActivity(Intent.createChooser(intent, null));
			}
		});

		mPhoneIconIv.setImageResource(R.drawable.go_xiaomi_logo);
		((TextView)findViewById(R.id.name_tv)).setText("小米运动");
	}
}
