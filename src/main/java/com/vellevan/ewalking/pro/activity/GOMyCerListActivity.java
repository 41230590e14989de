/*
 * Shows the user's certificates in a list fetched once when the screen is created. netCerListData
 * checks connectivity, requests the list, and shows an empty icon when the server returns no
 * items. Otherwise it builds a GOMyCerAdapter whose "see" callback opens a certificate dialog from
 * MyCerDialogUtil. H5 light matches get the special dialog; every other type gets the general one
 * with the question percent, or -1 when that percent is not above -1.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMyCerAdapter;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GoMyCerResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MyCerDialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOMyCerListActivity extends GOBaseActivity {
    private ListView mListView;

    private GOMyCerAdapter mAdapter;

    /**
     * Only made visible when a successful response carries a null or empty list; failed requests
     * leave it hidden.
     */
    private ImageView mEmptyIconIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_my_prize_list);
        initView();
    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.title_my_cer));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.xlist);
        mEmptyIconIv = (ImageView) findViewById(R.id.empty_icon_iv);
        netCerListData();
    }

    private void netCerListData() {
        // Without a connection the user gets a toast and no request is sent. Nothing retries
        // later, so the screen stays blank until reopened.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        RestClient.api().getMyCerList("my_cer_list", GOConstants.vcode, 0).enqueue(new Callback<ReceiveData.MyCerListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.MyCerListResponse> call, Response<ReceiveData.MyCerListResponse> response) {
                // A null body, or a body that is not successful, ends here silently, leaving both
                // the list and the empty icon hidden.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    return;
                }
                if (response.body().info == null || response.body().info.size() == 0) {
                    mEmptyIconIv.setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter is created from the response list and set only after a non-empty
                // result, so the list has no adapter before then.
                mAdapter = new GOMyCerAdapter(GOMyCerListActivity.this, response.body().info);
                mAdapter.setOnSeeCerItemClickInterface(new GOMyCerAdapter.OnSeeCerItemClickInterface() {
                    @Override
                    public void onSeeCerItemClickListener(GoMyCerResponse goMyCerResponse) {
                        // A null item reported by the adapter is ignored.
                        if (goMyCerResponse == null) {
                            return;
                        }

                        // The type is compared with the enum's numeric value; a match uses the
                        // special dialog, which takes only the item.
                        if (goMyCerResponse.getType() == EntityCompeteList.Match_Type.Match_Type_H5_Light.value) {
                            MyCerDialogUtil.showCerInfoDialogSpecial(GOMyCerListActivity.this, goMyCerResponse);
                        } else {
                            // Percents above -1 are passed through, so 80 stays 80. -1 and
                            // anything lower reach the dialog as -1, so -5 becomes -1.
                            if (goMyCerResponse.getQuestion_current_percent() > -1) {
                                MyCerDialogUtil.showCerInfoDialog(GOMyCerListActivity.this,
                                        goMyCerResponse,
                                        goMyCerResponse.getCer_theme_type(),
                                        goMyCerResponse.getCer_company_name(),
                                        goMyCerResponse.getQuestion_current_percent(),
                                        goMyCerResponse.getMatch_second_name(),
                                        false);
                            } else {
                                MyCerDialogUtil.showCerInfoDialog(GOMyCerListActivity.this,
                                        goMyCerResponse,
                                        goMyCerResponse.getCer_theme_type(),
                                        goMyCerResponse.getCer_company_name(),
                                        -1,
                                        goMyCerResponse.getMatch_second_name(),
                                        false);
                            }
                        }

                    }
                });
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.MyCerListResponse> call, Throwable t) {

            }
        });
    }
}
