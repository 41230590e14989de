/*
 * Supplies a pager with a caller-given list of fragments, titled all activities, the user's
 * association's activities, and the ones the user signed up for. The page count follows the
 * fragment list, but titles exist only for positions 0 to 2.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**活动适配器*/
public class GoActionViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mdata;
    private Context mContext;
    private List<String> mTitles = new ArrayList<>();

    public GoActionViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> datas) {
        super(fm);
        mContext = context;
        mdata = datas;
        mTitles.add("全部活动");
        mTitles.add("所在协会活动");
        mTitles.add("我报名的");

    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored fragment itself; FragmentStatePagerAdapter decides when its state is
        // saved and destroyed.
        return mdata.get(i);
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
