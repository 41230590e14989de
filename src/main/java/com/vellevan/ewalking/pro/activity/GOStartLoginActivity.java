/*
 * Start screen with a four-page intro pager, dot indicators, and login and register buttons. When
 * the privacy-agreement flag is not yet stored, a dialog is shown first. Its callback runs the app
 * initialisation and stores the flag, so this path runs only until the agreement is accepted.
 * netWalkGoldData reads a cached JSON list and sets the global society-visibility flag from it.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;

public class GOStartLoginActivity extends GOBaseActivity implements View.OnClickListener {
	
	public static final String TAG = "GOStartLoginActivity";

	/**
	 * 登录按钮
	 */
	private Button mLoginBtn;
	/**
	 * 注册按钮
	 */
	private Button mRegisterBtn;
	
	/**
	 * viewpager
	 */
	private ViewPager mVp;
	private View v1;
	private View v2;
	private View v3;
	private View v4;
	private ArrayList<View> mViewList = new ArrayList<View>();
	/**
	 * 自定义 的 ViewPagerTip
	 */
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_activity_start_login);
		initView();
		//添加隐私协议弹框
		if (!PreferencesManager.getInstance(this).getGoPrivateArgeementRead("Go_Private_Agreement_Read")) {
			// Everything in this callback runs only from the dialog, that is, only on a start
			// where the flag was still unset.
			showPrivateAgreementDialog(new OnCallBack() {
				
				@Override
				public void onCallBack() {
					//初始化数据
					netWalkGoldData();
					GOApp.initPhoneInfo(GOStartLoginActivity.this);
					GOApp.initImageLoader(GOStartLoginActivity.this);
					CrashHandler.getInstance().init(GOStartLoginActivity.this);
					FileUtil.initSdcardPath(GOStartLoginActivity.this);
					// The flag is stored after the initialisation steps, so later starts skip both
					// the dialog and this block.
					PreferencesManager.getInstance(GOStartLoginActivity.this).setGoPrivateArgeementRead("Go_Private_Agreement_Read", true);
					GOConstants.InitValue(GOStartLoginActivity.this);
				}
			});
		}
	}
	
	/**
	 * 获取网络扩展数据
	 */
	public void netWalkGoldData() {
		// When nothing is cached, the default "[]" parses to an empty list, the loop does not run,
		// and Is_Show_Society keeps its current value.
		String netExtend = PreferencesManager.getInstance(this).getGoCache("NET_EXTEND_INFO", "[]");
		if (!TextUtils.isEmpty(netExtend)) {
			List<GoWalkGoldModuleResponse> netExtendLists = JSON.parseArray(netExtend, GoWalkGoldModuleResponse.class);
			if (netExtendLists != null && netExtendLists.size() > 0) {
				for (GoWalkGoldModuleResponse obj : netExtendLists) {
					// The first entry whose type equals society_status sets the flag true and
					// stops the loop. Each earlier non-matching entry sets it false. For example,
					// types [other, society_status] give false and then true. If nothing matches,
					// the flag ends false.
					if (obj.getType() == GOConstants.LogicControl.EnumExtendType.society_status.type) {
						GOConstants.LogicControl.Is_Show_Society = true;
						break;
					} else {
						GOConstants.LogicControl.Is_Show_Society = false;
					}
				}
			}
		}
	}
	
	private void initView() {
		mLoginBtn = (Button) findViewById(R.id.login_btn);;
		mRegisterBtn = (Button) findViewById(R.id.register_btn); 
		mVp = (ViewPager) findViewById(R.id.content_vp); 
		iv1= (ImageView) findViewById(R.id.tip1_iv); 
		iv2= (ImageView) findViewById(R.id.tip2_iv); 
		iv3= (ImageView) findViewById(R.id.tip3_iv); 
		iv4= (ImageView) findViewById(R.id.tip4_iv); 
		mLoginBtn.setOnClickListener(this);; 
		mRegisterBtn.setOnClickListener(this);; 
		LayoutInflater inflater = getLayoutInflater(); 
		// The pages are inflated without a parent because the adapter adds them to the pager
		// container itself.
		v1 = inflater.inflate(R.layout.login_tip_1, null);
		v2 = inflater.inflate(R.layout.login_tip_2, null); 
		v3 = inflater.inflate(R.layout.login_tip_3, null); 
		v4 = inflater.inflate(R.layout.login_tip_4, null); 
		
		mViewList.add(v1); 
		mViewList.add(v2); 
		mViewList.add(v3); 
		mViewList.add(v4); 

		// The four pre-built views are reused as pages. instantiateItem adds a view and returns
		// that same view as the page key, so isViewFromObject can compare by identity. destroyItem
		// must remove the view, because a view with a parent cannot be added again.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return mViewList.size();
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViewList.get(position));
				return mViewList.get(position);
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mViewList.get(position));
			}
		};
		
		mVp.setAdapter(adapter); 
		mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				setPageTipStatue(position);
			}
		});
	}
	
	/**
	 * All four dots are reset to the default image before one is highlighted. A position outside 0
	 * to 3 leaves every dot in the default state.
	 */
	private void setPageTipStatue(int position) {
		iv1.setImageResource(R.drawable.go_circle_pager_tip_default); 
		iv2.setImageResource(R.drawable.go_circle_pager_tip_default); 
		iv3.setImageResource(R.drawable.go_circle_pager_tip_default); 
		iv4.setImageResource(R.drawable.go_circle_pager_tip_default); 
		switch (position) {
			case 0:
				iv1.setImageResource(R.drawable.go_circle_pager_tip_selected); 
				break;
			case 1:
				iv2.setImageResource(R.drawable.go_circle_pager_tip_selected); 
				break;
			case 2:
				iv3.setImageResource(R.drawable.go_circle_pager_tip_selected); 
				break;
			case 3:
				iv4.setImageResource(R.drawable.go_circle_pager_tip_selected); 
				break;

			default:
				break;
		}
	
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login_btn:
			// Login finishes this screen, while register leaves it on the back stack so that going
			// back returns here.
			startActivity(new Intent(GOStartLoginActivity.this, GOLoginActivity.class));
			finish();
			break;
		case R.id.register_btn:
			startActivity(new Intent(GOStartLoginActivity.this, GORegisterActivity.class));
			break;
		}
	}
	
	
}
