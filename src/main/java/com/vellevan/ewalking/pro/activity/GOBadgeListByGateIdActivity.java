/*
 * Lists the badges for one gate of one match. initView reads the match id and gate number from the
 * intent, sets up a vertical RecyclerView with dividers and starts the request. A successful
 * response is shown through BadgeGateUsersAdapter. A progress animation covers the request, and a
 * network error is reported with a toast.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.BadgeGateUsersAdapter;
import com.vellevan.ewalking.pro.adapter.RecycleViewDivider;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 
 * @ClassName: GOBadgeListByGateIdActivity
 * @Description: 本关卡勋章清单
 */
public class GOBadgeListByGateIdActivity extends GOBaseActivity {

    private RecyclerView mRecyclerView;
    private BadgeGateUsersAdapter mBadgeGateUsersAdapter;
    /**
     * Both values come from intent extras under GOShareGetBadgeActivity's keys and default to 0
     * when absent.
     */
    private int mMid;
    private int mGateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.go_activity_badge_about_gate_users );
        initView();
    }

    private void initView() {
        setTitleTextView( "本关卡徽章清单" );
        setTitleLeftImageView( GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back );
        setTitleRightImageView( GOConstants.LogicControl.EnumTitileShowType.Hidden, 0 );
        findViewById( R.id.base_title_left_layout ).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        } );
        mRecyclerView = (RecyclerView) findViewById( R.id.rv_data );
        LinearLayoutManager manager = new LinearLayoutManager( this );
        mRecyclerView.setLayoutManager( manager );
        mRecyclerView.addItemDecoration( new RecycleViewDivider( this, LinearLayoutManager.VERTICAL ) );
        // The extras are read with GOShareGetBadgeActivity's key constants, so a caller must put
        // them under those keys for them to be found.
        mMid = getIntent().getIntExtra( GOShareGetBadgeActivity.Intent_Param_Mid, 0 );
        mGateNumber = getIntent().getIntExtra( GOShareGetBadgeActivity.Intent_Param_Gate_Number, 0 );
        // The request is sent only after mMid and mGateNumber are set, because it reads both
        // fields.
        netGetBadge();
    }

    private void netGetBadge() {
        // When offline, no request is made and the progress animation is never shown.
        if ( !Device.hasInternet( this ) ) {
            showToast( "请检查网络" );
            return;
        }
        showAnimationProgressBar();
        RestClient.api().getBadgeByGateNumber( GOConstants.vcode, mMid, mGateNumber ).enqueue( new Callback<ReceiveData.BadgeUsersByGateNumberResponse>() {

            @Override
            public void onFailure(Call<ReceiveData.BadgeUsersByGateNumberResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast( "网络错误" );
            }

            @Override
            public void onResponse(Call<ReceiveData.BadgeUsersByGateNumberResponse> call, Response<ReceiveData.BadgeUsersByGateNumberResponse> response) {
                dismissAnimationProgressBar();
                // Only the HTTP status (2xx) is checked here; the body's own success flag is not
                // consulted before its info list is passed to the adapter.
                if ( response.isSuccessful() ) {
                    mBadgeGateUsersAdapter = new BadgeGateUsersAdapter( GOBadgeListByGateIdActivity.this, response.body().info );
                    mRecyclerView.setAdapter( mBadgeGateUsersAdapter );
                    // The adapter is rebuilt from scratch for each response rather than updated in
                    // place.
                    mBadgeGateUsersAdapter.notifyDataSetChanged();
                }
            }
        } );
    }
}
