/*
 * Shows the go_test_round_pic layout and nothing else. The class comment describes it as a
 * round-image test screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

/**
 * 
 * @ClassName: GOTestRoundPicActivity 
 * @Description: 圆形图片测试使用
 */
public class GOTestRoundPicActivity extends GOBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_test_round_pic);
	}
	
}
