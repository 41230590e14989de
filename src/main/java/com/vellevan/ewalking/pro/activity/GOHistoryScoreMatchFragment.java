/*
 * Loads the list of matches the user has a score record in and shows them in a vertical
 * RecyclerView with dividers. Tapping a row opens the per-match score screen, passing the match id
 * and name. The callback stores the response list in mData, and the item-touch listener indexes it
 * by adapter position. On attach, the host activity is handed to DraggableLayout.attachToActivity
 * before any view is built.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lsxiao.library.DraggableLayout;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GateMyScoreAdapter;
import com.vellevan.ewalking.pro.adapter.GovAffMatrixItemDecoration;
import com.vellevan.ewalking.pro.adapter.RecyclerItemClickListener;
import com.vellevan.ewalking.pro.model.net.GOScoreMyBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHistoryScoreMatchFragment extends GOBaseFragment {
    public static final String TAG = "GOHistoryPayFragment";
    private View mView;
    private RecyclerView mRecyclerView;
    private GateMyScoreAdapter mGateMyScoreAdapter;
    /**
     * This is replaced by each response and shared with the item click handler. The adapter is
     * built on this same list object, so a touched position maps to the row shown.
     */
    private ArrayList<GOScoreMyBean> mData;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs on every attach, before onCreateView.
        DraggableLayout.attachToActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_my_score, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_data);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GovAffMatrixItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                R.drawable.item_divider));
        // Taps are detected through a touch listener rather than through the adapter. The position
        // it reports is used directly as an index into mData.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                (view, position) -> {
                    GOScoreMyBean bean = mData.get(position);
                    Intent intent = new Intent(getActivity(), GOMyScoreMatchActivity.class);
                    intent.putExtra("Intent_Mid", bean.getMid());
                    intent.putExtra("Intent_Match_Name", bean.getMatch_name());
                    startActivity(intent);

                }));

        initData();

        return mView;
    }

    private void initData() {
        netGetBadge();
    }


    private void netGetBadge() {
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().getScoreMatchInfo(GOConstants.vcode).enqueue(new Callback<ReceiveData.ScoreMatchResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ScoreMatchResponse> call, Response<ReceiveData.ScoreMatchResponse> response) {
                dismissAnimationProgressBar();
                // Only the HTTP status is checked here, not a success flag in the body.
                if (!response.isSuccessful()) {
                    return;
                }
                // A new adapter is created for each response rather than updating the old one.
                mData = response.body().info;
                mGateMyScoreAdapter = new GateMyScoreAdapter(getActivity(), mData);
                mRecyclerView.setAdapter(mGateMyScoreAdapter);
                mGateMyScoreAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ReceiveData.ScoreMatchResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                // Transport failures show a toast, while non-2xx responses return silently.
                showToast("网络错误");
            }
        });
    }

}
