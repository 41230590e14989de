package com.vellevan.ewalking.pro.activity.indicator;

import com.vellevan.ewalking.pro.GOBaseFragment;

/**
 * 指示器页签(IndicatorFragmentActivity 的 ViewPager 页)使用的 Fragment 基类.
 */
public class BaseFragment extends GOBaseFragment {
}
