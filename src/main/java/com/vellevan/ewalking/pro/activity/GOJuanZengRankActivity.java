/*
 * Shows a paged donation ranking for one match and rank, with the current user's own entry in a
 * list header. Each page comes from rank_data and is appended to list, which the adapter shares.
 * Load-more is enabled only while the reply reports more pages, and pull-to-refresh is off. Every
 * displayed value is also shown as a percentage of the total donated steps passed in by the
 * caller. Taps in the list reach the Handler as messages carrying an index, which opens that
 * user's dynamic page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMapMatchJuanZengRankAdapter;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 捐赠排行榜: 每人(组)捐出的步数及占捐赠总步数的百分比.
 */
public class GOJuanZengRankActivity extends GOBaseActivity implements XListView.IXListViewListener {
    /**
     * Match and rank ids from the intent, sent with every page request.
     */
    private int mid;
    private int rankId;
    /**
     * Defaults to 1; types 3 and 4 hide the group column and fall back to the group placeholder
     * icon.
     */
    private int type;
    /**
     * Total donated steps from the intent and the denominator of every percentage; 0 makes every
     * percentage 0%.
     */
    private int mTotalStep;
    /**
     * Page to request next, starting at 1; it is raised before each load-more and lowered again
     * when that load fails.
     */
    private int pageNum = 1;
    private XListView mListView;
    private View mHeadView;
    private GOMapMatchJuanZengRankAdapter mAdapter;
    /**
     * Shared with the adapter, so appending here and calling notifyDataSetChanged is how new rows
     * appear.
     */
    private final ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<>();

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter sends the row's position under INDEX, and it must be a valid index into
            // list.
            int index = msg.getData().getInt("INDEX");
            Intent intent = new Intent(GOJuanZengRankActivity.this, GOMyDynamicActivity.class);
            intent.putExtra("SEEUID", list.get(index).getUser_id());
            startActivity(intent);
        }
    };

    /**
     * 捐赠值占总数的百分比, 保留两位小数, 总数不大于 0 时为 0%.
     */
    public static String formatPercent(int total, int value) {
        // Returns early so the division below never sees a zero or negative total.
        if (total <= 0) {
            return "0%";
        }
        // Computed in double, so value * 100 cannot overflow int; for example, 1000 of 3000 gives
        // 33.333… and prints 33.33%.
        return new DecimalFormat("0.00").format(value * 100.0 / total) + "%";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gopro_match_detail);
        mid = getIntent().getIntExtra("MID", 0);
        rankId = getIntent().getIntExtra("ID", 0);
        type = getIntent().getIntExtra("TYPE", 1);
        mTotalStep = getIntent().getIntExtra("Intent_Juan_Zeng_Total_Step_Number", 0);
        // The title falls back to the RankName extra when Intent_Rank_Name is missing or empty.
        String rankName = getIntent().getStringExtra("Intent_Rank_Name");
        if (TextUtils.isEmpty(rankName)) {
            rankName = getIntent().getStringExtra("RankName");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(rankName);
        findViewById(R.id.finish_promatch_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header is inflated without a parent and added before setAdapter; it holds the user's
        // own rank, which showMe fills in later. Its title uses the pace-day extra, which defaults
        // to 2000.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.map_rank_head_layout, null);
        ((TextView) mHeadView.findViewById(R.id.map_rank_type)).setText(getString(R.string.juanzeng_rank_type,
                getIntent().getIntExtra("Intent_Pace_Day", 2000)));
        mHeadView.findViewById(R.id.my_rank_img).setVisibility(View.GONE);
        mHeadView.findViewById(R.id.map_rank_group_tv).setVisibility(type == 3 || type == 4 ? View.GONE : View.VISIBLE);
        mListView = (XListView) findViewById(R.id.map_rank_listview);
        mListView.addHeaderView(mHeadView);
        mListView.setPullRefreshEnable(false);
        // Load-more starts disabled and is switched on only after a reply reports more pages.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        mAdapter = new GOMapMatchJuanZengRankAdapter(this, list, type, 0, handler, mTotalStep);
        mListView.setAdapter(mAdapter);
        netRank();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before the request, and rollbackPage undoes it if the request fails.
        pageNum++;
        netRank();
    }

    /**
     * Every failure path rolls the page back, so the next load-more asks for the same page.
     */
    private void netRank() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            rollbackPage();
            return;
        }
        RestClient.api().mapMatchRank("rank_data", mid, pageNum, rankId, GOConstants.vcode).enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse> response) {
                mListView.stopLoadMore();
                if (response.body() == null) {
                    rollbackPage();
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    rollbackPage();
                    return;
                }
                GOGodMapDetailResponse info = response.body().info;
                // More pages remain only while page is below maxPage, so the last page turns
                // load-more off.
                mListView.setPullLoadEnable(info.getPage() < info.getMaxPage());
                if (info.getMe() != null) {
                    showMe(info.getMe());
                }
                if (info.getList() != null) {
                    // Rows are only ever appended, never replaced, because refresh is disabled and
                    // each call fetches the next page.
                    list.addAll(info.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                mListView.stopLoadMore();
                showToast("数据请求失败，请稍后重试");
                rollbackPage();
            }
        });
    }

    /** A failed load-more asks for the same page again next time. */
    private void rollbackPage() {
        // Never goes below 1, so a failed first load still asks for page 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    private void showMe(GOGodMapDetailResponse.GOGodMapMeResponse me) {
        ((TextView) mHeadView.findViewById(R.id.my_rank_tv)).setText(String.valueOf(me.getRank()));
        ((TextView) mHeadView.findViewById(R.id.map_rank_name_tv)).setText(me.getName());
        ((TextView) mHeadView.findViewById(R.id.map_rank_group_tv)).setText(me.getGroup_name());
        // A blank value counts as 0; for example, a value of 1500 with a total of 6000 shows "1500
        // 25.00%".
        int value = TextUtils.isEmpty(me.getValue()) ? 0 : Integer.parseInt(me.getValue());
        ((TextView) mHeadView.findViewById(R.id.map_rank_pace_tv)).setText(value + "  " + formatPercent(mTotalStep, value));
        CircleImageView iconIv = (CircleImageView) mHeadView.findViewById(R.id.map_rank_icon_iv);
        if (!TextUtils.isEmpty(me.getIcon())) {
            SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(me.getIcon()), iconIv);
        } else {
            iconIv.setImageResource(type == 3 || type == 4 ? R.drawable.icon_group : R.drawable.icon_boy);
        }
    }
}
