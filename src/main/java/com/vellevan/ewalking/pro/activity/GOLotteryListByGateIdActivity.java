/*
 * Shows, in a vertical list, the lottery winners for one gate of a mid, fetched from the REST API.
 * onCreate inflates the layout and calls initView. initView wires the back button, sets up the
 * RecyclerView, reads the mid and gate number from the launching intent, then calls netGetBadge.
 * That request runs asynchronously, and its callback builds the adapter from the response body, so
 * the list stays empty until a successful reply arrives.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GateLotteryUsersAdapter;
import com.vellevan.ewalking.pro.adapter.RecycleViewDivider;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOLotteryListByGateIdActivity extends GOBaseActivity {
    /**
     * Both default to 0 when the intent lacks the extra, and that 0 is still sent in the request.
     */
    private int mMid;
    private int mGateNumber;
    private GateLotteryUsersAdapter mBadgeGateUsersAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_badge_about_gate_users);
        initView();
    }

    private void initView() {
        setTitleTextView("本关卡中奖清单");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        // The extra keys are the constants defined on GOShareGetBadgeActivity, so any caller must
        // put the values under those keys.
        mMid = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Mid, 0);
        mGateNumber = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 0);
        // Must come after the intent reads, since the request uses mMid and mGateNumber.
        netGetBadge();
    }

    private void netGetBadge() {
        // With no connection it returns before the progress bar is shown, so nothing needs
        // dismissing.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().getMidLotteryInfo(GOConstants.vcode, mMid, mGateNumber).enqueue(new Callback<ReceiveData.LotteryUsersByGateNumberResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.LotteryUsersByGateNumberResponse> call, Response<ReceiveData.LotteryUsersByGateNumberResponse> response) {
                // Dismissed on every reply. An unsuccessful HTTP status leaves the list unchanged
                // and shows no message.
                dismissAnimationProgressBar();
                if (response.isSuccessful()) {
                    // Each successful response builds a new adapter that replaces any earlier one.
                    mBadgeGateUsersAdapter = new GateLotteryUsersAdapter(GOLotteryListByGateIdActivity.this, response.body().info);
                    mRecyclerView.setAdapter(mBadgeGateUsersAdapter);
                    mBadgeGateUsersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.LotteryUsersByGateNumberResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                // Retrofit calls onFailure for transport or conversion errors, not for non-2xx
                // statuses.
                showToast("网络错误");
            }
        });
    }
}
