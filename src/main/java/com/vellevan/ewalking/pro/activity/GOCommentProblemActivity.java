/*
 * Shows the FAQ list as an expandable list. On creation it sets up the title bar, requests the FAQ
 * data once, and fills the list when a successful reply arrives. The reply's info list is kept in
 * faqList so the child-click handler can look up the tapped entry's subtitle and description and
 * pass them to GOFAQDetailActivity. Every group is expanded after loading and group clicks are
 * consumed, so the list stays fully open. The title bar's right button opens the feedback screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOCommentExpandAdapter;
import com.vellevan.ewalking.pro.model.net.GOComProContentItem;
import com.vellevan.ewalking.pro.model.net.GOComProListResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOCommentProblemActivity extends GOBaseActivity {

	private ExpandableListView comment_problem_elv;
	private GOCommentExpandAdapter expandAdapter;
	/**
	 * Starts empty and is replaced wholesale by the reply's info list; no adapter is set until
	 * that happens, so child clicks only arrive once it holds data.
	 */
	private ArrayList<GOComProListResponse> faqList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comment_problem);
		initCommentView();
		getFAQData();
		comment_problem_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Returning true consumes the click, so tapping a group header never collapses the
				// groups that were expanded after loading.
				return true;
			}
		});

		comment_problem_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(GOCommentProblemActivity.this, GOFAQDetailActivity.class);
				// The position passed on is one-based: the first child of a group is sent as 1.
				intent.putExtra("POSITION", childPosition + 1);
				// faqList and the adapter are built from the same reply, so groupPosition and
				// childPosition index the same entries shown on screen.
				intent.putExtra("TITLE", faqList.get(groupPosition).getContent().get(childPosition).getSubTitle());
				intent.putExtra("DESC", faqList.get(groupPosition).getContent().get(childPosition).getDesc());
				startActivity(intent);
				return false;
			}
		});
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_QUESTIONS");
	}

	private void initCommentView() {
		setTitleTextView(getResources().getString(R.string.faq_title));
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowTextView, R.string.contact_service);

		findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GOCommentProblemActivity.this, GOFeedBackActivity.class);
				startActivity(intent);
			}
		});
		comment_problem_elv = (ExpandableListView) findViewById(R.id.comment_problem_elv);
	}

	private void getFAQData() {
		// Without a connection no request is made and the list stays empty.
		if (!Device.hasInternet(this)) {
			showToast("请检查网络");
			dismissAnimationProgressBar();
			return;
		}
		// 展示动画
		showAnimationProgressBar();
		RestClient.api().getFAQData().enqueue(new Callback<ReceiveData.GOCommentProblemResponse>() {
			@Override
			public void onResponse(Call<ReceiveData.GOCommentProblemResponse> call,
					Response<ReceiveData.GOCommentProblemResponse> response) {
				dismissAnimationProgressBar();
				if (response != null && response.body() != null) {
					if (response.body().isSuccess()) {
						faqList = response.body().info;
						expandAdapter = new GOCommentExpandAdapter(GOCommentProblemActivity.this, response.body());
						comment_problem_elv.setAdapter(expandAdapter);
						// Right after setAdapter every group is collapsed, so the list's item
						// count equals the group count and each group is expanded exactly once.
						int groupCount = comment_problem_elv.getCount();
						for (int i = 0; i < groupCount; i++) {
							comment_problem_elv.expandGroup(i);
						}
					} else {
						showToast(response.body().getMsg());
					}
				}
			}

			@Override
			public void onFailure(Call<ReceiveData.GOCommentProblemResponse> call, Throwable t) {
				dismissAnimationProgressBar();
				showToast("请求失败，请检查网络");
			}
		});
	}

	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress indicator from staying up if the request is still
		// pending when the screen closes.
		dismissAnimationProgressBar();
	}
}
