/*
 * Hosts three tabbed pages (all actions, the team's actions and GoJoinActionFragment) in a
 * ViewPager tied to a TabLayout. The views and pages are built once in onCreateView, and the pager
 * adapter receives the fragment list along with the context.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoActionViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoActivityListFragment extends GOBaseFragment {
    private View mView;
    protected ViewPager mViewPager;
    private List<Fragment> mListFragments;
    private TabLayout mTabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_go_activity_list, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) mView.findViewById(R.id.tab);
        // The order of additions here is the tab order.
        mListFragments = new ArrayList<Fragment>();
        mListFragments.add(new GoAllActionsFragment());
        mListFragments.add(new GoActionsOfTeamFragment());
        mListFragments.add(new GoJoinActionFragment());
        // The pager adapter takes this fragment's child manager.
        GoActionViewPagerAdapter mViewPagerAdapter = new GoActionViewPagerAdapter(getChildFragmentManager(), getContext(), mListFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
