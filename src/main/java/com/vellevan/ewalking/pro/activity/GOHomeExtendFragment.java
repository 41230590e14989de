/*
 * Shows one tab of fitness classes. When its view is created, it picks a category from the tab
 * index, asks for that category's items, and fills a list and an optional banner from the reply.
 * The tab index travels in the fragment arguments, so the value set by the index constructor
 * survives re-creation and is read back in onCreateView before the request is made. Tapping a row
 * opens a video dialog for the item's class path and then sends a play request with its class id.
 * The item list is shared by the adapter and the click handler, so a row position indexes the same
 * item in both.
 */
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
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOHomeExtendListAdapter;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.HomeFitnessListResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHomeExtendFragment extends GOBaseFragment {
    public static final String TAG = "GOHistoryTodayFragment";
    private View mView;
    private ListView mListView;
    private SelectableRoundedImageView ivBanner;
    private TextView tvBanner;
    private int mTabIndex = 0;

    private GOHomeExtendListAdapter mAdapter = null;
    /**
     * Filled only from a successful reply that has items. The adapter is given this same list,
     * which is why a clicked position can index it directly.
     */
    private final ArrayList<HomeFitnessListResponse.HomeFitnessListItemResponse> mListViewData = new ArrayList<HomeFitnessListResponse.HomeFitnessListItemResponse>();

    /**
     * Writes the index to both the field and the arguments bundle. onCreateView reads the bundle
     * again, so the bundle value is the one that counts after a restore.
     */
    GOHomeExtendFragment(int index) {
        this.mTabIndex = index;
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
    }

    /**
     * Used when the fragment is restored after the activity is recreated; the index comes back
     * from the arguments.
     */
    public GOHomeExtendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the field keeps its current value, 0 by default, which selects the
        // first category.
        if (getArguments() != null) {
            mTabIndex = getArguments().getInt("index");
        }
        mView = inflater.inflate(R.layout.go_fragment_home_extend_today, container, false);
        mListView = (ListView) mView.findViewById(R.id.list_lv);
        ivBanner = (SelectableRoundedImageView) mView.findViewById(R.id.iv_banner);
        tvBanner = (TextView) mView.findViewById(R.id.tv_banner);
        // The load starts before the click listener is set, which is fine because the listener
        // reads the list only when a row is tapped, and rows exist only after the reply fills it.
        netHistoryData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GOHomeExtendFragment.this.showMatchMp4Dialog(mListViewData.get(position).getClass_path(), new GOBaseActivity.OnCallBack(){

                    @Override
                    public void onCallBack() {

                    }
                }, new GOBaseActivity.OnCallBack(){

                    @Override
                    public void onCallBack() {

                    }
                });
                // Sent right after the dialog is asked to open, using the class id of the same row
                // position.
                RestClient.api().getFitnessPlay(GOConstants.vcode, mListViewData.get(position).getClass_id()).enqueue(new Callback<BaseResponse20>() {
                    @Override
                    public void onFailure(Call<BaseResponse20> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {

                    }
                });
            }
        });
        return mView;
    }

    private void netHistoryData(){
        // With no connection a toast is shown and no request is sent, so the list and banner stay
        // as inflated.
        if (!Device.hasInternet(getActivity()))
        {
            showToast("请检查网络");
            return;
        }
        String category = "";
        // Index 0 and index 1 each get their own category; every other value, for example 2 or -1,
        // falls through to the third.
        if (mTabIndex == 0){
            category = "科学健身课堂";
        } else if (mTabIndex == 1){
            category = "SPAX健身课堂";
        } else {
            category = "工间操";
        }
        // Asks for page 1 with 50 items per page; no further page is requested anywhere in this
        // class.
        RestClient.api().getFitnessList(GOConstants.vcode, category, 1, 50).enqueue(new Callback<ReceiveData.HomeFitnessListInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.HomeFitnessListInfoResponse> call, Response<ReceiveData.HomeFitnessListInfoResponse> response) {
                // Called on both success and failure, so the progress indicator is cleared however
                // the request ends.
                dismissAnimationProgressBar();
                // A missing body returns before the banner is touched, so the banner stays visible
                // here, unlike the unsuccessful case just below, which hides it.
                if (response== null || response.body() == null){
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null){
                    mView.findViewById(R.id.rl_banner).setVisibility(View.GONE);
                    return;
                }
                HomeFitnessListResponse info = response.body().info;
                // The banner needs both a category info block and a banner image; if either is
                // missing, the whole banner row is hidden.
                if (info.getCategory_info() != null && info.getCategory_info().getBanner() != null){
                    // The jump URL is read from the captured reply when the text is tapped and
                    // opened in the common web view with an empty title.
                    tvBanner.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), GOWebViewCommonActivity.class);
                        intent.putExtra("Intent_Title_Name", "");
                        intent.putExtra("Intent_Url", info.getCategory_info().getJump());
                        startActivity(intent);
                    });
                    ImageLoader.getInstance().displayImage
                            (SpecialUtil.getAbsoIconURL(info.getCategory_info().getBanner()), ivBanner, SpecialUtil.optsCompetition);
                    ivBanner.setCornerRadiiDP(3, 3, 3, 3);
                } else {
                    mView.findViewById(R.id.rl_banner).setVisibility(View.GONE);
                }
                // An empty item list leaves the adapter and any earlier rows untouched.
                if (response.body().info.getData().size() > 0) {
                    // A new adapter is created and attached on each load that has items, rather
                    // than reusing mAdapter.
                    mAdapter = new GOHomeExtendListAdapter(mContext);
                    mListView.setAdapter(mAdapter);
                    // Items replace the earlier ones, so a second load on the same fragment
                    // shows no duplicates.
                    mListViewData.clear();
                    mListViewData.addAll(response.body().info.getData());
                    mAdapter.setList(mListViewData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.HomeFitnessListInfoResponse> call, Throwable t) {
                dismissAnimationProgressBar();
            }
        });
    }
}
