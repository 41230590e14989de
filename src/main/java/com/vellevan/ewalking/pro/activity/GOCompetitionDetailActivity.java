/*
 * Shows the ranking results of one competition. The match id, map flag and group name arrive as
 * intent extras, and the search type selects a list of ranking kinds that fills a spinner. Each
 * spinner selection fills the header row for the current user, group or company and requests that
 * ranking. The reply rebuilds the expandable list and puts the user's own rank, pace and rate in
 * the header. Row taps come back through a Handler given to the adapter, which opens that user's
 * dynamics page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOCompetitionSearchInfoAdapter;
import com.vellevan.ewalking.pro.entity.MatchTypes;
import com.vellevan.ewalking.pro.model.net.GoMatchSearchResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * @Objects 比赛搜索结果
 */
public class GOCompetitionDetailActivity extends GOBaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys the caller sets and initData reads.
	 */
	public static final String INTENT_MATCH_SEARCH_TYPE = "intent_match_search_type";
	public static final String INTENT_MATCH_SEARCH_ID = "intent_match_search_id";
	public static final String INTENT_MATCH_SEARCH_NAME = "intent_match_search_name";
	public static final String INTENT_MATCH_SEARCH_DATE = "intent_match_search_date";
	public static final String INTENT_MATCH_SEARCH_PEOPLE_NUMBER = "intent_match_search_people_number";
	public static final String INTENT_MATCH_SEARCH_ICON = "intent_match_search_icon";
	public static final String INTENT_MATCH_SEARCH_MATCH_TYPE = "intent_match_search_match_type";
	public static final String INTENT_MATCH_HAS_MAP = "intent_match_has_map";

	private ImageView finish_matches_iv,empty_match_detail_iv, map_iv;
	
	private ExpandableListView mExListView;
	private GOCompetitionSearchInfoAdapter mGOCompetitionSearchInfoAdapter;
	// spinner数据
	private List<MatchTypes> matchTypes;
	private ArrayAdapter<String> adapter;
	private Spinner match_detail_spinner;
	private TextView match_detail_type_tv;
	/**
	 * The ranking kind last chosen in the spinner; netSearchRank reads its key to pick the request
	 * and the header content.
	 */
	private MatchTypes selectedMatchType;
	
	private View headView;
	private TextView match_detail_head_rank_tv;
	private CircleImageView match_detail_head_icon_iv;
	private TextView match_detail_head_name_tv;
	private TextView match_detail_head_type_tv;
	private TextView match_detail_head_pace;
	// listView 数据
	private List<GoMatchSearchResponse.SearchInfoObj> searchInfoObjList = new ArrayList<GoMatchSearchResponse.SearchInfoObj>();
	private TextView mRateTv, mSpaceTv, mRankTv;
	// 比赛id
	private int mMid;
	// 是否有地图功能
	private int  mHasMap;
	private String groupName;
	
	private TextView mMatchTypeSelectedTv,match_detail_head_group_tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_compete_detail);
		initView();
		initData();
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_COMPETITION_QUERY");
	}

	private void initView() {
		// Shown before any data exists and dismissed by the ranking request's callbacks.
		showAnimationProgressBar();
		finish_matches_iv = (ImageView) findViewById(R.id.finish_matches_iv);
		empty_match_detail_iv = (ImageView) findViewById(R.id.empty_match_detail_iv);
		map_iv = (ImageView) findViewById(R.id.map_iv);
		match_detail_spinner = (Spinner) findViewById(R.id.match_detail_spinner);
		match_detail_type_tv = (TextView) findViewById(R.id.match_detail_type_tv);
		headView = LayoutInflater.from(GOCompetitionDetailActivity.this).inflate(R.layout.match_detail_head_layout, null);
		match_detail_head_rank_tv = (TextView) headView.findViewById(R.id.match_detail_head_rank_tv);
		match_detail_head_icon_iv = (CircleImageView) headView.findViewById(R.id.match_detail_head_icon_iv);
		match_detail_head_name_tv = (TextView) headView.findViewById(R.id.match_detail_head_name_tv);
		match_detail_head_group_tv = (TextView) headView.findViewById(R.id.match_detail_head_group_tv);
		// The group name is set once here; netSearchRank only toggles this view's visibility.
		match_detail_head_group_tv.setText(GOConstants.userInfo.getGroup_name());
		match_detail_head_type_tv = (TextView) headView.findViewById(R.id.match_detail_head_type_tv);
		match_detail_head_pace = (TextView) headView.findViewById(R.id.match_detail_head_pace);

		mExListView = (ExpandableListView) findViewById(R.id.sns_detail_expand_lv);
		// Null indicators remove the default expand arrows from groups and children.
		mExListView.setGroupIndicator(null);
		mExListView.setChildIndicator(null);
		// The header is added before any adapter is set, which older platform versions require for
		// addHeaderView.
		mExListView.addHeaderView(headView);
	}

	private void initData() {
		finish_matches_iv.setOnClickListener(GOCompetitionDetailActivity.this);
		// A value of -1 marks a missing type or match id. mMid is sent as text in the ranking
		// request, so a missing id goes out as "-1".
		int type = getIntent().getIntExtra(INTENT_MATCH_SEARCH_TYPE, -1);
		mMid = getIntent().getIntExtra(INTENT_MATCH_SEARCH_ID, -1);
		mHasMap = getIntent().getIntExtra(INTENT_MATCH_HAS_MAP, 0);
		groupName = getIntent().getStringExtra(INTENT_MATCH_SEARCH_NAME);
		LogUtil.e("TAG", "groupEndDate===" + getIntent().getStringExtra(INTENT_MATCH_SEARCH_DATE));
		int peopleNumber = getIntent().getIntExtra(INTENT_MATCH_SEARCH_PEOPLE_NUMBER, 0);
		String groupIcon = getIntent().getStringExtra(INTENT_MATCH_SEARCH_ICON);
		int matchType = getIntent().getIntExtra(INTENT_MATCH_SEARCH_MATCH_TYPE, 0);
		
		if (mHasMap == 1) {
			map_iv.setVisibility(View.VISIBLE);
			map_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastClick filters repeated taps so that one gesture opens the map page
					// once.
					if (SpecialUtil.isFastClick()) {
						return;
					}
					if (!Device.hasInternet(getApplicationContext())) {
						showToast("请检查网络");
						return;
					}
					Intent intent = new Intent(GOCompetitionDetailActivity.this, GOCompeteMapActivity.class);
					intent.putExtra("titleText", groupName);
					startActivity(intent);

				}
			});
		} else {
			map_iv.setVisibility(View.GONE);
		}

		matchTypes = SportsTypeUtil.getMatchTypeListByMatchType(this, type);
		List<String> strList = new ArrayList<String>();
		for (int i = 0; i < matchTypes.size(); i++) {
			strList.add(matchTypes.get(i).getValue());
		}
		adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_dropdown_item, strList);
		match_detail_spinner.setAdapter(adapter);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			match_detail_spinner.setPopupBackgroundResource(R.drawable.bg_spinner_dropdown);
		}
		// Relies on SportsTypeUtil returning at least one entry. The first entry is the default
		// until the spinner reports a selection.
		selectedMatchType = matchTypes.get(0);
		// A Spinner reports its initial selection once it is laid out, so this listener also
		// triggers the first ranking request; each later change requests again.
		match_detail_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMatchType = matchTypes.get(position);
				netSearchRank();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}
	

	/**
	 * Only finish_matches_iv is registered with this listener, so the back image is the only view
	 * handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_matches_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the selected ranking key to a request key, fills the header with the matching name and
	 * icon, then requests the ranking for mMid. The keys map as follows: user_in_comp to
	 * match_rank0, group_in_comp to match_rank1, user_in_group to match_rank6, comp_in_indus to
	 * match_rank4 and comp_in_match to match_rank5. Any other key leaves matchKey empty. The
	 * header changes before the reply arrives, so it reflects the new choice even if the request
	 * fails.
	 */
	private void netSearchRank() {
		if (!Device.hasInternet(this.getApplicationContext())) {
			showToast("请检查网络");
			return;
		}

		String matchKey = "";
		if (selectedMatchType.getKey().equals("user_in_comp")) {
			matchKey = "match_rank0";
			// Only the user-in-competition ranking shows the group name line; every other branch
			// hides it.
			match_detail_head_group_tv.setVisibility(View.VISIBLE);
			match_detail_head_name_tv.setText(GOConstants.userInfo.getName());
			if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
				
				// Sex 0 selects the girl image loader and placeholder; any other value uses the
				// boy variants.
				if (GOConstants.userInfo.getSex() == 0) {
					SpecialUtil.setGirlHeadImageView(this,SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()),match_detail_head_icon_iv);
				} else {
					SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), match_detail_head_icon_iv);
				}
			} else {
				if (GOConstants.userInfo.getSex() == 0) {
					match_detail_head_icon_iv.setImageResource(R.drawable.icon_girl);
				} else {
					match_detail_head_icon_iv.setImageResource(R.drawable.icon_boy);
				}
			}
		} else if (selectedMatchType.getKey().equals("group_in_comp")) {
			matchKey = "match_rank1";
			match_detail_head_group_tv.setVisibility(View.GONE);
			match_detail_head_name_tv.setText(GOConstants.userInfo.getGroup_name());
			match_detail_head_icon_iv.setImageResource(R.drawable.icon_group);
		} else if (selectedMatchType.getKey().equals("user_in_group")) {
			matchKey = "match_rank6";
			match_detail_head_group_tv.setVisibility(View.GONE);
			match_detail_head_name_tv.setText(GOConstants.userInfo.getName());
			// This branch uses the boy image loader whatever the sex, and falls back to the
			// generic default icon instead of a gendered one.
			if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon()))
				SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()),match_detail_head_icon_iv);
			else
				match_detail_head_icon_iv.setImageResource(R.drawable.go_me_icon_default);
		} else if (selectedMatchType.getKey().equals("comp_in_indus")) {
			matchKey = "match_rank4";
			match_detail_head_group_tv.setVisibility(View.GONE);
			match_detail_head_name_tv.setText(GOConstants.userInfo.getCompany_name());
			match_detail_head_icon_iv.setImageResource(R.drawable.icon_company);
		} else if (selectedMatchType.getKey().equals("comp_in_match")) {
			matchKey = "match_rank5";
			match_detail_head_group_tv.setVisibility(View.GONE);
			match_detail_head_name_tv.setText(GOConstants.userInfo.getCompany_name());
			match_detail_head_icon_iv.setImageResource(R.drawable.icon_company);
		}

		// The match id goes out as text along with GOConstants.vcode. Retrofit delivers these
		// callbacks on the main thread, so they update views directly.
		RestClient.api().oldMatchRank(matchKey, "" + mMid, GOConstants.vcode).enqueue(new Callback<ReceiveData.GoMatchSearchResponse>() {
			@Override
			public void onResponse(Call<ReceiveData.GoMatchSearchResponse> call, Response<ReceiveData.GoMatchSearchResponse> response) {
				dismissAnimationProgressBar();
				if (response != null && response.body() != null) {
					if (response.body().isSuccess()) {
						// A reply lacking info, me or list returns early and leaves the previous
						// list and header unchanged.
						if (response.body().info == null) {
							return;
						}
						if (response.body().info.getMe() == null || response.body().info.getList() == null) {
							return;
						}

						GoMatchSearchResponse.SearchInfoMe searchInfoMe = response.body().info.getMe();
						searchInfoObjList = response.body().info.getList();
						// An empty list shows the empty-state image; the adapter is still rebuilt,
						// so old rows disappear.
						if (searchInfoObjList.size() == 0) {
							empty_match_detail_iv.setVisibility(View.VISIBLE);
						} else {
							empty_match_detail_iv.setVisibility(View.GONE);
						}
						// Concatenating with "" turns the int rank into text; passing a bare int
						// to setText would be taken as a string resource id.
						match_detail_head_rank_tv.setText(searchInfoMe.getRank() + "");
						match_detail_head_pace.setText(SpecialUtil.convertSpaceToChinese(searchInfoMe.getPace()));
						match_detail_head_type_tv.setText(setPercentData(searchInfoMe.getRate()));
						// A new adapter is created for each reply, carrying the current ranking
						// kind, the list view and the Handler that row taps go through.
						mGOCompetitionSearchInfoAdapter = new GOCompetitionSearchInfoAdapter(GOCompetitionDetailActivity.this, selectedMatchType,mExListView,handler);
						mGOCompetitionSearchInfoAdapter.setSearchInfolist(searchInfoObjList);
						mGOCompetitionSearchInfoAdapter.setSelectedPosition(searchInfoMe.getRank());
						mExListView.setAdapter(mGOCompetitionSearchInfoAdapter);
						mGOCompetitionSearchInfoAdapter.notifyDataSetChanged();

					} else {
						showToast(response.body().getMsg());
					}
				}
			}

			@Override
			public void onFailure(Call<ReceiveData.GoMatchSearchResponse> call, Throwable t) {
				// A failure only shows a toast, so the previously loaded list stays on screen.
				showToast("数据请求失败，请稍后重试");
				dismissAnimationProgressBar();
			}
		});
	}

	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress indicator from staying up if a ranking request is
		// still pending when the screen closes.
		dismissAnimationProgressBar();
	}
	
	/**
	 * Created during construction on the main thread, this Handler is bound to the main looper.
	 * Each message's data carries an "INDEX" int, which is looked up in searchInfoObjList. That
	 * entry's user id is then passed as SEEUID to GOMyDynamicActivity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int position = bundle.getInt("INDEX");
			Intent intent = new Intent(GOCompetitionDetailActivity.this, GOMyDynamicActivity.class);
			intent.putExtra("SEEUID",searchInfoObjList.get(position).getUser_id());
			startActivity(intent);
		};
	};
}
