/*
 * Hosts a four-tab weight history screen whose single container swaps between one day fragment and
 * three instances of a shared week fragment built with arguments 1, 2 and 3. onCreate binds views
 * and listeners before initData commits the day fragment, so the screen opens with the fragment
 * that matches tab index 0. Each tab click restyles the chosen tab and the one recorded in
 * mTabIndex, then updates mTabIndex and replaces the container's fragment. The four fragment
 * instances are created once with the activity and reused on every switch.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOHwHistoryActivity extends GOBaseActivity implements View.OnClickListener {


    private Button mBtnGrantHwData;

    /**
     * Index of the selected tab, mapped by getTvByTabIndex as 0 day, 1 week, 2 month and 3 year;
     * it starts at 0 to match the day fragment that initData commits.
     */
    public int mTabIndex = 0;
    private TextView mTabMonth, mTabDay, mTabWeek, mTabYear;
    private GOHwHistoryDayFragment mDayFragment = new GOHwHistoryDayFragment();
    private GOHwHistoryWeekFragment mWeekFragment = new GOHwHistoryWeekFragment(1);
    private GOHwHistoryWeekFragment mMonthFragment = new GOHwHistoryWeekFragment(2);
    private GOHwHistoryWeekFragment mYearFragment = new GOHwHistoryWeekFragment(3);
    private FragmentManager fragmentManager;
    /**
     * Kept in a field but rebuilt before each commit, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_hw_history);

        initView();
        initData();
    }



    private void initData() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.history_fragment_container, mDayFragment);
        fragmentTransaction.commit();
    }

    private void initView() {
        setTitleTextView("体重数据");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnGrantHwData = findViewById(R.id.btn_grant_hw_data);

        mTabDay = findViewById(R.id.tv_tab_day);
        mTabWeek = findViewById(R.id.tv_tab_week);
        mTabMonth = findViewById(R.id.tv_tab_month);
        mTabYear = findViewById(R.id.tv_tab_year);


        mTabDay.setOnClickListener(this);
        mTabWeek.setOnClickListener(this);
        mTabMonth.setOnClickListener(this);
        mTabYear.setOnClickListener(this);



        mBtnGrantHwData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantHwData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        TextView selTv=null;

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Each case looks up the previously selected tab from mTabIndex before overwriting it. If
        // those two steps were swapped, selectTabUpdate would compare the new tab with itself,
        // return early, and leave the old tab highlighted. Clicking the tab that is already
        // selected skips the restyle but still commits a replace with the same fragment.
        switch (v.getId()){
            case R.id.tv_tab_day:
                selTv=mTabDay;
                selectTabUpdate(selTv, getTvByTabIndex(mTabIndex));
                mTabIndex = 0;
                fragmentTransaction.replace(R.id.history_fragment_container, mDayFragment);
                fragmentTransaction.commit();
                break;
            case R.id.tv_tab_week:
                selTv=mTabWeek;
                selectTabUpdate(selTv, getTvByTabIndex(mTabIndex));
                mTabIndex = 1;
                fragmentTransaction.replace(R.id.history_fragment_container, mWeekFragment);
                fragmentTransaction.commit();
                break;
            case R.id.tv_tab_month:
                selTv=mTabMonth;
                selectTabUpdate(selTv, getTvByTabIndex(mTabIndex));
                mTabIndex = 2;
                fragmentTransaction.replace(R.id.history_fragment_container, mMonthFragment);
                fragmentTransaction.commit();
                break;
            case R.id.tv_tab_year:
                selTv=mTabYear;
                selectTabUpdate(selTv, getTvByTabIndex(mTabIndex));
                mTabIndex = 3;
                fragmentTransaction.replace(R.id.history_fragment_container, mYearFragment);
                fragmentTransaction.commit();
                break;
        }
    }


    /**
     * Maps a tab index to its view and returns null for any value outside 0 to 3; selectTabUpdate
     * would then throw a NullPointerException when it restyles that tab.
     */
    private TextView getTvByTabIndex(int mTabIndex) {
        TextView baseTv = null;
        switch (mTabIndex) {
            case 0:
                baseTv = mTabDay;
                break;
            case 1:
                baseTv = mTabWeek;
                break;
            case 2:
                baseTv = mTabMonth;
                break;
            case 3:
                baseTv = mTabYear;
                break;
        }
        return baseTv;
    }

    /**
     * Gives selectTv the color_4FC2D6 background with white text and reverts baseTv to a
     * transparent background with color_4FC2D6 text. When both arguments are the same view nothing
     * changes, so tapping the current tab again keeps its styling.
     */
    private void selectTabUpdate(TextView selectTv, TextView baseTv) {


        if (selectTv == baseTv) {
            return;
        }

        selectTv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4FC2D6));
        selectTv.setTextColor(ContextCompat.getColor(this, R.color.white));


        baseTv.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        baseTv.setTextColor(ContextCompat.getColor(this, R.color.color_4FC2D6));


    }




}
