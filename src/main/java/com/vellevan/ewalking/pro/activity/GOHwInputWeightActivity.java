/*
 * Collects manually entered body-composition values and a measurement date, checks that each
 * required field is filled, and submits them for upload. Tapping the date label opens a picker,
 * which stores a compact date key in mInputDate. The commit button runs the checks in order and
 * stops at the first empty field with a toast. The values go into a map keyed by numeric codes,
 * together with the weight and BMI last loaded by GOHwMyDataActivity, and the map is nested under
 * the date before going to the inherited upload helper. After a fixed two-second wait the screen
 * returns result 300 and closes.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.HashMap;

import totem.util.Device;

/**
 * 华为手动录入
 * */
public class GOHwInputWeightActivity extends GOBaseActivity {

	private TextView mTvWeightDataDate;	//测量日期
	private EditText mTvWeightFatRate;			//脂肪率
	private EditText mTvWeightMuscleMass;		//骨骼肌量
	private EditText mTvWeightFatGrade;			//内脏脂肪等级
	private EditText mTvWeightBodyType;			//身体类型
	private EditText mTvWeightBaseRate;			//基础代谢
	private EditText mTvWeightWaterRate;        //水分率
	private EditText mTvWeightBoneSalt;         //骨盐量
	private EditText mTvWeightProtein;          //蛋白质
	private EditText mTvWeightMuscle;           //肌肉量
	private EditText mTvWeightBodyAge;          //身体年龄
	private EditText mTvWeightScore;            //体重得分
	private Button mBtnCommit;					//提交

	/**
	 * Date key made of the picked year, month and day joined with no separators. It is null until
	 * a date is picked, and submission is blocked until then.
	 */
	private String mInputDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_activity_hw_input_weight_data);
		initView();
	}

	/**
	 * Connectivity is checked before any field. Each check that fails shows its own toast and
	 * returns, so only the first missing item in this order is reported.
	 */
	private void netCommitWeightData(){
		if (!Device.hasInternet(getApplicationContext())) {
			showToast("请检查网络");
			return;
		}

		if (TextUtils.isEmpty(mInputDate)){
			showToast("请选择日期");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightFatRate.getText().toString())){
			showToast("请输入脂肪率");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightMuscleMass.getText().toString())){
			showToast("请输入骨骼肌量");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightFatGrade.getText().toString())){
			showToast("请输入内脏脂肪等级");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightBaseRate.getText().toString())){
			showToast("请输入身体类型");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightWaterRate.getText().toString())){
			showToast("请输入水分率");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightBoneSalt.getText().toString())){
			showToast("请输入骨盐量");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightProtein.getText().toString())){
			showToast("请输入蛋白质");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightMuscle.getText().toString())){
			showToast("请输入肌肉量");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightBodyAge.getText().toString())){
			showToast("请输入身体年龄");
			return;
		}
		if (TextUtils.isEmpty(mTvWeightScore.getText().toString())){
			showToast("请输入得分");
			return;
		}
		// The outer map has a single entry: the picked date key mapped to all of that day's
		// values.
		HashMap<String, HashMap<String, String>> dataMap = new HashMap<>();
		HashMap<String, String> valueMap = new HashMap<>();
		// Each value is stored as the raw typed text under its numeric string key, with no numeric
		// parsing or range check.
		valueMap.put("2031",mTvWeightFatRate.getText().toString());
		valueMap.put("2053",mTvWeightMuscleMass.getText().toString());
		valueMap.put("2026",mTvWeightFatGrade.getText().toString());
		valueMap.put("2024",mTvWeightBaseRate.getText().toString());
		valueMap.put("2033",mTvWeightWaterRate.getText().toString());
		valueMap.put("2027",mTvWeightBoneSalt.getText().toString());
		valueMap.put("2028",mTvWeightProtein.getText().toString());
		valueMap.put("2023",mTvWeightMuscle.getText().toString());
		valueMap.put("2030",mTvWeightBodyAge.getText().toString());
		valueMap.put("2029",mTvWeightScore.getText().toString());

		// These two are read from the static fields last filled by GOHwMyDataActivity's network
		// load, so they may be empty if that load never succeeded.
		valueMap.put("2004",GOHwMyDataActivity.Weight_Value);
		valueMap.put("2022",GOHwMyDataActivity.Bmi_Value);
		valueMap.put("data_source_type","1");
		dataMap.put(mInputDate,valueMap);
		// The nested map is passed to the inherited upload helper under the weight cache key, the
		// same key GOHwMyDataActivity reads from preferences.
		handlerHwDataToUpload("Hw_Health_Weight_Data_Key",dataMap);
		showAnimationProgressBar();
		// The screen closes after a fixed two-second delay, not on any completion signal from the
		// upload, so result 300 is returned whatever the upload outcome.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissAnimationProgressBar();
				setResult(300);
				finish();
			}
		},2000);

	}

	private void initView(){
		setTitleTextView("体重录入");
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
		findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTvWeightDataDate = (TextView) findViewById(R.id.tv_weight_date_value);
		mTvWeightFatRate = (EditText) findViewById(R.id.tv_my_fat_rate_value);
		mTvWeightMuscleMass = (EditText) findViewById(R.id.tv_my_muscle_mass_value);
		mTvWeightFatGrade = (EditText) findViewById(R.id.tv_my_fat_grade_value);
		mTvWeightBodyType = (EditText) findViewById(R.id.tv_my_body_type_value);
		mTvWeightBaseRate = (EditText) findViewById(R.id.tv_my_base_rate_value);
		mTvWeightWaterRate = (EditText) findViewById(R.id.tv_my_water_rate_value);
        mTvWeightBoneSalt = (EditText) findViewById(R.id.tv_my_bone_salt_value);
        mTvWeightProtein = (EditText) findViewById(R.id.tv_my_protein_value);
        mTvWeightMuscle = (EditText) findViewById(R.id.tv_my_muscle_value);
        mTvWeightBodyAge = (EditText) findViewById(R.id.tv_my_body_age_value);
        mTvWeightScore = (EditText) findViewById(R.id.tv_my_weight_score_value);
		mBtnCommit = (Button) findViewById(R.id.next_btn);
		mTvWeightDataDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onYearMonthDayPicker();
			}
		});
		mBtnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				netCommitWeightData();
			}
		});
	}

	/**
	 * The selectable range runs from the same month and day one year earlier up to today, with
	 * today preselected.
	 */
	public void onYearMonthDayPicker() {
		// The first eight characters are parsed as a four-digit year, a two-digit month and a
		// two-digit day. A shorter or non-numeric string makes this parsing throw.
		String yearTime = TimeUtil.getTime5();
		int year = Integer.parseInt(yearTime.substring(0,4));
		int month = Integer.parseInt(yearTime.substring(4,6));
		int day = Integer.parseInt(yearTime.substring(6,8));
		DatePicker picker = new DatePicker(this);
		picker.setCanceledOnTouchOutside(true);
		picker.setUseWeight(true);
		picker.setTopPadding(ConvertUtils.toPx(this, 10));
		picker.setRangeStart(year-1, month, day);
		picker.setRangeEnd(year, month, day);
		picker.setSelectedItem(year, month, day);
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				// The label shows the date with slashes, while mInputDate keeps the same parts
				// unseparated as the key used for submission.
				mTvWeightDataDate.setText(year+"/"+month+"/"+day);
				mInputDate = year + month + day;
			}
		});
		picker.show();
	}

}
