/*
 * Fetches the payment history of one type from the server when the view is created and shows it in
 * a non-scrolling list, where tapping a row opens a detail screen. The type in mFragmentType goes
 * into the request, the adapter and each bean passed on a tap. setPayType has to be called before
 * onCreateView for the request to use it. The click listener reads the list from the same response
 * that filled the adapter, so row positions match list indices.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOActionMyPayListAdapter;
import com.vellevan.ewalking.pro.model.net.GOPayHistoryBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.NoScrollListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 历史金钱记录
 */
public class GOHistoryPayFragment extends GOBaseFragment {
    public static final String TAG = "GOHistoryPayFragment";

    private View mView;
    private NoScrollListView mListView;
    private GOActionMyPayListAdapter myPayListAdapter;
    /**
     * Defaults to 1 when setPayType is never called.
     */
    private int mFragmentType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_pay_history_layout, container, false);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_lv);
        // A fresh request is sent each time the view is created, for example when returning from
        // the back stack.
        initData();
        return mView;
    }

    /**
     * 设置类型
     */
    public void setPayType(int type) {
        // The type is read when the request is built and again when a row is clicked. Changing it
        // after the view exists does not reload the list, but later taps pass the new type.
        mFragmentType = type;
    }


    private void initData() {
        netPayData();

    }

    /**
     * 网络数据相关
     */
    private void netPayData() {
        // When offline, it shows a toast and returns before the progress bar appears, so there is
        // nothing to dismiss.
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api()
                .payHistory(GOConstants.vcode, mFragmentType)
                .enqueue(new Callback<ReceiveData.PayHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.PayHistoryResponse> call, final Response<ReceiveData.PayHistoryResponse> response) {
                        dismissAnimationProgressBar();
                        // A missing body or a server-side failure flag leaves the list without an
                        // adapter and shows no message.
                        if (null == response || null == response.body() || !response.body().isSuccess()) {
                            return;
                        }
                        // An empty result also returns early, so the screen stays blank rather
                        // than showing an empty adapter.
                        if (null == response.body().info || response.body().info.size() <= 0) {
                            return;
                        }

                        // This is final so the click listener captures this exact list. There are
                        // no header views, so a click position indexes it directly.
                        final ArrayList<GOPayHistoryBean> list = response.body().info;

                        myPayListAdapter = new GOActionMyPayListAdapter(getActivity(), list, mFragmentType);
                        mListView.setAdapter(myPayListAdapter);
                        myPayListAdapter.notifyDataSetChanged();

                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                GOPayHistoryBean bean = list.get(position);
                                // The current type is stamped onto the bean so the detail screen
                                // knows which kind of record it is showing. The bean travels as an
                                // object extra, so it must be Serializable or Parcelable.
                                bean.setFragmentType(mFragmentType);
                                Intent intent = new Intent(getActivity(), GOPayHistoryDetailActivity.class);
                                intent.putExtra("IntentPayItemBean", bean);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.PayHistoryResponse> call, Throwable t) {
                        // Transport failures only hide the progress bar and show no message.
                        dismissAnimationProgressBar();
                    }
                });
    }
}
