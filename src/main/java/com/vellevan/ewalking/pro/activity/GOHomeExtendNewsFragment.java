package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOSportDataListAdapter;
import com.vellevan.ewalking.pro.model.net.GOSportDataBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * Shows a list of sport news items with an optional banner, loaded once when the view is created.
 * netHistoryData asks for the first page of items, sets up the banner from the same reply and
 * hands the items to showSportView. showSportView copies them into the fragment's list, binds a
 * new adapter and sets the row click handler. Each row opens its link in the common web view, and
 * rapid repeat taps are dropped.
 */
public class GOHomeExtendNewsFragment extends GOBaseFragment {
    public static final String TAG = "GOHomeExtendNewsFragment";
    private GOSportDataListAdapter mSportDataAdapter;
    private ListView mListView;
    private View mView;
    private SelectableRoundedImageView ivBanner;
    private TextView tvBanner;

    /**
     * Owned by this fragment and handed to the adapter, so a clicked position indexes the same
     * item the adapter shows.
     */
    private ArrayList<GOSportDataBean> mSportDataList = new ArrayList<GOSportDataBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_home_extend_news, container, false);
        mListView = (ListView) mView.findViewById(R.id.list_lv);
        ivBanner = (SelectableRoundedImageView) mView.findViewById(R.id.iv_banner);
        tvBanner = (TextView) mView.findViewById(R.id.tv_banner);
        netHistoryData();
        return mView;
    }

    private void showSportView(ArrayList<GOSportDataBean> info){
        // Null or empty input keeps whatever the list already shows.
        if (info == null || info.size() == 0) {
            return;
        }
        mSportDataList.clear();
        mSportDataList.addAll(info);
        mSportDataAdapter = new GOSportDataListAdapter(getActivity(), mSportDataList);
        mListView.setAdapter(mSportDataAdapter);
        mSportDataAdapter.notifyDataSetChanged();
        // The listener is set again on every call, and the latest one replaces the previous one.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that SpecialUtil.isFastClick reports as too quick are dropped, so a burst
                // of taps opens a single page.
                if (SpecialUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GOWebViewCommonActivity.class);
                intent.putExtra("Intent_Url", mSportDataList.get(position).getLinks());
                startActivity(intent);
            }
        });
    }

    private void netHistoryData(){
        // Without a connection a toast is shown and nothing is requested.
        if (!Device.hasInternet(getActivity()))
        {
            showToast("请检查网络");
            return;
        }
        // Asks for page 1 with 20 items per page; no further page is requested.
        RestClient.api().netSportData(GOConstants.vcode,1, 20).enqueue(new Callback<ReceiveData.SportDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.SportDataResponse> call, Response<ReceiveData.SportDataResponse> response) {
                // A reply with no items returns before the banner code runs, so the banner row
                // keeps its inflated state even when the reply carried a banner.
                if (response.body() == null || response.body().info == null || response.body().info.size() == 0) {
                    return;
                }
                if (response.body().banner != null){
                    // The redirect is read from the captured reply at tap time and opened in the
                    // common web view with an empty title.
                    tvBanner.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), GOWebViewCommonActivity.class);
                        intent.putExtra("Intent_Title_Name", "");
                        intent.putExtra("Intent_Url", response.body().banner.getRedirect());
                        startActivity(intent);
                    });
                    ImageLoader.getInstance().displayImage
                            (SpecialUtil.getAbsoIconURL(response.body().banner.getUrl()), ivBanner, SpecialUtil.optsCompetition);
                    ivBanner.setCornerRadiiDP(3, 3, 3, 3);
                } else {
                    // When the reply has no banner object, the whole banner row, including its
                    // text, is hidden.
                    mView.findViewById(R.id.rl_banner).setVisibility(View.GONE);
                }
                showSportView(response.body().info);
            }

            @Override
            public void onFailure(Call<ReceiveData.SportDataResponse> call, Throwable t) {
            }
        });
    }
}
