/*
 * Lists the score records for one match, whose id and name arrive as Intent extras. onCreate reads
 * both extras before initView so the title and the request can use them. initView builds a
 * vertical RecyclerView with a divider and adapter, then calls netGetBadge. That method checks
 * connectivity, shows a progress bar, requests drawHistory with type "score_record", 0,
 * GOConstants.vcode and the match id, and appends the returned list to the adapter.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoRvMyScorePlatformAdapter;
import com.vellevan.ewalking.pro.adapter.GovAffMatrixItemDecoration;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOMyScoreMatchActivity extends GOBaseActivity {
    /**
     * Extra keys callers must use when starting this screen.
     */
    public static final String Intent_Match_Name = "Intent_Match_Name";
    public static final String Intent_Mid = "Intent_Mid";

    private RecyclerView  mRecyclerView;
    private GoRvMyScorePlatformAdapter mAdapter;

    private String mMatchName = "";
    private int mMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score_match);
        // Defaults to 0 when the extra is absent, and 0 is then sent in the request unchanged.
        mMid = getIntent().getIntExtra(Intent_Mid,0);
        // getStringExtra returns null when the extra is missing, replacing the empty default with
        // null.
        mMatchName = getIntent().getStringExtra(Intent_Match_Name);
        initView();
    }
    private void initView() {
        setTitleTextView(mMatchName);
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        mRecyclerView = (RecyclerView) findViewById(R.id.rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GoRvMyScorePlatformAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GovAffMatrixItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));

        // The request starts only after the adapter is attached, because its callback writes into
        // mAdapter.
        netGetBadge();

    }
    private void netGetBadge(){

        // With no network a toast appears, no progress bar is shown and the list stays empty.
        if (!Device.hasInternet(GOMyScoreMatchActivity.this)) {
            showToast("请检查网络");
            return;
        }
        // Dismissed in both onResponse and onFailure, so every request that gets this far clears
        // it.
        showAnimationProgressBar();
        RestClient.api().drawHistory("score_record",0,GOConstants.vcode,mMid).enqueue(new Callback<ReceiveData.LotteryHistoryInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.LotteryHistoryInfoResponse> call, Response<ReceiveData.LotteryHistoryInfoResponse> response) {
                dismissAnimationProgressBar();
                // An unsuccessful HTTP response carries no body
                if (response.body() == null) {
                    return;
                }
                // Rows are appended to the adapter's existing list and the whole list is redrawn,
                // so a second call would duplicate rows.
                mAdapter.getData().addAll(response.body().info.getList());
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<ReceiveData.LotteryHistoryInfoResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                // On failure the list is left unchanged and only a toast reports the error.
                showToast("数据请求失败，请重试");
            }
        });

    }

}
