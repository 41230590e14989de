/*
 * Shows today's step total, a progress pie against the user's goal, the calories, time and
 * distance derived from the steps, and two toggle buttons: one for phone step counting and one for
 * keeping the screen lit. onAttach stores the host activity, onCreateView inflates and wires the
 * views, and onResume refreshes the figures through updateUI and the toggle icons through
 * updateMainCalcUI. Toggle state is kept in Preferences under "useMobileStepCounter" (default
 * true) and "mobileKeepLigint" (default false), and each change is also sent as a local broadcast.
 * A spinning get_data_iv marks a device data pull, driven either by broadcasts after
 * registerBoradcastReceiver is called or by direct calls to getMyData and its ending methods.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumMainUIShowMode;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.AnimationUtil;
import com.vellevan.ewalking.pro.util.BrightnessUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.UtilUserInfoCal;
import com.vellevan.ewalking.pro.widget.PieView;
import com.vellevan.ewalking.service.StepCounterService;

import totem.util.LogUtil;

/**
 * The host must be a GOMainActivity, because onAttach casts the activity to that type and any
 * other host throws ClassCastException.
 */
public class GOSportTodayDataFragment extends Fragment implements OnClickListener {
	public static final String TAG = "GOSportDataFragment";


	public static final String Frangemt_Argument_Step_Number = "Frangemt_Argument_Step_Number";


	private View mView;

	/**
	 * Set in onAttach and null before it; the toggle listeners use it as the context for
	 * Preferences and LocalBroadcastManager.
	 */
	private GOMainActivity mAcitvity;
	private TextView mStepNumberTv;
	private TextView mStepMaxNumberTv;
	private TextView mStepCalTv;
	private TextView mStepHourTv;
	private TextView mStepDistanceTv;
	private PieView mPieView;

	private ImageView get_data_iv;
	private ImageView get_data_flag;
	private ImageView mCalcPhonePauseIv;
	private ImageView mCalcPhoneIv;
	private ImageView mKeepLightIv;
	/**
	 * These are the receiver's actions: GET_DATA starts the spinner, and GET_DATA_OVER and
	 * GET_DATA_FAIL both stop and hide it.
	 */
	public static final String GET_DATA = "get_data";
	public static final String GET_DATA_OVER = "get_data_over";
	public static final String GET_DATA_FAIL = "get_data_fail";
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Set true when a pull starts, and false when it ends, fails or reports no change.
	 */
	private boolean flag = false;
	private LocalBroadcastManager mLocalBroadcastManager = null;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.go_fragment_sport_data_today, container, false);
		initView();
		return mView;
	}

	private void initView() {
		mCalcPhonePauseIv = (ImageView) mView.findViewById(R.id.go_calc_phone_pause_iv);
		mKeepLightIv = (ImageView) mView.findViewById(R.id.go_keep_light_open_iv);
		mCalcPhoneIv = (ImageView) mView.findViewById(R.id.go_phone_calc_open_iv);
		get_data_iv = (ImageView) mView.findViewById(R.id.get_data_iv);
		get_data_flag = (ImageView) mView.findViewById(R.id.get_data_flag);
		
		// The spinner stays hidden until a pull starts.
		get_data_iv.setVisibility(View.INVISIBLE);

		get_data_flag.setVisibility(View.VISIBLE);
		// The bind mode defaults to None when nothing is stored. Xiaomi and Misfit get their own
		// badge, the other four listed modes share img_lovefit, and every other mode hides the
		// badge; updateMainCalcUI repeats this so the badge follows a mode changed after creation.
		int bindMode = PreferencesManager.getInstance(getActivity())
				.getBindDeviceMode(EnumBindDeviceMode.None.value);
		if (bindMode == EnumBindDeviceMode.Bind_Xiaomi.value) {
			get_data_flag.setImageResource(R.drawable.img_mi);
		}else if (bindMode == EnumBindDeviceMode.Bind_Misfit.value) {
			get_data_flag.setImageResource(R.drawable.img_misfit);
		}else if (bindMode == EnumBindDeviceMode.Bind_LoveFit.value) {
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if(bindMode == EnumBindDeviceMode.Fit_Band.value){
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if (bindMode == EnumBindDeviceMode.Lexin2_Band.value) {
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if(bindMode == EnumBindDeviceMode.Bind_Wei_Xin.value){
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}
		else{
			get_data_flag.setVisibility(View.INVISIBLE);
		}

		mPieView = (PieView) mView.findViewById(R.id.pieView);
		mStepNumberTv = (TextView) mView.findViewById(R.id.today_step_number_tv);
		mStepMaxNumberTv = (TextView) mView.findViewById(R.id.today_step_max_tv);
		mStepCalTv = (TextView) mView.findViewById(R.id.today_step_cal_tv);
		mStepHourTv = (TextView) mView.findViewById(R.id.today_step_hour_tv);
		mStepDistanceTv = (TextView) mView.findViewById(R.id.today_step_distance_tv);
		get_data_iv = (ImageView) mView.findViewById(R.id.get_data_iv);
		

		// The font is loaded from assets each time the view is created; getActivity is non-null
		// here because onCreateView runs while attached.
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Custom_Font.ttf");
		mStepNumberTv.setTypeface(typeFace);

		// The goal is shown only once userInfo is loaded; updateUI rewrites it on every resume.
		if (GOConstants.userInfo != null)
			mStepMaxNumberTv.setText(GOConstants.userInfo.getGoal() + "");

		// Each tap flips the stored preference first and then broadcasts "setp_change", with flag
		// "stopCounting" when pausing and "startCounting" when resuming.
		mCalcPhoneIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default is true, so with nothing stored counting counts as on and the first
				// tap pauses it.
				boolean isUseCalc = Preferences.getPreferences(mAcitvity).getBoolean("useMobileStepCounter", true);
				if (isUseCalc) {
					Preferences.getPreferences(mAcitvity).putBoolean("useMobileStepCounter", false);
					Intent intent = new Intent("setp_change");
				    intent.putExtra("flag", "stopCounting");
				    LocalBroadcastManager.getInstance(mAcitvity).sendBroadcast(intent);
					// PAUSE shows the pause overlay and dims the step number to 0.3 alpha.
					updateCalcUI(EnumMainUIShowMode.PHONE_CALC_PAUSE);
					MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_MAIN_CLOSE_PAUSE_CALC");
				} else {
					Preferences.getPreferences(mAcitvity).putBoolean("useMobileStepCounter", true);
					Intent intent = new Intent("setp_change");
				    intent.putExtra("flag", "startCounting");
				    LocalBroadcastManager.getInstance(mAcitvity).sendBroadcast(intent);
				    
					updateCalcUI(EnumMainUIShowMode.PHONE_CALC_OPEN);
					MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_MAIN_OPEN_CALC");
				}
			}
		});


		// Each tap swaps the icon and shows a toast, stores the inverted state, sets the global
		// KEEP_SCREEN_BRIGHT and broadcasts "change_lock".
		mKeepLightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isKeepLightOpen = Preferences.getPreferences(mAcitvity).getBoolean("mobileKeepLigint", false);

				if (!isKeepLightOpen) {
					updateCalcUI(EnumMainUIShowMode.KEEP_LIGHT_OPEN);
					MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_OPEN_PHONE_KEEP_LIGHT");
					if (mAcitvity != null) {
						mAcitvity.showToast("开启屏幕常亮");
					}
					MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_MAIN_OPEN_KEEP_LIGHT");
				} else {
					updateCalcUI(EnumMainUIShowMode.KEEP_LIGHT_CLOSE);
					if (mAcitvity != null) {
						mAcitvity.showToast("关闭屏幕常亮");
					}
					MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_MAIN_CLOSE_KEEP_LIGHT");
				}
				Preferences.getPreferences(mAcitvity).putBoolean("mobileKeepLigint", !isKeepLightOpen);

				if (!isKeepLightOpen) {
					// Turning keep-light on also switches the system to automatic brightness if it
					// is not already; turning it off leaves the brightness mode untouched.
					if (!BrightnessUtil.isAutoBrightness(mAcitvity)) {
						BrightnessUtil.startAutoBrightness(mAcitvity);
					}
					GOConstants.Config.KEEP_SCREEN_BRIGHT = true;
					LocalBroadcastManager.getInstance(mAcitvity).sendBroadcast(new Intent("change_lock"));
				} else {
					GOConstants.Config.KEEP_SCREEN_BRIGHT = false;
					LocalBroadcastManager.getInstance(mAcitvity).sendBroadcast(new Intent("change_lock"));
				}
				 
				// Every updateCalcUI call first hides the pause overlay and resets the alpha, so
				// the keep-light update above cleared them. Re-applying the counting state here
				// restores the overlay and the dimming when counting is paused.
				if (Preferences.getPreferences(mAcitvity).getBoolean("useMobileStepCounter", true)) {
					updateCalcUI(EnumMainUIShowMode.PHONE_CALC_OPEN);
				} else {
					updateCalcUI(EnumMainUIShowMode.PHONE_CALC_PAUSE);
				}
			}
		});

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAcitvity = (GOMainActivity) activity;
	}

	/**
	 * Returns early if the views are not built yet (before onCreateView) or if mode is null. Each
	 * call resets the pause overlay and the step alpha, then changes only the views of the given
	 * mode; the phone-only modes checked at the end hide all three controls whatever mode was
	 * passed.
	 */
	public void updateCalcUI(EnumMainUIShowMode mode) {
		if (mCalcPhonePauseIv == null || mode == null) {
			return;
		}
		
		// Defaults to 0 here, where the other lookups default to None.value.
		int bindMode = PreferencesManager.getInstance(mAcitvity).getBindDeviceMode(0);
		mCalcPhonePauseIv.setVisibility(View.GONE);
		mStepNumberTv.setAlpha(1.0F);
		if (mode == EnumMainUIShowMode.PHONE_CALC_OPEN) {
			mCalcPhoneIv.setVisibility(View.VISIBLE);
			mCalcPhoneIv.setImageResource(R.drawable.go_phone_calc_close);
		} else if (mode == EnumMainUIShowMode.PHONE_CALC_PAUSE) {
			mCalcPhoneIv.setVisibility(View.VISIBLE);
			mCalcPhonePauseIv.setVisibility(View.VISIBLE);
			mCalcPhoneIv.setImageResource(R.drawable.go_phone_calc_open);
			mCalcPhonePauseIv.setVisibility(View.VISIBLE);
			mStepNumberTv.setAlpha(0.3F);
		} else if (mode == EnumMainUIShowMode.KEEP_LIGHT_OPEN) {
			mKeepLightIv.setVisibility(View.VISIBLE);
			mKeepLightIv.setImageResource(R.drawable.go_keep_light_open);
		} else if (mode == EnumMainUIShowMode.KEEP_LIGHT_CLOSE) {
			mKeepLightIv.setVisibility(View.VISIBLE);
			mKeepLightIv.setImageResource(R.drawable.go_keep_light_close);
		}else if(mode == EnumMainUIShowMode.DEVICE_BIND_MODE){
			mCalcPhoneIv.setVisibility(View.GONE);
			mKeepLightIv.setVisibility(View.GONE);
			mCalcPhonePauseIv.setVisibility(View.GONE);
		}
		
		// This check runs after the mode branch, so it overrides any visibility that branch set.
		if (bindMode == EnumBindDeviceMode.Phone_Smart.value || bindMode == EnumBindDeviceMode.Phone_Inner_Calc.value) {
			mKeepLightIv.setVisibility(View.GONE);
			mCalcPhoneIv.setVisibility(View.GONE);
			mCalcPhonePauseIv.setVisibility(View.GONE);
		}
		
		
	}


	/**
	 * Reads today's total (day offset 0) from GoStepDataManager and does nothing before the views
	 * exist. Example with goal 8000: 3000 steps gives 3000*100/8000 = 37, drawn as 36, and 8000 or
	 * more steps draw 100.
	 */
	public void updateUI() {
		if (mStepNumberTv == null) {
			return;
		}
		int totalSteps = GoStepDataManager.getInstance().getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(0));
		LogUtil.dd(StepCounterService.TAG_N, "updateUI() =" + GoStepDataManager.getInstance().toString() + "; total = " + totalSteps);
		mStepNumberTv.setText(totalSteps + "");
		if (GOConstants.userInfo == null) {
			LogUtil.dd(StepCounterService.TAG_N, "userInfo 为空, 不更新进度.....");
		} else if (totalSteps >= GOConstants.userInfo.getGoal()) {
			mPieView.setCurrentValue(100);
		} else {
			int pieVlaue = totalSteps * 100 / GOConstants.userInfo.getGoal();
			// Integer division rounds down, and one more is taken off, so a value below the goal
			// tops out at 98 (7990/8000 gives 99, drawn as 98) and a full pie means the goal was
			// reached. Results of 0 stay 0.
			if (pieVlaue > 0) {
				pieVlaue = pieVlaue - 1;
			}
			mPieView.setCurrentValue(pieVlaue);
		}


		mPieView.invalidate();


		// Calories, time and distance are all computed from the step count alone; the time value
		// is formatted with secToTime.
		mStepCalTv.setText(SpecialUtil.convertCalToChinese(UtilUserInfoCal.getCal(totalSteps)));
		mStepHourTv.setText(TimeUtil.secToTime(UtilUserInfoCal.getTime(totalSteps)));
		mStepDistanceTv.setText(SpecialUtil.convertDistanceToChinese(UtilUserInfoCal.getDistance(totalSteps)));
		if (GOConstants.userInfo != null) {
			mStepMaxNumberTv.setText(GOConstants.userInfo.getGoal() + "");
		}

	}





	@Override
	public void onResume() {
		super.onResume();
		updateUI();
		// The figures are refreshed before the control icons.
		updateMainCalcUI();
	}

	/**
	 * Returns when not attached. get_data_flag is set in onCreateView, which the lifecycle runs
	 * before onResume.
	 */
	private void updateMainCalcUI() {
		if(mAcitvity==null){
			return;
		}
		int bindMode = PreferencesManager.getInstance(getActivity())
				.getBindDeviceMode(EnumBindDeviceMode.None.value);
		get_data_flag.setVisibility(View.VISIBLE);
		if (bindMode == EnumBindDeviceMode.Bind_Xiaomi.value) {
			get_data_flag.setImageResource(R.drawable.img_mi);
		}else if (bindMode == EnumBindDeviceMode.Bind_Misfit.value) {
			get_data_flag.setImageResource(R.drawable.img_misfit);
		}else if (bindMode == EnumBindDeviceMode.Bind_LoveFit.value) {
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if(bindMode == EnumBindDeviceMode.Fit_Band.value){
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if (bindMode == EnumBindDeviceMode.Lexin2_Band.value) {
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}else if(bindMode == EnumBindDeviceMode.Bind_Wei_Xin.value){
			get_data_flag.setImageResource(R.drawable.img_lovefit);
		}
		else{
			get_data_flag.setVisibility(View.INVISIBLE);
		}
		
		// Any external device mode in this list hides both toggles and the pause overlay. The list
		// also includes Bind_Pacer and Bind_LeXin, which get no badge above.
		if(bindMode == EnumBindDeviceMode.Bind_Xiaomi.value||bindMode == EnumBindDeviceMode.Bind_Misfit.value||bindMode == EnumBindDeviceMode.Bind_Pacer.value
				||bindMode == EnumBindDeviceMode.Bind_LeXin.value||bindMode == EnumBindDeviceMode.Bind_LoveFit
				.value||bindMode == EnumBindDeviceMode.Lexin2_Band.value||bindMode == EnumBindDeviceMode.Fit_Band.value||bindMode==EnumBindDeviceMode.Bind_Wei_Xin.value){
			updateCalcUI(EnumMainUIShowMode.DEVICE_BIND_MODE);
		}else{
			boolean isUseCalc = Preferences.getPreferences(mAcitvity).getBoolean("useMobileStepCounter", true);
			boolean isKeepLightOpen = Preferences.getPreferences(mAcitvity).getBoolean("mobileKeepLigint", false);
			// Keep-light is applied before counting because each updateCalcUI call resets the
			// pause overlay. With counting applied last, the overlay and dimming match the stored
			// state.
			if (isKeepLightOpen) {
				updateCalcUI(EnumMainUIShowMode.KEEP_LIGHT_OPEN);
			} else {
				updateCalcUI(EnumMainUIShowMode.KEEP_LIGHT_CLOSE);
			}
			
			if (isUseCalc) {
				updateCalcUI(EnumMainUIShowMode.PHONE_CALC_OPEN);
			} else {
				updateCalcUI(EnumMainUIShowMode.PHONE_CALC_PAUSE);
			}
		}
		
	}

    /**
     * Must run after onCreateView, since the handler shows and animates get_data_iv. The receiver
     * is registered through the activity's Context.registerReceiver, so it receives broadcasts
     * sent with Context.sendBroadcast.
     */
    public void registerBoradcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GET_DATA);
        intentFilter.addAction(GET_DATA_OVER);
        intentFilter.addAction(GET_DATA_FAIL);
        broadcastReceiver=new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared with equals against the three constants; the filter
                // already limits delivery to those actions.
                String action=intent.getAction();
                if(action.equals(GET_DATA)){
                    flag=true;
                    LogUtil.e("拉取数据", "转转转===");
                    get_data_iv.setVisibility(View.VISIBLE);
                    AnimationUtil.startAnimation(get_data_iv);
                }else if(action.equals(GET_DATA_OVER)){
                    flag=false;
                    LogUtil.e("拉取数据", "获取完毕===");
                    AnimationUtil.stopAnimation(get_data_iv);
                    get_data_iv.setVisibility(View.INVISIBLE);
                }else if(action.equals(GET_DATA_FAIL)){
                    flag=false;
                    LogUtil.e("拉取数据", "获取失败===");
                    AnimationUtil.stopAnimation(get_data_iv);
                    get_data_iv.setVisibility(View.INVISIBLE);
                }
            }
        };
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }
    
    
        /**
         * Does the same as the receiver's GET_DATA branch, for callers that hold a reference to
         * this fragment.
         */
        public void getMyData(){
            flag=true;
            LogUtil.e("拉取数据", "转转转===");
            
            get_data_iv.setVisibility(View.VISIBLE);
            AnimationUtil.startAnimation(get_data_iv);
        }
        /**
         * Same as the GET_DATA_OVER branch.
         */
        public void getMyDataOver(){
            flag=false;
            LogUtil.e("拉取数据", "获取完毕===");
            AnimationUtil.stopAnimation(get_data_iv);
            get_data_iv.setVisibility(View.INVISIBLE);
        }
        
        /**
         * Same as the GET_DATA_FAIL branch; it differs from getMyDataOver only in its log text.
         */
        public void getMyDataFail(){
            flag=false;
            LogUtil.e("拉取数据", "获取失败===");
            AnimationUtil.stopAnimation(get_data_iv);
            get_data_iv.setVisibility(View.INVISIBLE);
        }
        
        /**
         * Stops and hides the spinner exactly like the end and failure paths, logging that the
         * data did not change.
         */
        public void noDataUpdate(){
            flag=false;
            LogUtil.e("拉取数据", "数据无变动===");
            AnimationUtil.stopAnimation(get_data_iv);
            get_data_iv.setVisibility(View.INVISIBLE);
        }
        
        @Override
            public void onDestroy() {
                super.onDestroy();
		// Releases the pie view's resources through its recycle method; mPieView is only set once
		// onCreateView has run.
		mPieView.recycle();
            }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		default:
			break;
		}
	}
}
