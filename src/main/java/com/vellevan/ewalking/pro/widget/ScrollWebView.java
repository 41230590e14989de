/*
 * A WebView that tells a listener when scrolling reaches the bottom of the page.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能通知"滚动到页面底部"的 WebView。
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 网页内容高度（px）与已滚动距离加可见高度相比，差距不足 1px 即视为到底
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        // Example: a content height of 1000 at density 3 is 3000px; with a 1920px view scrolled to
        // 1080, 3000 - 3000 = 0, so onPageEnd fires. It fires again on every further scroll event
        // while at the bottom.
        if (contentHeight - (getHeight() + t) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /** 滚动到网页底部 */
        void onPageEnd(int l, int t, int oldl, int oldt);
    }
}
