/*
 * Hosts three tab pages (activity list, association, chat) in a ViewPager switched by a
 * CommonTabLayout. onCreateView inflates the layout and caches both views, and onActivityCreated
 * later builds the tabs and the pager adapter from them. The three child fragments are created
 * once with this fragment. Their list order is the tab order, and each position indexes the title
 * and icon arrays. Selecting a tab moves the pager to the same position.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.TabEntity;
import com.vellevan.ewalking.pro.util.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 活动列表、协会、聊天三个标签页
 */
public class GOActivityFragment extends GOBaseFragment {
    private CommonTabLayout mTabLayout = null;
    private ViewPager mViewPager = null;

    /**
     * Child fragments live as long as this fragment; initTab adds them to the page list in this
     * exact order, so position 0 is the list, 1 the association page, 2 the chat page.
     */
    private GoActivityListFragment goActivityListFragment = new GoActivityListFragment();
    private GoAssociationFragment goAssociationFragment = new GoAssociationFragment();
    private GoChatFragment goChatFragment = new GoChatFragment();

    private View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_goactivity, container, false);

        initView();

        return mView;
    }

    /**
     * Only finds views; initTab relies on mTabLayout and mViewPager being set here before
     * onActivityCreated runs.
     */
    private void initView() {
        mTabLayout = mView.findViewById(R.id.act_activity_tl);
        mViewPager = mView.findViewById(R.id.act_activity_vp);
        // The layout is GOActionActivity's too, whose back arrow closes it; a tab has nothing to go back to.
        mView.findViewById(R.id.iv_history_finish).setVisibility(View.GONE);
    }

    private void initTab() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        ArrayList<CustomTabEntity> mTabs = new ArrayList<>();

        // The three arrays are read by the same index in the loop below, which runs to
        // mFragments.size(), so adding a page needs a matching entry in each array or the loop
        // throws ArrayIndexOutOfBoundsException; tabs 1 and 2 share the same icons.
        String[] TAB_TITLES = new String[]{getString(R.string.activity_list_string), getString(R.string.xiehui_string), getString(R.string.chat_string)};
        int[] TAB_ICONS_DEFAULT = {R.drawable.tab_sport_default, R.drawable.tab_find_default, R.drawable.tab_find_default};
        int[] TAB_ICONS_SELECTED = {R.drawable.tab_sport_selected, R.drawable.tab_find_selected, R.drawable.tab_find_selected};

        mFragments.add(goActivityListFragment);
        mFragments.add(goAssociationFragment);
        mFragments.add(goChatFragment);

        for (int i = 0; i < mFragments.size(); i++) {
            mTabs.add(new TabEntity(TAB_TITLES[i], TAB_ICONS_SELECTED[i], TAB_ICONS_DEFAULT[i]));
        }

        // The adapter is given this fragment's child fragment manager, not the activity's fragment
        // manager.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragments, TAB_TITLES));
        mTabLayout.setTabData(mTabs);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps straight to the page with no scroll animation.
                mViewPager.setCurrentItem(position, false);
            }

            // Tapping the tab already shown does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tabs are built here, after onCreateView, so the cached views exist and getString can
        // resolve resources.
        initTab();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
