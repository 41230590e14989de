/*
 * Lists the associations the current user manages, in pages fetched by REST with "admin" and a
 * next cursor. Pull-to-refresh resets the cursor to -1 and replaces mData, while load-more sends
 * the last returned cursor and appends to it. A returned cursor of -1 turns load-more off. Tapping
 * a row opens the association's details in manager mode.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoXHManageListAdapter;
import com.vellevan.ewalking.pro.model.net.AssociationBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOXHManageActivity extends GOBaseActivity implements
	XListView.IXListViewListener, View.OnClickListener{
	
	private ImageView mIvXHManager;
	private GoXHManageListAdapter mAdatper;
	private XListView mXListView;
	private RelativeLayout mMessageEmptyXHMangeLayout;
 	/**
 	 * Sent as the page cursor: onRefresh resets it to -1 to request the first page, and a -1 from
 	 * the server means no further pages.
 	 */
 	private int next = -1; // 当前请求下一页
	/**
	 * Decides whether the response replaces mData (refresh) or is appended to it (load more).
	 */
	private boolean mOnRefresh = true; // 刷新还是加载
	/**
	 * The same list instance is shared with the adapter, so it is changed in place and then the
	 * adapter is notified.
	 */
	private List<AssociationBean> mData = new ArrayList<AssociationBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xhmanage);
		initView();
	}
	
	private void initView(){
		mIvXHManager = (ImageView) findViewById(R.id.iv_xhmanage_finish);
		mXListView = (XListView) findViewById(R.id.list_xhmanage);
		mMessageEmptyXHMangeLayout = (RelativeLayout) findViewById(R.id.message_empty_xhmange_layout);
		
		//设置空view
		mXListView.setPullLoadEnable(true);
		// The empty layout is shown in place of the list while it has no rows.
		mXListView.setEmptyView(mMessageEmptyXHMangeLayout);
		// 启动下拉刷新
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setRefreshTime(DateFormat.now2());
		
		// Starts the first request through onRefresh once the adapter is attached.
		initData();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of mData indexes, so position 1 opens mData.get(0).
				AssociationBean bean = mData.get(position-1);
				startActivityXHDetails(bean);
			}
			
		});
		mIvXHManager.setOnClickListener(this);
	}
	
	private void initData(){
		mAdatper = new GoXHManageListAdapter(this,mData);
		mXListView.setAdapter(mAdatper);
		onRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_xhmanage_finish:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		next = -1;
		mOnRefresh = true;
		getTeamListofManager();
	}

	@Override
	public void onLoadMore() {
		// next is left as the server last returned it, so this request fetches the following page.
		mOnRefresh = false;
		getTeamListofManager();
	}
	
	/**
	 * 协会列表（管理员）
	 */
	private void getTeamListofManager(){
		Call<ReceiveData.TeamListResponse> teamCall = RestClient.api().getTeamListOfmanager(
				GOConstants.vcode, "admin", next);
		teamCall.enqueue(new Callback<ReceiveData.TeamListResponse>() {
			
			@Override
			public void onResponse(Call<ReceiveData.TeamListResponse> call,
					Response<ReceiveData.TeamListResponse> response) {
				ReceiveData.TeamListResponse infor = response.body();
				// A null body or null info is treated like a failure so the pull indicators still
				// stop.
				if(infor!=null && infor.info!=null){
					next = infor.info.getNext();
					if(mOnRefresh){
						mXListView.setPullLoadEnable(true);
						mXListView.stopRefresh();
						// Clearing happens only on refresh and only after a good response, so a
						// failed refresh keeps the old rows.
						mData.clear();
					}
					// For example, a reply with next -1 disables load-more, and any other value
					// turns it back on.
					if(next == -1){
						mXListView.setPullLoadEnable(false);
					}else{
						mXListView.setPullLoadEnable(true);
					}
					if(infor.info.getList()!=null){
						mData.addAll(infor.info.getList());
					}
					mAdatper.notifyDataSetChanged();
				}else{
					onFailure(call, null);
				}
			}
			
			// On failure, or an empty body, the list stays as it was and the pulls end.
			@Override
			public void onFailure(Call<ReceiveData.TeamListResponse> call,
					Throwable arg1) {
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
				showToast(R.string.loading_server_failure);
			}
		});
	}
	
	private void startActivityXHDetails(AssociationBean bean){
		Intent intent = new Intent(GOXHManageActivity.this, GOXieHuiDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The extras are wrapped in a nested Bundle under the "bundle" key, and the id is sent as
		// a string.
		bundle.putString("flag", GOConstants.DETAILS_TYPE_MANAGER);
		bundle.putString("team_id", String.valueOf(bean.getId()));
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
}
