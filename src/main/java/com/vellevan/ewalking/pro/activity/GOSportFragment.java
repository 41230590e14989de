/*
 * Builds the sport home tab: a two-page pager with yesterday's and today's step fragments that
 * opens on today, an unread message badge, a company goal line, a grid of extension modules and
 * shortcut buttons. onCreateView sets up the views and fills the grid from the cached module list.
 * It then shows the cached company settings and starts two requests. One request refreshes the
 * company settings, the static field and the goal line. The other stores today's question in the
 * preferences cache that the question screen reads. The host screen pushes changes through the
 * public update methods, each of which checks that its view or child fragment exists first.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumExtendType;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumMainUIShowMode;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.indicator.GOMessageActivity;
import com.vellevan.ewalking.pro.adapter.GOExtendGirdViewAdapter;
import com.vellevan.ewalking.pro.entity.EntityExtendModuleEntity;
import com.vellevan.ewalking.pro.model.net.GoCompanyCustomResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 运动首页: 昨日/今日步数面板(左右滑动), 公司目标, 消息和各功能入口.
 */
public class GOSportFragment extends GOBaseFragment implements View.OnClickListener, GOExtendGirdViewAdapter.OnExtendItemClickInterface {
    // 公司定制信息, 公司日目标步数由排行页读取
    public static GoCompanyCustomResponse companyCustom = null;

    /**
     * Kept pointing at the instances the pager actually attaches; see instantiateItem below.
     */
    private GOSportTodayDataFragment mTodayFragment;
    private GOSportYesterdayDataFragment mYesterdayFragment;
    private TextView mCompanyGoalTv;
    private TextView mMessageCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_sport_home, container, false);
        initView();
        showExtendModules();
        loadCompanyCustomCache();
        netCompanyCustomInfo();
        netDailyQuestion();
        return mView;
    }

    private void initView() {
        setTitleTextView(getString(R.string.sport_home_title));
        mCompanyGoalTv = (TextView) mView.findViewById(R.id.sport_company_goal_tv);
        mMessageCountTv = (TextView) mView.findViewById(R.id.sport_message_count_tv);
        mView.findViewById(R.id.sport_message_layout).setOnClickListener(this);
        mView.findViewById(R.id.sport_rank_tv).setOnClickListener(this);
        mView.findViewById(R.id.sport_history_tv).setOnClickListener(this);
        mView.findViewById(R.id.sport_match_tv).setOnClickListener(this);
        mView.findViewById(R.id.sport_health_tv).setOnClickListener(this);

        mYesterdayFragment = new GOSportYesterdayDataFragment();
        mTodayFragment = new GOSportTodayDataFragment();
        // Page 0 is yesterday and page 1 is today; getItem returns these instances for new pages.
        final Fragment[] pages = new Fragment[]{mYesterdayFragment, mTodayFragment};
        ViewPager pager = (ViewPager) mView.findViewById(R.id.sport_data_vp);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter reuses the fragments restored by the
                // child manager and does not call getItem. Reassigning the fields here keeps
                // updateStepData and updateCalcUI acting on the attached fragments, not on unused
                // new ones.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    mYesterdayFragment = (GOSportYesterdayDataFragment) fragment;
                } else {
                    mTodayFragment = (GOSportTodayDataFragment) fragment;
                }
                return fragment;
            }
        });
        // 默认显示今天, 向右滑看昨天
        pager.setCurrentItem(1);
        // Fills the badge from GOMainActivity.mMessageCountInfo as soon as its view exists.
        updateMessageTip();
    }

    public void updateStepData() {
        // The pager may not have attached the fragment yet, and calling updateUI before that would
        // touch a fragment without a view.
        if (mTodayFragment != null && mTodayFragment.isAdded()) {
            mTodayFragment.updateUI();
        }
    }

    public void updateCalcUI(EnumMainUIShowMode mode) {
        if (mTodayFragment != null && mTodayFragment.isAdded()) {
            mTodayFragment.updateCalcUI(mode);
        }
    }

    public void updateMessageTip() {
        // The host can call this before onCreateView has run.
        if (mMessageCountTv == null) {
            return;
        }
        // 未读消息数角标: 系统 + 评论 + 点赞
        int count = GOMainActivity.mMessageCountInfo.getSys_count() + GOMainActivity.mMessageCountInfo.getComm_count()
                + GOMainActivity.mMessageCountInfo.getPraise_count();
        mMessageCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Totals above 99 show as "99"; a total of zero or less hides the badge.
        mMessageCountTv.setText(count > 99 ? "99" : String.valueOf(count));
    }

    /**
     * 公司开通的扩展模块(缓存 NET_EXTEND_INFO): 走币格子在最前, 其后是类型 11 及以上的模块
     */
    public void showExtendModules() {
        // The host may call this before the view is inflated; in that case there is nothing to
        // fill.
        if (mView == null) {
            return;
        }
        ArrayList<GoWalkGoldModuleResponse> modules = new ArrayList<GoWalkGoldModuleResponse>();
        String cache = PreferencesManager.getInstance(mContext).getGoCache(PreferencesManager.NET_EXTEND_INFO);
        if (!TextUtils.isEmpty(cache)) {
            // The cache holds a JSON array of modules; an empty cache leaves the list empty.
            modules.addAll(JSON.parseArray(cache, GoWalkGoldModuleResponse.class));
        }
        ArrayList<EntityExtendModuleEntity> cells = SpecialUtil.extendNetWrapper(modules, false);
        for (GoWalkGoldModuleResponse module : modules) {
            if (module.getType() == EnumExtendType.Walk_Gold.type) {
                // Each walk-gold module is put at position 0, ahead of the cells built by
                // extendNetWrapper.
                cells.add(0, new EntityExtendModuleEntity(EnumExtendType.Walk_Gold, 0, module.getName(), module.getDesc(), module.getMoney(), module.getIcon()));
                // 走币格子占掉一个补位的空格子, 每行仍是 5 个
                if (cells.get(cells.size() - 1).getEnumType() == EnumExtendType.Null_Module) {
                    // Example: 9 cells with a trailing placeholder become 10 after the insert, and
                    // dropping the placeholder brings them back to 9.
                    cells.remove(cells.size() - 1);
                }
            }
        }
        ((GridView) mView.findViewById(R.id.sport_extend_gv)).setAdapter(new GOExtendGirdViewAdapter(mContext, cells, this));
    }

    @Override
    public void onExtendItemClickListener(EntityExtendModuleEntity item) {
        // Cell types not matched below leave intent null, so the tap does nothing.
        Intent intent = null;
        if (item.getEnumType() == EnumExtendType.Walk_Gold) {
            intent = new Intent(getActivity(), GOWalkGoldActivity.class);
            // Sends "" as the company name when no user info is loaded.
            intent.putExtra(GOWalkGoldActivity.Intent_Walk_Gold_Company_Name, GOConstants.userInfo == null ? "" : GOConstants.userInfo.getCompany_name());
        } else if (item.getEnumType() == EnumExtendType.Day_Question) {
            // 答题页从缓存读取题目, 没有题目时打开会崩溃
            if (TextUtils.isEmpty(PreferencesManager.getInstance(mContext).getGoCache(PreferencesManager.NET_Question_INFO_DATA))) {
                showToast("今日题目还没有取到，请稍后再试");
                return;
            }
            intent = new Intent(getActivity(), GODailyQuestionActivity.class);
        } else if (item.getEnumType() == EnumExtendType.gongjiancao) {
            intent = new Intent(getActivity(), GOFitnessPlayActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void loadCompanyCustomCache() {
        String cache = PreferencesManager.getInstance(mContext).getGoCache(PreferencesManager.NET_COMPANY_CUSTOM_INFO);
        if (!TextUtils.isEmpty(cache)) {
            // The cached copy is shown before the network answer, so the goal appears even
            // offline.
            companyCustom = JSON.parseObject(cache, GoCompanyCustomResponse.class);
        }
        showCompanyGoal();
    }

    private void showCompanyGoal() {
        // A goal of 0 or less hides the line.
        if (companyCustom != null && companyCustom.getGoal() > 0) {
            mCompanyGoalTv.setVisibility(View.VISIBLE);
            mCompanyGoalTv.setText(getString(R.string.sport_company_goal, companyCustom.getGoal()));
        } else {
            mCompanyGoalTv.setVisibility(View.GONE);
        }
    }

    private void netCompanyCustomInfo() {
        if (!Device.hasInternet(mContext)) {
            return;
        }
        RestClient.api().getCompanyCustomInfo("company_custom", GOConstants.vcode).enqueue(new Callback<ReceiveData.CompanyCustomInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.CompanyCustomInfoResponse> call, Response<ReceiveData.CompanyCustomInfoResponse> response) {
                // isAdded stops a late answer from updating a fragment that is no longer attached.
                if (response.body() == null || !response.body().isSuccess() || !isAdded()) {
                    return;
                }
                companyCustom = response.body().info;
                // A null info stores "", so the next start loads no cached settings; the static
                // field is also null until then.
                PreferencesManager.getInstance(mContext).setGoCache(PreferencesManager.NET_COMPANY_CUSTOM_INFO,
                        companyCustom == null ? "" : JSON.toJSONString(companyCustom));
                showCompanyGoal();
            }

            @Override
            public void onFailure(Call<ReceiveData.CompanyCustomInfoResponse> call, Throwable t) {
            }
        });
    }

    // 每日一题: 题目存入缓存, 答题页从缓存读取
    private void netDailyQuestion() {
        if (!Device.hasInternet(mContext)) {
            return;
        }
        RestClient.api().dailyQuestion("daily_question", GOConstants.vcode).enqueue(new Callback<ReceiveData.GODailyQuestionResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GODailyQuestionResponse> call, Response<ReceiveData.GODailyQuestionResponse> response) {
                // Only a successful answer with data overwrites the cache; failures keep the
                // previous question.
                if (response.body() != null && response.body().isSuccess() && response.body().info != null) {
                    PreferencesManager.getInstance(mContext).setGoCache(PreferencesManager.NET_Question_INFO_DATA, JSON.toJSONString(response.body().info));
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GODailyQuestionResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view id not listed below leaves target null, and no screen is opened.
        Class<?> target = null;
        if (id == R.id.sport_message_layout) {
            target = GOMessageActivity.class;
        } else if (id == R.id.sport_rank_tv) {
            target = GOMainRankActivity.class;
        } else if (id == R.id.sport_history_tv) {
            target = GOHistoryActivity.class;
        } else if (id == R.id.sport_match_tv) {
            target = GOCompetitionActivity.class;
        } else if (id == R.id.sport_health_tv) {
            target = GOHwMyDataActivity.class;
        }
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }
}
