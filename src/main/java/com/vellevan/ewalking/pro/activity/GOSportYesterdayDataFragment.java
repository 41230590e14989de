/*
 * Shows yesterday's step total with calories, walking time and distance derived from it, plus a
 * pie progress view measured against the user's goal. onCreateView inflates the layout and binds
 * the views through initView, and onResume then calls updateUI to fill them. The goal comes from
 * the shared GOConstants.userInfo. When that is null, the goal text and the progress are simply
 * not updated. updateUI is public, so it can also be called from outside, and it returns early
 * until the views exist.
 */
package com.vellevan.ewalking.pro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.UtilUserInfoCal;
import com.vellevan.ewalking.pro.widget.PieView;

import totem.util.LogUtil;

/**
 * 
 * @ClassName: GOSportYesterdayDataFragment
 * @Description: 步数,时间, 卡路里, 距离的展示
 */
public class GOSportYesterdayDataFragment extends Fragment {
	
	public static final String TAG = "GOSportDataFragment";
	public static final String Frangemt_Argument_Step_Number = "Frangemt_Argument_Step_Number";

	/**
	 * 自定义进度条控件
	 */
	private PieView mPieView;
	/**
	 * 封装的全局view, 便于替换内容.
	 */
	private View mView;
	/**
	 * 目标行走数字说明
	 */
	private TextView mStepDescTv;
	/**
	 * 用户当前步数
	 */
	private TextView mStepNumberTv;
	/**
	 * 用户最大步数
	 */
	private TextView mStepMaxNumberTv;
	/**
	 * 卡路里
	 */
	private TextView mStepCalTv;
	/**
	 * 时间
	 */
	private TextView mStepHourTv;
	/**
	 * 距离
	 */
	private TextView mStepDistanceTv;
	
	public GOSportYesterdayDataFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.go_fragment_sport_data, container, false);
		initView();
		return mView;
	}
	
	private void initView() {
		
		mPieView = (PieView) mView.findViewById(R.id.pieView);
		
		mStepDescTv = (TextView) mView.findViewById(R.id.today_step_desc_tv); 
		mStepNumberTv = (TextView) mView.findViewById(R.id.today_step_number_tv); 
		//设置字体文件
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),  
                "font/Custom_Font.ttf"); 
		// The font is loaded from the assets each time the view is created, and only the step
		// number uses it.
		mStepNumberTv.setTypeface(typeface); 
		mStepMaxNumberTv = (TextView) mView.findViewById(R.id.today_step_max_tv); 
		mStepCalTv = (TextView) mView.findViewById(R.id.today_step_cal_tv); 
		mStepHourTv = (TextView) mView.findViewById(R.id.today_step_hour_tv); 
		mStepDistanceTv = (TextView) mView.findViewById(R.id.today_step_distance_tv); 
		if (GOConstants.userInfo != null) {
			// The goal is shown as soon as the view exists, and updateUI sets it again on every
			// refresh.
			mStepMaxNumberTv.setText("" + GOConstants.userInfo.getGoal());
		}
	}
	
	/**
	 * 刷新昨天的步数, 进度, 卡路里, 时间和距离
	 */
	public void updateUI() {
		
		// mStepNumberTv is assigned last in the inflate path only after onCreateView runs, so an
		// earlier external call to updateUI just logs and leaves.
		if (mStepNumberTv == null) {
			LogUtil.dd(TAG, "mStepNumberTv  onResume  tv 为空.....");
			return;
		} else {
			LogUtil.dd(TAG, "mStepNumberTv  onResume  tv 正常.....");
		}

		// The offset -1 selects yesterday, both for the label here and for the date key used in
		// the lookup below.
		mStepDescTv.setText(TimeUtil.getSpecialDayMMDDByNumber(-1)); 
		int yesterdayStepNumber = GoStepDataManager.getInstance().getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(-1)); 
		mStepNumberTv.setText("" + yesterdayStepNumber);
		if (GOConstants.userInfo == null) {
			LogUtil.dd(TAG, "userInfo 为空, 不更新进度.....");
		} else if (yesterdayStepNumber >= GOConstants.userInfo.getGoal()) {
			mPieView.setCurrentValue(100);
		} else {
			// Integer division truncates: 4999 steps against a goal of 10000 gives 49.
			int percentNum = yesterdayStepNumber * 100 / GOConstants.userInfo.getGoal();
			if (percentNum > 0) {//进度大于0时减1
				// Any non-zero value is lowered by one, so 9990 of 10000 shows 98, and only a
				// reached goal ever shows 100.
				percentNum -= 1; 
			}
			mPieView.setCurrentValue(percentNum);
		} 
		// The pie is redrawn here because setCurrentValue alone is followed by an explicit
		// invalidate in this code.
		mPieView.invalidate();
		// Calories, time and distance are all computed from the step count alone through
		// UtilUserInfoCal and then formatted for display.
		mStepCalTv.setText(SpecialUtil.convertCalToChinese(UtilUserInfoCal.getCal((yesterdayStepNumber)))); 
		mStepHourTv.setText(TimeUtil.secToTime(UtilUserInfoCal.getTime(yesterdayStepNumber))); 
		mStepDistanceTv.setText(SpecialUtil.convertDistanceToChinese(UtilUserInfoCal.getDistance(yesterdayStepNumber))); 
		if (GOConstants.userInfo != null) {
			mStepMaxNumberTv.setText("" + GOConstants.userInfo.getGoal());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.dd(TAG, "onResume().....");
		updateUI();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//把进度条占用的bitmap资源都干掉.
		mPieView.recycle();
	}
	
}
