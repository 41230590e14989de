/*
 * Lists walk-gold transactions for one of two categories, earned (id 1) and spent (id 2), chosen
 * from a drop-down in the title. mDepartmentInfoList holds the categories and mCurrentSelectIndex
 * points at the active one; both the title text and each request are derived from that pair. Every
 * load shows a progress animation and asks the server for the selected category's id. On a
 * successful reply it either shows the no-data view or replaces the list adapter with a new one
 * built from the records and the same id.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOWalkGoldRecordListAdapter;
import com.vellevan.ewalking.pro.entity.EntityDepartmentInfo;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldRecordResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.PopMenuCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOWalkGoldRecordActivity extends GOBaseActivity implements View.OnClickListener {
    private static final String TAG = GOWalkGoldRecordActivity.class.getSimpleName();

    private ImageView mTitleBackIm;
    private TextView mTitleNameTv;
    /**
     * Holds this activity, so the callbacks and the pop-up menu can use it as their context.
     */
    private Context mContext;
    /**
     * Filled in initData. Its order defines the menu positions, so position 0 is the earned
     * category and position 1 the spent one.
     */
    private ArrayList<EntityDepartmentInfo> mDepartmentInfoList=new ArrayList<EntityDepartmentInfo>();
    /**
     * Starts at 0, so the first load fetches category id 1.
     */
    private int mCurrentSelectIndex = 0;
    private View mTitleLayout;
    private View mTitleNameLayout;
    private View mNoDataTipView;
    private View mListViewLayout;
    private ListView mListView;
    private GOWalkGoldRecordListAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_walk_record);
        mContext = this;
        initView();
        initData();
    }
    private void initView(){
        mTitleBackIm = (ImageView)findViewById(R.id.iv_history_finish);
        mTitleNameTv = (TextView)findViewById(R.id.department_name_tv);
        mTitleNameLayout = findViewById(R.id.department_name_layout);
        mTitleLayout = findViewById(R.id.title_layout);

        mTitleBackIm.setOnClickListener(this);
        mTitleNameLayout.setOnClickListener(this);

        mNoDataTipView = findViewById(R.id.go_walk_no_data_record_layout);
        mListViewLayout = findViewById(R.id.go_record_lv_layout);
        mListView = (ListView)findViewById(R.id.go_walk_gold_record_detail_lv);
    }
    private void initData(){
        mDepartmentInfoList.add(new EntityDepartmentInfo(1,"获得走币"));
        mDepartmentInfoList.add(new EntityDepartmentInfo(2,"消费走币"));
        // The title is set before the request so it already names the category being loaded.
        updateTitleName();
        netWalkGoldRecordData(mDepartmentInfoList.get(mCurrentSelectIndex));
    }

    public void netWalkGoldRecordData(final EntityDepartmentInfo entity) {
        // With no connection only a toast is shown and the progress animation is never started.
        if (!Device.hasInternet( this)) {
            showToast("请检查网络");
            return;
        }

        // The progress animation started here is dismissed in both onResponse and onFailure.
        showAnimationProgressBar();
        RestClient.api().getWalkGoldRecord("walk_gold_record",entity.getId(), GOConstants.vcode).enqueue(new Callback<ReceiveData.WalkGoldRecordResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.WalkGoldRecordResponse> call, Response<ReceiveData.WalkGoldRecordResponse> response) {
                // Dismissed before any checks, so it does not stay visible when the reply is
                // unusable.
                dismissAnimationProgressBar();
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    ArrayList<GoWalkGoldRecordResponse> goWalkGoldRecordResponseArrayList = response.body().info;
                    // A null list returns and leaves whatever list or no-data view the previous
                    // load showed.
                    if (goWalkGoldRecordResponseArrayList == null) {
                        return;
                    }
                    // An empty list hides the list layout and shows the no-data view; the previous
                    // adapter stays attached but hidden.
                    if(goWalkGoldRecordResponseArrayList.size()==0){
                        mListViewLayout.setVisibility(View.GONE);
                        mNoDataTipView.setVisibility(View.VISIBLE);
                        return;
                    }
                    mListViewLayout.setVisibility(View.VISIBLE);
                    mNoDataTipView.setVisibility(View.GONE);
                    // A new adapter replaces the old one on each load and receives the same
                    // category id that was requested. No earlier request is cancelled, so when the
                    // user switches quickly, whichever reply arrives last fills the list.
                    mAdapter=new GOWalkGoldRecordListAdapter(mContext,goWalkGoldRecordResponseArrayList,entity.getId());
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ReceiveData.WalkGoldRecordResponse> call, Throwable t) {
                dismissAnimationProgressBar();
            }
        });
    }





    private void updateTitleName(){
        // Guards the get below against indexing an empty list.
        if(mDepartmentInfoList.size() == 0){
            return;
        }
        mTitleNameTv.setText(mDepartmentInfoList.get(mCurrentSelectIndex).getName());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_history_finish:{
                finish();
                return;
            }
            case R.id.department_name_layout:{
                showCategoryMenu();
                return;
            }
        }
    }

    public void showCategoryMenu() {
        // A new menu is built on each tap and marked with the current index.
        final PopMenuCategory categoryMenu = new PopMenuCategory(mContext,this);
        categoryMenu.addItems(mDepartmentInfoList,mCurrentSelectIndex);
        categoryMenu.showAsDropDown(mTitleLayout);
        categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryMenu.dismiss();
                // Picking the category that is already active only closes the menu, with no
                // reload.
                if(position == mCurrentSelectIndex){
                    return;
                }
                // The index is updated first because both updateTitleName and the request read it.
                mCurrentSelectIndex = position;
                updateTitleName();
                netWalkGoldRecordData(mDepartmentInfoList.get(mCurrentSelectIndex));
            }
        });

        categoryMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryMenu.dismiss();
            }
        });
    }
}
