/*
 * Shows the user's walk-gold account. On creation it binds the views, puts the company name from
 * the launching intent in the header, and requests the account detail once. When a successful
 * reply with a non-null info body arrives, the callback does several things. It fills the balance,
 * total, validity dates and personal cap, and caches a non-negative balance under
 * NET_WALK_GOLD_NUMBER, which GOWalkGoldHelpActivity reads at start-up. It uses showTipView to
 * choose at most one limit warning, and fills the rule list when rules come back. Tapping the
 * record row opens GOWalkGoldRecordActivity.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOWalkGoldRuleListAdapter;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldDetailResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.ListViewForScrollView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOWalkGoldActivity extends GOBaseActivity implements View.OnClickListener {
    private static final String TAG = GOWalkGoldActivity.class.getSimpleName();
    public static final String Intent_Walk_Gold_Company_Name = "";
    private TextView mGoldName;
    private TextView mMyMoneyTv;
    private TextView mGetTotalMoney;
    private View mWalkRecordView;
    private TextView mGoldVaildDateTv;
    private TextView mGoldFailDateTv;
    private TextView mPersonalMaxMoneyTv;
    private ListViewForScrollView mListView;
    private GOWalkGoldRuleListAdapter mListAdapter = null;
    /**
     * Yellow warning banner. It is hidden in initView and made visible only by showTipView when
     * one of its limit rules matches.
     */
    private View mYellowTipLimitView;
    private TextView mTipContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_walk_gold);
        // initView must run first, because initData writes into mGoldName and the network callback
        // writes into views that initView looks up.
        initView();
        initData();
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.go_my_walk_gold_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWalkRecordView=findViewById(R.id.go_walk_gold_record_layout);
        mYellowTipLimitView=findViewById(R.id.go_yellow_tip_layout);
        // The banner starts hidden so that it stays hidden if no successful reply ever arrives;
        // showTipView decides its final state.
        mYellowTipLimitView.setVisibility(View.GONE);
        mTipContentTv=(TextView)findViewById(R.id.tip_content_tv);
        mMyMoneyTv=(TextView)findViewById(R.id.go_my_money_tv);
        mGetTotalMoney=(TextView)findViewById(R.id.go_get_total_money_tv);
        mGoldName=(TextView)findViewById(R.id.go_walk_gold_company_tv);
        mGoldVaildDateTv=(TextView)findViewById(R.id.go_walk_gold_date_tv);
        mGoldFailDateTv=(TextView)findViewById(R.id.go_walk_gold_fail_tv);
        mPersonalMaxMoneyTv=(TextView)findViewById(R.id.go_walk_gold_max_tv);
        mListView=(ListViewForScrollView)findViewById(R.id.go_walk_get_detail_lv);


        mWalkRecordView.setOnClickListener(this);


        findViewById(R.id.about_title_layout).setBackgroundResource(R.color.color_FCD256_walk_gold);
    }

    private void initData(){
        mGoldName.setText(getIntent().getStringExtra(Intent_Walk_Gold_Company_Name));
        netWalkGoldData();
    }


    /***
     * 加载走币数据　注意判断当前时间是否在有效期内
     * */
    public void netWalkGoldData() {
        // With no connection only a toast is shown and the fields keep their layout defaults;
        // nothing here retries later.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        RestClient.api().getWalkGoldDetail("walk_gold_detail",GOConstants.vcode).enqueue(new Callback<ReceiveData.WalkGoldDetailResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.WalkGoldDetailResponse> call, Response<ReceiveData.WalkGoldDetailResponse> response) {
                // A missing, empty or unsuccessful reply leaves the screen untouched, and
                // onFailure does nothing either.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    GoWalkGoldDetailResponse walkGoldDetailResponse = response.body().info;
                    if (walkGoldDetailResponse == null) {
                        return;
                    }
                    // showTipView reads this same response object, so the warning and the numbers
                    // below always describe one reply.
                    showTipView(walkGoldDetailResponse);
                    mMyMoneyTv.setText(""+walkGoldDetailResponse.getMoney());
                    mGetTotalMoney.setText("累计获得："+walkGoldDetailResponse.getGet_total_money());
                    // Only non-negative balances are cached. GOWalkGoldHelpActivity parses this
                    // string as its first balance before its own request returns.
                    if(walkGoldDetailResponse.getMoney()>=0){
                        PreferencesManager.getInstance(GOWalkGoldActivity.this).setGoCache("NET_WALK_GOLD_NUMBER", ""+walkGoldDetailResponse.getMoney());
                    }
                    mGoldVaildDateTv.setText(walkGoldDetailResponse.getStart_time()+"~"+walkGoldDetailResponse.getEnd_time());
                    mGoldFailDateTv.setText(walkGoldDetailResponse.getInvalid_time());
                    mPersonalMaxMoneyTv.setText(""+walkGoldDetailResponse.getPersonal_max_money());


                    //do list
                    if(walkGoldDetailResponse.getRule_item() != null && walkGoldDetailResponse.getRule_item().size()>0){
                        mListAdapter = new GOWalkGoldRuleListAdapter(GOWalkGoldActivity.this, walkGoldDetailResponse.getRule_item());
                        View space = getLayoutInflater().inflate(R.layout.go_item_bottom_space, null);
                        // The spacer footer is added with isSelectable false, before setAdapter. A
                        // footer is added on every successful reply; here that happens once, since
                        // the request runs only from onCreate.
                        mListView.addFooterView(space, null, false);
                        mListView.setAdapter(mListAdapter);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.WalkGoldDetailResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 判断是否显示限制信息
     * */
    private void showTipView(GoWalkGoldDetailResponse response){
        if(response == null){
            return;
        }
        mYellowTipLimitView.setVisibility(View.VISIBLE);
        //不在有效期内
        if(TimeUtil.compareDateCurrent(response.getStart_time())){//当前时间在生成日期之前
            mTipContentTv.setText("走币系统不在有效期内，请关注生效时间");
            return;
        }
        //已达企业上限
        if(response.getCompany_get_gold_number()>=response.getSystem_max_money()){
            mTipContentTv.setText("已达系统获取的上限，无法继续获得走币");
            return;
        }
        //已达个人上限
        if(response.getMoney()!=0 && response.getMoney()>=response.getPersonal_max_money()){
            mTipContentTv.setText("已达个人获取的上限，无法继续获得走币");
            return;
        }
        // This line is reached only when none of the three rules matched.
        mYellowTipLimitView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the record row is registered with this listener; the title's back button has its
        // own anonymous listener.
        switch (v.getId()){
            case R.id.go_walk_gold_record_layout:{
                startActivity(new Intent(this, GOWalkGoldRecordActivity.class));
                return;
            }
        }
    }




}
