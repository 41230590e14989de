/*
 * Shows the activity management screen as three tabs in a ViewPager, kept in step with a
 * TabLayout. Each tab is the same fragment type, created with a different status string: "wait",
 * "start" or "end". onCreate inflates the layout and calls initView. initView binds the views and
 * click listeners and then calls initTab, so the pager and tab bar exist before the adapter is
 * attached. Clicks either close this screen or open the screen for creating an activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoActionManageViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理
 *
 */

public class GOActionManageActivity extends GOBaseActivity implements View.OnClickListener{

    private RelativeLayout mRTitleActivityLayout;     //Toolbar
    protected ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     *顶部切换TabFragment集合
     */
    private List<Fragment> mListFragments;



    private Button mBtnCreateAction;
    private TextView mTitle;
    private ImageView mIvHistoryFinish;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_goaction_manage);
        initView();

    }

    private void initView() {
        mRTitleActivityLayout = findViewById(R.id.title_activity_layout);
        mViewPager = findViewById(R.id.actionmange_viewpager);
        mTabLayout = findViewById(R.id.actionmanage_tab);
        mBtnCreateAction = findViewById(R.id.btn_createaction);
        mTitle=findViewById(R.id.department_name_tv);
        mIvHistoryFinish = findViewById(R.id.iv_history_finish);
        mBtnCreateAction.setOnClickListener(this);
        mIvHistoryFinish.setOnClickListener(this);

        initTab();

    }

    private void initTab() {

        mListFragments = new ArrayList<>();
        // The order of this list is the order of the pages, so the first tab is the "wait"
        // fragment.
        mListFragments.add(GoReadyStartActionsFragment.newInstance("wait"));
        mListFragments.add(GoReadyStartActionsFragment.newInstance("start"));
        mListFragments.add(GoReadyStartActionsFragment.newInstance("end"));

        mViewPager.setAdapter(new GoActionManageViewPagerAdapter(getSupportFragmentManager(), this, mListFragments));
        // With three pages, no page is more than two positions from another. A limit of 3
        // therefore keeps all three fragments alive once they are created, and switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);

    }


    /**
     * Only the close icon and the create button register this listener, so any other id is
     * ignored.
     */
    @Override
    public void onClick(View v){
        if (R.id.iv_history_finish == v.getId()){
            finish();
        }else if (R.id.btn_createaction == v.getId()){
            Intent intent=new Intent(this,GOCreateActionActivity.class);
            startActivity(intent);
        }

    }


}
