/*
 * Shows a ranking list for the id passed as "Intent_Mid", fetched once from the server in onCreate
 * and bound to a GOScoreRankAdapter. Tapping a row opens GOMapMatchDetailActivity with that row's
 * alias, mid and id, plus a TYPE of 100. mData is set only by a successful response and is the
 * same list given to the adapter, so click positions line up with the rows shown.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOScoreRankAdapter;
import com.vellevan.ewalking.pro.model.net.GOScoreRankItemResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOScoreRanksActivity extends GOBaseActivity {

    /**
     * null until the first successful response, then replaced as a whole by the server's info
     * list.
     */
    public ArrayList<GOScoreRankItemResponse> mData;

    private GOScoreRankAdapter matchAdapter;
    private ListView map_match_listview;
    private int mMid;
    private ImageView finish_map_matchlist_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rank);

        // -1 is used when the starting intent has no "Intent_Mid".
        mMid = getIntent().getIntExtra("Intent_Mid", -1);

        finish_map_matchlist_iv = (ImageView) findViewById(R.id.finish_map_matchlist_iv);
        map_match_listview = (ListView) findViewById(R.id.map_match_listview);

        matchAdapter = new GOScoreRankAdapter(this);
        map_match_listview.setAdapter(matchAdapter);

        finish_map_matchlist_iv.setOnClickListener(v -> finish());

        // position indexes mData directly, because the adapter holds that same list.
        map_match_listview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(GOScoreRanksActivity.this, GOMapMatchDetailActivity.class);
            intent.putExtra("RankName", mData.get(position).getAlias());
            intent.putExtra("MID", mData.get(position).getMid());
            intent.putExtra("ID", mData.get(position).getId());
            intent.putExtra("TYPE", 100);
            startActivity(intent);
        });
        netData();
    }

    public void netData() {
        // Without a connection only a toast is shown, and the list stays empty with no retry.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        Call<ReceiveData.GoScoreRankResponse> call = RestClient.api()
                .getScoreRankList(mMid, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GoScoreRankResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GoScoreRankResponse> call, Response<ReceiveData.GoScoreRankResponse> response) {
                if (response != null && response.body() != null) {
                    // A response that is not a success leaves the list unchanged, and onFailure
                    // does nothing, so neither case shows anything to the user.
                    if(response.body().isSuccess()) {
                        mData = response.body().info;
                        matchAdapter.setData(mData);
                        matchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GoScoreRankResponse> call, Throwable t) {
            }
        });
    }
}
