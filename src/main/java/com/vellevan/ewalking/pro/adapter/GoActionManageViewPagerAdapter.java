/*
 * Supplies a pager with a caller-given list of fragments, titled in order as pending, in progress
 * and ended. The page count follows the fragment list, but titles exist only for positions 0 to 2.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**活动适配器*/
public class GoActionManageViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mdata;
    private Context mContext;
    private List<String> mTitles = new ArrayList<>();

    public GoActionManageViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> datas) {
        super(fm);
        mContext = context;
        mdata = datas;
        mTitles.add("待开始");
        mTitles.add("进行中");
        mTitles.add("已结束");
    }

    @Override
    public Fragment getItem(int i) {
        return mdata.get(i);
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the fixed three-entry title list, so the caller's fragments must be in the same
        // order.
        return mTitles.get(position);
    }
}
