/*
 * Shows a match's rules from intent extras and closes when its layout is tapped. onCreate binds
 * the views first, reads time, description, type, way and the step limits, and then picks texts by
 * type: 2 is personal, 3 is team, and any other value gives the national format. Within personal
 * and team, way 1 hides the daily target line and other ways show it.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

public class GOMatchesRuleActivity extends GOBaseActivity {

	/**
	 * 布局
	 */
	private LinearLayout matches_rule_rel;
	/**
	 * 时间
	 */
	private TextView match_rule_time_tv;
	/**
	 * 赛事类型
	 */
	private TextView match_rule_type_tv;
	/**
	 * 赛制
	 */
	private TextView match_rule_tv;
	/**
	 * 日达标步数
	 */
	private TextView match_rule_dayup_tv;
	/**
	 * 日最高步数限制
	 */
	private TextView match_rule_daymax_tv;
	/**
	 * 赛事描述
	 */
	private TextView match_rule_description_tv;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 赛事类型
	 */
	private int type;
	/**
	 * 赛制
	 */
	private int way;
	/**
	 * 日最高步数上限
	 */
	private int dateMaxPace;
	/**
	 * 日标准步数
	 */
	private int datePace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initRuleView, because findViewById searches the inflated
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gomatches_rule);
		initRuleView();
		time = getIntent().getStringExtra("intent_match_search_date");
		description = getIntent().getStringExtra("MATCH_DESCRIPTION");
		type = getIntent().getIntExtra("TYPE",0);
		way = getIntent().getIntExtra("WAY",0);
		// Defaults apply when an extra is absent: 10000 daily target steps and a 36000 daily
		// maximum.
		datePace = getIntent().getIntExtra("DATEPACE",10000);
		dateMaxPace = getIntent().getIntExtra("DATEMAXPACE",36000);
		match_rule_time_tv.setText("开赛时间: "+time);
		match_rule_daymax_tv.setText("日最高步数限制: "+dateMaxPace);
		//个人类
		if(type ==2){
			if(way ==1){
				match_rule_dayup_tv.setVisibility(View.GONE);
				match_rule_tv.setText("竞赛规则:规定时间内完成步数多的人获胜");
				match_rule_type_tv.setText("竞赛类型:个人里程赛");
			}else{
				match_rule_dayup_tv.setVisibility(View.VISIBLE);
				match_rule_dayup_tv.setText("日达标步数: "+datePace);
				match_rule_tv.setText("竞赛规则: 规定时间内达标率高的人获胜（达标率一致的情况下步数高的人在前）");
				match_rule_type_tv.setText("竞赛类型: 个人达标赛");
			}
		}else if(type == 3){//团队类
			if(way ==1){
				match_rule_dayup_tv.setVisibility(View.GONE);
				match_rule_tv.setText("竞赛规则: 规定时间内人均总步数高的团队获胜");
				match_rule_type_tv.setText("竞赛类型: 团队里程赛");
			}else{
				match_rule_dayup_tv.setVisibility(View.VISIBLE);
				match_rule_dayup_tv.setText("日达标步数: "+datePace);
				match_rule_tv.setText("竞赛规则: 规定时间内达标率高的团队获胜（达标率一致的情况下人均步数高的人在前）");
				match_rule_type_tv.setText("竞赛类型: 团队达标赛");
			}
		}else{//全国赛
			// National matches hide the rule line but always show the daily target.
			match_rule_tv.setVisibility(View.GONE);
			match_rule_type_tv.setText("竞赛类型: 全国竞赛");
			match_rule_dayup_tv.setVisibility(View.VISIBLE);
			match_rule_dayup_tv.setText("日达标步数: "+datePace);
		}
		
		// A null or empty description hides the view instead of showing an empty label.
		if (!TextUtils.isEmpty(description)) {
			match_rule_description_tv.setText("描述:\n"+description);
		}else{
			match_rule_description_tv.setVisibility(View.GONE);
		}
		//点击布局关闭
		matches_rule_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}	
	/**
	 * 绑定控件
	 */
	private void initRuleView() {
		matches_rule_rel = (LinearLayout) findViewById(R.id.matches_rule_rel);
		match_rule_time_tv = (TextView) findViewById(R.id.match_rule_time_tv);
		match_rule_type_tv = (TextView) findViewById(R.id.match_rule_type_tv);
		match_rule_tv = (TextView) findViewById(R.id.match_rule_tv);
		match_rule_dayup_tv = (TextView) findViewById(R.id.match_rule_dayup_tv);
		match_rule_daymax_tv = (TextView) findViewById(R.id.match_rule_daymax_tv);
		match_rule_description_tv = (TextView) findViewById(R.id.match_rule_description_tv);
	}

}
