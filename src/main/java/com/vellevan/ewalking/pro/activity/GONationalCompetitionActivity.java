/*
 * Shows a competition leaderboard whose title, request and header row are chosen by intent extras.
 * POSITION picks the title and the ranking function. MY_TYPE 4 or 5 turns on a size spinner whose
 * scope (1 to 3) drives netMatchesRank; any other value loads once through netSearchRank. Both
 * paths refill the shared list, renumber ranks from 1 and refresh the one adapter, and show the
 * caller's own rank in headView when the server returns it. The adapter is given the handler, and
 * an INDEX message there opens that row's user page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOCompetitionSearchInfoAdapter;
import com.vellevan.ewalking.pro.adapter.GONewCompetitionsRankAdapter;
import com.vellevan.ewalking.pro.model.net.GOMatchesListResponse;
import com.vellevan.ewalking.pro.model.net.GoCompetitionSearchRequest;
import com.vellevan.ewalking.pro.model.net.GoMatchSearchResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Shows the ranking of a competition (personal or group ranking), with an
 * optional map entry and a popup describing the competition rules.
 */

public class GONationalCompetitionActivity extends GOBaseActivity implements
		View.OnClickListener {

	/**
	 * The match_head_* views live in the inflated headView row; the other views come from the
	 * activity layout.
	 */
	private TextView title_match_tv, match_head_rank2_tv, match_head_name2_tv,
			match_head_group2_tv, match_head_type2_tv, view_type2_tv,view_rules2_tv;
	private ImageView finish_nationalmatchs_iv, empty_match_rank_iv,national_map_iv;
	private CircleImageView match_head_icon2_iv;
	private ExpandableListView matchs_expand2_lv;
	private View headView;
	private ArrayAdapter<String> spinnerAdapter;
	private Spinner spinner;
	/**
	 * Spinner labels; the item at index i stands for scope i + 1, so index 0 sends scope 1.
	 */
	private ArrayList<String> spinnerList = new ArrayList<String>();
	/**
	 * Daily step limits from the DATEMAXPACE and DATEPACE extras, used only in the rules popup;
	 * the defaults are 36000 and 10000.
	 */
	private int dateMaxPace;
	private int datePace;
	private PopupWindow popupWindow;
	/**
	 * Passed to the adapter: 2 for POSITION 1 or 3, otherwise the TYPE extra, which defaults to
	 * -1.
	 */
	private int type=1;
	/**
	 * position comes from POSITION (1 to 3, anything else is the national view), myType 4 or 5
	 * selects the spinner path, and mHasMap 1 shows the map button.
	 */
	private int position,myType,mHasMap;
	private GONewCompetitionsRankAdapter newCompetitionsRankAdapter;
	/**
	 * The adapter holds this list, so every reload clears and refills it in place instead of
	 * assigning a new one.
	 */
	private ArrayList<GOMatchesListResponse> list = new ArrayList<GOMatchesListResponse>();
	/**
	 * scope and scopeFlag both start from SCOPE; scope follows the spinner while scopeFlag keeps
	 * the first value, so the header row shows only for that first scope.
	 */
	private int mid,scope,scopeFlag;
	private String time,title,matchDescription;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// INDEX is an index into the current list, so it must match the rows shown since the
			// last reload.
			int index = msg.getData().getInt("INDEX");
			Intent intentDynamic = new Intent(GONationalCompetitionActivity.this,
					GOMyDynamicActivity.class);
			intentDynamic.putExtra("SEEUID", list.get(index).getUser_id());
			startActivity(intentDynamic);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonational_competition);
		initView();
		initFunction();
	}

	private void initFunction() {
		// Example: POSITION 2 gives the in-institution group title, 2 is not 1 or 3 so type comes
		// from TYPE, and netSearchRank later uses match_rank1.
		this.position = getIntent().getIntExtra("POSITION", 0);
		if (position == 1) {
			title_match_tv.setText("机构内个人排名");
		} else if (position == 2) {
			title_match_tv.setText("机构内小组排名");
		} else if(position==3){
			title_match_tv.setText("小组内个人排名");
		}else{
			title_match_tv.setText("全国竞赛");
		}
		if(position == 1||position==3){
			type=2;
		}else{
			type=getIntent().getIntExtra("TYPE", -1);
		}
		LogUtil.e("新竞赛", "=type=全国=" + type);
		mid = getIntent().getIntExtra("intent_match_search_id", -1);
		mHasMap=getIntent().getIntExtra("DESCRIPTION", 0);
		title=getIntent().getStringExtra("intent_match_search_name");
		scope=getIntent().getIntExtra("SCOPE", 1);
		// Reads the same extra a second time so that scopeFlag is fixed while scope changes.
		scopeFlag= getIntent().getIntExtra("SCOPE", 1);
		myType = getIntent().getIntExtra("MY_TYPE", -1);
		time=getIntent().getStringExtra("intent_match_search_date");
		matchDescription=getIntent().getStringExtra("MATCH_DESCRIPTION");
		datePace=getIntent().getIntExtra("DATEPACE", 10000);
		dateMaxPace=getIntent().getIntExtra("DATEMAXPACE", 36000);
		
		// Built only after the extras are read, because the adapter takes the final type and
		// position.
		newCompetitionsRankAdapter = new GONewCompetitionsRankAdapter(this,
				matchs_expand2_lv, list, handler, type,position);
		matchs_expand2_lv.setAdapter(newCompetitionsRankAdapter);
		// Company-level users see the company name and icon in the header, not a group name, and
		// choose a size group from the spinner.
		if(myType==4||myType==5){
		match_head_group2_tv.setVisibility(View.GONE);
		spinner.setVisibility(View.VISIBLE);
		match_head_name2_tv.setText(GOConstants.userInfo.getCompany_name());
		match_head_icon2_iv.setImageResource(R.drawable.icon_company);
		// With the default SCOPE of 1 this selects index 0; the valid range is 1 to 3, one per
		// spinner entry.
		spinner.setSelection(scope-1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setUMCount(position);// 非介入机构和普通用户不统计
				// Maps the spinner index back to the server scope, e.g. index 2 gives scope 3,
				// then reloads that ranking.
				scope = position + 1;
				netMatchesRank();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		}else{
			// No spinner here, so the single request depends only on position.
			spinner.setVisibility(View.GONE);
			netSearchRank();
		}
		// The map button is shown and wired only when the DESCRIPTION extra is 1.
		if(mHasMap==1){
			national_map_iv.setVisibility(View.VISIBLE);
			national_map_iv.setOnClickListener(this);
		}else{
			national_map_iv.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Sends an analytics event for the size group picked; myType 4 and 5 use separate event IDs,
	 * and other myType values send nothing.
	 */
	private void setUMCount(int pos) {
		if (myType == 4) {
			if (pos == 0) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_LITTLE_GROUP_RANK_OPEN");
			} else if (pos == 1) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_MIDDLE_GROUP_RANK_OPEN");
			} else if (pos == 2) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_BIG_GROUP_RANK_OPEN");
			}
		} else if (myType == 5) {
			if (pos == 0) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_LITTLE_GROUP_RANK_OPEN2");
			} else if (pos == 1) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_MIDDLE_GROUP_RANK_OPEN2");
			} else if (pos == 2) {
				MobclickAgent.onEvent(GOApp.getCurrentApp(),
						"ID_GO_NEW_BIG_GROUP_RANK_OPEN2");
			}
		}
	}

	private void initView() {
		// headView is inflated without a parent because it is added to the list as a header, not
		// to the activity layout.
		headView = LayoutInflater.from(this).inflate(
				R.layout.matches_head_layout, null);
		match_head_icon2_iv = (CircleImageView) headView
				.findViewById(R.id.match_head_icon2_iv);
		match_head_rank2_tv = (TextView) headView
				.findViewById(R.id.match_head_rank2_tv);
		match_head_name2_tv = (TextView) headView
				.findViewById(R.id.match_head_name2_tv);
		match_head_group2_tv = (TextView) headView
				.findViewById(R.id.match_head_group2_tv);
		// Set once from the cached user info; later code only shows or hides it.
		match_head_group2_tv.setText(GOConstants.userInfo.getGroup_name());
		match_head_type2_tv = (TextView) headView
				.findViewById(R.id.match_head_type2_tv);
		finish_nationalmatchs_iv = (ImageView) findViewById(R.id.finish_nationalmatchs_iv);
		empty_match_rank_iv = (ImageView) findViewById(R.id.empty_match_rank_iv);
		national_map_iv=(ImageView) findViewById(R.id.national_map_iv);
		view_type2_tv = (TextView) findViewById(R.id.view_type2_tv);
		view_rules2_tv=(TextView) findViewById(R.id.view_rules2_tv);
		title_match_tv=(TextView) findViewById(R.id.title_match_tv);
		finish_nationalmatchs_iv.setOnClickListener(this);
		view_rules2_tv.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinner);
		matchs_expand2_lv = (ExpandableListView) findViewById(R.id.matchs_expand2_lv);
		matchs_expand2_lv.setGroupIndicator(null);
		matchs_expand2_lv.setChildIndicator(null);
		
		// Added here, before initFunction sets the adapter, so the list starts with the header
		// row.
		matchs_expand2_lv.addHeaderView(headView);
		// The order matters: the position of each label decides the scope sent to the server.
		spinnerList.add("小型组");
		spinnerList.add("中型组");
		spinnerList.add("大型组");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // above 4.1...
            spinner.setPopupBackgroundResource(R.drawable.bg_spinner_dropdown);
        }
		spinnerAdapter = new ArrayAdapter<String>(
				GONationalCompetitionActivity.this,
				android.R.layout.simple_spinner_dropdown_item, spinnerList);
		spinner.setAdapter(spinnerAdapter);

	}

	private void netMatchesRank() {
		// Without a connection it shows a toast and returns before any request is made.
		if (!Device.hasInternet(getApplicationContext())) {
			showToast("请检查网络");
			return;
		}
		RestClient.api()
				.matchesRank("match_rank_new1", "", mid + "", myType , scope,
						GOConstants.vcode)
				.enqueue(
						new Callback<ReceiveData.GOMatchesInfoResponse>() {

							@Override
							public void onResponse(
									Call<ReceiveData.GOMatchesInfoResponse> call,
									Response<ReceiveData.GOMatchesInfoResponse> response) {
								dismissAnimationProgressBar();
								if (response == null || response.body() == null)
									return;
								if (response.body().isSuccess()) {
									// The list is cleared and the adapter told before the null
									// checks, so an empty reply still removes the old rows.
									list.clear();
									newCompetitionsRankAdapter.notifyDataSetChanged();
									// A missing info or list shows the empty image and hides the
									// type label, and the rows stay cleared.
									if (response.body().info == null) {
										empty_match_rank_iv
												.setVisibility(View.VISIBLE);
										view_type2_tv.setVisibility(View.GONE);
										return;
									}
									if (response.body().info.getList() == null) {
										empty_match_rank_iv
												.setVisibility(View.VISIBLE);
										view_type2_tv.setVisibility(View.GONE);
										return;
									}
									// The caller's own row is shown only for the scope the screen
									// opened with; for other sizes the header is removed.
									if (scope == scopeFlag && response.body().info.getMe() != null) {
										if (matchs_expand2_lv
												.getHeaderViewsCount() < 1) {
											matchs_expand2_lv
													.addHeaderView(headView);
										}
										match_head_rank2_tv.setText(response
												.body().info.getMe().getRank()
												+ "");
										match_head_type2_tv.setText(setPercentData(response.body().info
												.getMe().getValue()));
										match_head_name2_tv.setText(response
												.body().info.getMe().getName());
										if(!TextUtils.isEmpty(response.body().info.getMe().getIcon())){
										SpecialUtil.setCompanyHeadImageView(GONationalCompetitionActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon2_iv);
										}else{
										    match_head_icon2_iv
                                            .setImageResource(R.drawable.icon_company);}
										// Gives the caller's server rank to the adapter as its
										// selected position.
										newCompetitionsRankAdapter
												.setSelectedPosition(response
														.body().info.getMe()
														.getRank());

									} else {
										// Removes the header only if present, so repeated spinner
										// changes do not remove it twice.
										if (matchs_expand2_lv
												.getHeaderViewsCount() > 0) {
											matchs_expand2_lv
													.removeHeaderView(headView);
										}
									}
									// The rank is renumbered by list order, so row i gets rank i +
									// 1 whatever rank the server sent; for three rows that is 1,
									// 2, 3.
									list.addAll(response.body().info.getList());
									if (list.size() == 0) {
										empty_match_rank_iv
												.setVisibility(View.VISIBLE);
										view_type2_tv.setVisibility(View.GONE);
									} else {
										empty_match_rank_iv
												.setVisibility(View.GONE);
										view_type2_tv.setVisibility(View.VISIBLE);
									}
									for (int i = 0; i < list.size(); i++) {
										list.get(i).setRank(i + 1);
									}
									LogUtil.e("新竞赛", "=我的排名=="+list.toString());
									// Setting the adapter again makes the list pick up the header
									// added or removed above.
									matchs_expand2_lv.setAdapter(newCompetitionsRankAdapter);
									newCompetitionsRankAdapter
											.notifyDataSetChanged();
								} else {
									showToast(response.body().getMsg());
								}
							}

							@Override
							public void onFailure(
									Call<ReceiveData.GOMatchesInfoResponse> call,
									Throwable t) {
								showToast("数据请求失败，请稍后重试");
								dismissAnimationProgressBar();
							}
						});
	}

	private List<GoMatchSearchResponse.SearchInfoObj> searchInfoObjList = new ArrayList<>();
	private GOCompetitionSearchInfoAdapter mGOCompetitionSearchInfoAdapter;
	/**
	 * Loads a ranking once for non-company users; position decides which server function is called
	 * and what the header shows.
	 */
	private void netSearchRank() {
		if (!Device.hasInternet(getApplicationContext())) {
			showToast("请检查网络");
			return;
		}
		// Shown before the request; both callbacks dismiss it.
		showAnimationProgressBar();

		GoCompetitionSearchRequest goCompetitionSearchRequest = new GoCompetitionSearchRequest();
		goCompetitionSearchRequest.setUser_id(GOConstants.uid);
		goCompetitionSearchRequest.setMid(mid+"");

		// For a position other than 1 to 3, func stays empty and the header is left as initView
		// set it.
		String func ="";
		// Personal rankings (positions 1 and 3) put the user's own name and icon in the header,
		// and the boy icon when the icon is empty.
		if (position==1){
			func="match_rank0";
			goCompetitionSearchRequest.setFunc(func);
			//显示自己的头像
			match_head_group2_tv.setVisibility(View.VISIBLE);
			match_head_name2_tv.setText(GOConstants.userInfo.getName());
			if(!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
				SpecialUtil.setBoyHeadImageView(this,SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), match_head_icon2_iv);
			}else{
			    match_head_icon2_iv.setImageResource(R.drawable.icon_boy);
			}
		}else if (position==2){
			func="match_rank1";
			goCompetitionSearchRequest.setFunc(func);
			match_head_group2_tv.setVisibility(View.GONE);
			match_head_name2_tv.setText(GOConstants.userInfo.getGroup_name());
			match_head_icon2_iv.setImageResource(R.drawable.icon_group);
		}
		else if(position==3){
			func="match_rank6";
			goCompetitionSearchRequest.setFunc(func);
			//显示自己的头像
			match_head_group2_tv.setVisibility(View.VISIBLE);
			match_head_name2_tv.setText(GOConstants.userInfo.getName());
			if(!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
				SpecialUtil.setBoyHeadImageView(this,SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), match_head_icon2_iv);
			}else{
			    match_head_icon2_iv.setImageResource(R.drawable.icon_boy);
			}
		}

		// This matchesRank form takes func, the match id and 0, with no scope argument, unlike the
		// spinner path.
		RestClient.api()
				.matchesRank(func, "", mid+"", 0 ,
						GOConstants.vcode)
				.enqueue(
						new Callback<ReceiveData.GOMatchesInfoResponse>() {

							@Override
							public void onResponse(
									Call<ReceiveData.GOMatchesInfoResponse> call,
									Response<ReceiveData.GOMatchesInfoResponse> response) {
								dismissAnimationProgressBar();
								if (response == null || response.body() == null)
									return;
								if (response.body().isSuccess()) {
									if (response.body().info ==null){
										return;
									}
									// Returns with nothing changed if the caller's entry or the
									// list is missing, so rows from earlier stay on screen.
									if (response.body().info.getMe() ==null || response.body().info.getList() ==null){
										return;
									}
									// Adds the header back if it is gone, because this path always
									// shows the caller's row.
									if (matchs_expand2_lv
											.getHeaderViewsCount() < 1) {
										matchs_expand2_lv
												.addHeaderView(headView);
									}
									list.clear();
									list.addAll(response.body().info.getList());
									// As in netMatchesRank, ranks are renumbered 1..n from list
									// order.
									for (int i = 0; i < list.size(); i++) {
										list.get(i).setRank(i + 1);
									}
									newCompetitionsRankAdapter
											.setSelectedPosition(response
													.body().info.getMe()
													.getRank());
									if (list.size() == 0) {
										empty_match_rank_iv
												.setVisibility(View.VISIBLE);
										view_type2_tv.setVisibility(View.GONE);
									} else {
										empty_match_rank_iv
												.setVisibility(View.GONE);
										view_type2_tv.setVisibility(View.VISIBLE);
									}
									match_head_rank2_tv.setText(response
											.body().info.getMe().getRank()
											+ "");
									// This path shows the rate field in the header, while
									// netMatchesRank shows the value field.
									match_head_type2_tv.setText(setPercentData(response.body().info
											.getMe().getRate()));
									// The server icon replaces the header icon only for the group
									// ranking; personal rankings keep the cached user icon.
									if (position==2){
											if(!TextUtils.isEmpty(response.body()
											.info.getMe().getIcon())){
											SpecialUtil.setGroupHeadImageView(GONationalCompetitionActivity.this, 
													SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon2_iv);}else{
													match_head_icon2_iv
							                         .setImageResource(R.drawable.icon_group);		
													}
									}
									newCompetitionsRankAdapter
											.notifyDataSetChanged();
								} else {
									showToast(response.body().getMsg());
								}
							}

							@Override
							public void onFailure(
									Call<ReceiveData.GOMatchesInfoResponse> call,
									Throwable t) {
								showToast("数据请求失败，请稍后重试");
								dismissAnimationProgressBar();
							}
						});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress bar so it is not left showing as the activity is destroyed.
		dismissAnimationProgressBar();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish_nationalmatchs_iv:
			finish();
			break;
		case R.id.national_map_iv:
			// Taps that come too quickly are dropped before the network check, so the map page
			// opens once.
			if(SpecialUtil.isFastClick())return;
			if (!Device.hasInternet(getApplicationContext())) {
				showToast("请检查网络");
				return;
			}
			Intent intent=new Intent(GONationalCompetitionActivity.this,GOCompeteMapActivity.class);
			// Only the competition title is passed on to the map page.
			intent.putExtra("titleText", title);
			startActivity(intent);
			break;
		case R.id.view_rules2_tv:
			showPopupWindow(view_rules2_tv);
			break;
		}

	}
	/**
	 * Opens the rules popup under the tapped view and dims the page until the popup closes.
	 */
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(GONationalCompetitionActivity.this).inflate(
				R.layout.activity_gomatches_rule, null);
		initPopWindow(contentView);
		// The last argument makes the popup focusable, so it takes key and touch input while open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// The window is dimmed to half alpha here and set back to 1 by poponDismissListener when
		// the popup closes.
		backgroundAlpha(0.5f);
		// A background drawable is set so touches outside the popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.showAsDropDown(view);

	}

	/**
	 * Fills the rules layout from the values initFunction read from the intent; the competition
	 * type always shows the national label.
	 */
	private void initPopWindow(View contentView) {
		TextView timeTv=(TextView) contentView.findViewById(R.id.match_rule_time_tv);
		TextView typeTv=(TextView) contentView.findViewById(R.id.match_rule_type_tv);
		TextView ruleTv=(TextView) contentView.findViewById(R.id.match_rule_tv);
		TextView dayUpTv=(TextView) contentView.findViewById(R.id.match_rule_dayup_tv);
		TextView dayMaxTv=(TextView) contentView.findViewById(R.id.match_rule_daymax_tv);
		TextView descriptionTv=(TextView) contentView.findViewById(R.id.match_rule_description_tv);
		timeTv.setText("开赛时间: "+time);
		dayMaxTv.setText("日最高步数限制: "+dateMaxPace);
		ruleTv.setVisibility(View.GONE);
		typeTv.setText("竞赛类型: "+"全国竞赛");
		dayUpTv.setVisibility(View.VISIBLE);
		dayUpTv.setText("日达标步数: "+datePace);
		// An empty or null description hides its view instead of showing an empty label.
		if(!TextUtils.isEmpty(matchDescription)){
		descriptionTv.setText("描述:\n"+	matchDescription);
		}else{
			descriptionTv.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * Sets the alpha of the whole activity window; 0.5 dims it and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0~1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Each popup gets a new instance, so every close puts the window alpha back to 1.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// popupwindow 关闭后，恢复当前页面透明度
			backgroundAlpha(1f);
		}
	}
}
