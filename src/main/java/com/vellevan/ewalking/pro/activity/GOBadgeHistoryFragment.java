/*
 * Fills the badge tab: on view creation it checks connectivity and requests the badge info for the
 * match id in the host activity's intent. Results are shown in a three-column RecyclerView grid
 * through BadgeMidHistoryAdapter. A progress animation is shown before the request and dismissed
 * in both callbacks.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.BadgeMidHistoryAdapter;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOBadgeHistoryFragment extends GOBaseFragment {

    private RecyclerView mRecyclerView;
    private BadgeMidHistoryAdapter mBadgeGateUsersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate( R.layout.go_fragment_badge_history, container, false );
        initView();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById( R.id.rv_data );
        // Three badges per row.
        mRecyclerView.setLayoutManager( new GridLayoutManager( getActivity(), 3 ) );
        netGetBadge();
    }

    private void netGetBadge() {
        if ( !Device.hasInternet( getActivity() ) ) {
            // When offline, the method returns before the progress animation starts, so there is
            // nothing to dismiss.
            showToast( "请检查网络" );
            return;
        }
        // A missing extra sends mid 0 to the server.
        int mid = getActivity().getIntent().getIntExtra( GOBadgeHistoryActivity.Intent_Param_Mid, 0 );
        showAnimationProgressBar();
        RestClient.api().getMidBadgeInfo( GOConstants.vcode, mid ).enqueue( new Callback<ReceiveData.BadgeUsersByGateNumberResponse>() {

            @Override
            public void onFailure(Call<ReceiveData.BadgeUsersByGateNumberResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast( "网络错误" );
            }

            @Override
            public void onResponse(Call<ReceiveData.BadgeUsersByGateNumberResponse> call, Response<ReceiveData.BadgeUsersByGateNumberResponse> response) {
                dismissAnimationProgressBar();
                // A null body or a body reporting failure leaves the grid without an adapter and
                // shows no message; only transport failure toasts.
                if ( response.body() != null && response.body().isSuccess() ) {
                    mBadgeGateUsersAdapter = new BadgeMidHistoryAdapter( getActivity(), response.body().info );
                    mRecyclerView.setAdapter( mBadgeGateUsersAdapter );
                    mBadgeGateUsersAdapter.notifyDataSetChanged();
                }
            }
        } );
    }
}
