/*
 * Base for tabbed screens that pair a TitleIndicator with a ViewPager. onCreate asks the subclass
 * for its tabs and starting index through supplyTabs, then builds the pager adapter and hands tabs
 * and pager to the indicator. Page callbacks keep the indicator in step: scroll pixels drive its
 * movement and selection switches its highlight. Each tab's Fragment is created from its class by
 * reflection, so tab classes need a public no-argument constructor.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部 TitleIndicator + ViewPager 的页签页面基类; 子类在 supplyTabs 里给出页签并返回初始页.
 */
public abstract class IndicatorFragmentActivity extends GOBaseActivity implements ViewPager.OnPageChangeListener {
    protected final ArrayList<TabInfo> mTabs = new ArrayList<>();
    protected int mCurrentTab = 0;
    protected ViewPager mPager;
    protected TitleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain indicator_pager and indicator_title; subclasses may point
        // getMainViewResId at another layout that has both.
        setContentView(getMainViewResId());
        // supplyTabs runs before the adapter and indicator are built because both read mTabs.
        mCurrentTab = supplyTabs(mTabs);
        mPager = (ViewPager) findViewById(R.id.indicator_pager);
        mPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mTabs));
        // Keeps every tab alive, so all tab fragments are created and load their data when the
        // screen opens, not when first shown.
        mPager.setOffscreenPageLimit(mTabs.size());
        mPager.addOnPageChangeListener(this);
        mIndicator = (TitleIndicator) findViewById(R.id.indicator_title);
        // The indicator is set up before the pager moves to the starting tab.
        mIndicator.init(mCurrentTab, mTabs, mPager);
        mPager.setCurrentItem(mCurrentTab);
    }

    protected int getMainViewResId() {
        return R.layout.go_message_tabs;
    }

    /**
     * 填充页签, 返回初始选中的位置
     */
    protected abstract int supplyTabs(List<TabInfo> tabs);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the absolute scroll position in pixels. Example: width 1080, margin 0, position 1
        // and 540 px offset give 1620.
        mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.onSwitched(position);
        mCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 一个页签: 标题、图标、未读提示和页面 Fragment 类.
     */
    public static class TabInfo {
        private final int id;
        private final String name;
        private final int icon;
        private final Class<? extends Fragment> fragmentClass;
        /**
         * Public and mutable so supplyTabs can set unread markers after constructing the tab.
         */
        public boolean hasTips = false;
        public int tipNumber = 0;

        public TabInfo(int id, String name, int icon, Class<? extends Fragment> fragmentClass) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.fragmentClass = fragmentClass;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * Uses Class.newInstance, so the fragment class needs an accessible no-argument
         * constructor; any failure becomes an IllegalStateException naming the tab.
         */
        Fragment createFragment() {
            try {
                return fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create tab " + name, e);
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position yet, so each tab is created once while kept alive.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<TabInfo> tabs;

        TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }
}
