/*
 * Serves a fixed list of fragments to a ViewPager and supplies a title for each page, for example
 * to tab labels. Page count comes from the fragment list, and each title is read from the array at
 * the same index.
 */
package com.vellevan.ewalking.pro.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 分页适配器，fragments 与 titles 按下标一一对应。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this behavior, only the visible page's fragment reaches RESUMED. The others stop at
        // STARTED, so onResume marks the page the user is actually viewing.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as the fragment list, or this throws
        // ArrayIndexOutOfBoundsException for the extra pages.
        return mTitles[position];
    }
}
