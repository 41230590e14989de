/*
 * Loads and displays the match history ranking for one match inside a fragment. When the view is
 * created, initView binds the list and the empty icon and at once requests the records through
 * RestClient, using the mid taken from the host activity's intent. The asynchronous callback
 * either shows the empty icon or installs a GOMatchHistoryRankAdapter over the returned info list;
 * a missing or unsuccessful response leaves the screen as inflated.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMatchHistoryRankAdapter;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * Description : Match history rank list fragment
 */

public class GOMatchHistoryRankFragment extends GOBaseFragment {
    private ListView        mListView;
    private GOMatchHistoryRankAdapter mAdapter;
    private ImageView mEmptyIconIv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into the inherited mView field, which initView reads, so inflation has to
        // happen before initView runs.
        mView = inflater.inflate(R.layout.go_activity_my_prize_list_no_title, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.xlist);
        mEmptyIconIv = (ImageView) mView.findViewById(R.id.empty_icon_iv);
        netCerListData();
    }

    private void netCerListData() {
        // Without a connection only a toast appears; no request is made and both the list and the
        // empty icon stay as inflated.
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        // Read from the host activity's intent, so whichever activity hosts this fragment must
        // supply Intent_Param_Mid; an absent extra yields 0, and that 0 is sent as is.
        int mid = getActivity().getIntent().getIntExtra("Intent_Param_Mid", 0);
        Call<ReceiveData.MatchHistoryRankResponse> call
                = RestClient.api().getMatchRankRecordList(GOConstants.vcode, mid);
        call.enqueue(new Callback<ReceiveData.MatchHistoryRankResponse>() {

            @Override
            public void onResponse(Call<ReceiveData.MatchHistoryRankResponse> call, Response<ReceiveData.MatchHistoryRankResponse> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                if (!response.body().isSuccess()) {
                    return;
                }
                // A null or zero-size info list counts as empty; the adapter is built only for
                // non-empty data, so the empty icon and the list are never both filled.
                if (response.body().info == null || response.body().info.size() == 0) {
                    //empty icon
                    mEmptyIconIv.setVisibility(View.VISIBLE);
                } else {
                    //show list
                    mAdapter = new GOMatchHistoryRankAdapter(getActivity(), response.body().info);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.MatchHistoryRankResponse> call, Throwable t) {
            }
        });
    }
}
