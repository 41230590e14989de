/*
 * Lists the prize records fetched for one record type and one id. onCreateView inflates the layout
 * and sends a single request, and a successful, non-empty reply becomes a new
 * GOMyPrizeRecordAdapter on the list. setPayType has effect only if called before the view is
 * created, since the type is read when the request is built and again for the adapter.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMyPrizeRecordAdapter;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.NoScrollListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 历史 --奖品记录
 */
public class GOHistoryDrawFragment extends GOBaseFragment {
    public final static String TAG = "GOHistoryPayFragment";
    private View mView;
    private NoScrollListView mListView;
    private GOMyPrizeRecordAdapter mAdapter;
    /**
     * Record type sent to the server and to the adapter; it stays 1 unless setPayType runs first.
     */
    private int mFragmentType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_pay_history_layout, container, false);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_lv);
        initData();
        return mView;
    }


    public void setPayType(int type) {
        mFragmentType = type;
    }


    private void initData() {
        netPayData();

    }

    private void netPayData() {
        // When offline this returns before the progress bar is shown, so nothing needs dismissing.
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        // Read from the host activity's intent; it is 0 when the extra is absent.
        int mid = getActivity().getIntent().getIntExtra("Intent_Param_Mid", 0);
        RestClient.api().
                getMyPrizeRecordList(GOConstants.vcode, mid, mFragmentType).
                enqueue(new Callback<ReceiveData.MyPrizeListResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.MyPrizeListResponse> call, Response<ReceiveData.MyPrizeListResponse> response) {
                        // The bar is dismissed in both callbacks, before any check of the reply.
                        dismissAnimationProgressBar();
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            // A null or empty list leaves the list view without a new adapter.
                            if (response.body().info != null && response.body().info.size() != 0) {
                                mAdapter = new GOMyPrizeRecordAdapter(getActivity(), response.body().info,mFragmentType);
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.MyPrizeListResponse> call, Throwable t) {
                        dismissAnimationProgressBar();
                    }
                });
    }
}
