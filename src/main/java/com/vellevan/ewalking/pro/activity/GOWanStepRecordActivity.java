/*
 * Shows a list of certificates fetched once from the server when the screen is created. initView
 * sets up the title bar and an XListView with pull-to-load off and pull-to-refresh on, and stamps
 * the refresh time. It then calls netData, which installs a GOWanStepListAdapter only when the
 * reply body holds at least one entry.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOWanStepListAdapter;
import com.vellevan.ewalking.pro.model.net.GoWanStepResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;
import com.torbedor.we.x2c.X2C;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOWanStepRecordActivity extends GOBaseActivity {
    private XListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up the title bar and the list.
        X2C.setContentView(this, R.layout.go_fragment_compete);
        initView();
    }

    private void initView() {
        setTitleTextView("证书列表");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.compete_list);

        // Only pull-down refresh is enabled; the refresh label shows the current moment as given
        // by DateFormat.now2.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);

        mListView.setRefreshTime(DateFormat.now2());
        netData();
    }


    private void netData() {

        // No connectivity check is made before this request, and a failed call ends in the empty
        // onFailure.
        RestClient.api().getWanStepGetCertList(GOConstants.vcode).enqueue(new Callback<ArrayList<GoWanStepResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<GoWanStepResponse>> call, Response<ArrayList<GoWanStepResponse>> response) {
                // A null body leaves the list without an adapter, so nothing is shown.
                if(response.body() == null){
                    return;
                }
                // An empty list also leaves the list without an adapter. Otherwise the adapter is
                // attached before the data is handed over, and notifyDataSetChanged then redraws
                // the rows.
                if (response.body().size() > 0) {
                    GOWanStepListAdapter adapter = new GOWanStepListAdapter(GOWanStepRecordActivity.this);
                    mListView.setAdapter(adapter);
                    adapter.setTodayRankList(response.body());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GoWanStepResponse>> call, Throwable t) {

            }
        });

    }

}
