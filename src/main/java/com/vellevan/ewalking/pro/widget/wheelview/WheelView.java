package com.vellevan.ewalking.pro.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.vellevan.ewalking.pro.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列当前项及其上下各若干项（由 {@link WheelViewAdapter} 提供），
 * 上下拖动一项的高度切换一项，点击某一项回调 {@link OnWheelClickedListener}。
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final int mTouchSlop;
    private float mLastY;
    private float mDragged;
    private boolean mScrolling;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(mCurrentItem);
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mCurrentItem = 0;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        index = Math.max(0, Math.min(count - 1, index));
        if (count == 0 || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuildItems();
        for (OnWheelChangedListener l : mChangingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < count ? mAdapter.getItem(i, null, this) : mAdapter.getEmptyItem(null, this);
            if (item != null) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        float itemHeight = Math.max(1f, (float) getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragged += event.getY() - mLastY;
                mLastY = event.getY();
                if (!mScrolling && Math.abs(mDragged) > mTouchSlop) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // 向下拖动显示前面的项
                while (mScrolling && Math.abs(mDragged) >= itemHeight) {
                    int step = mDragged > 0 ? -1 : 1;
                    setCurrentItem(mCurrentItem + step);
                    mDragged += step * itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else {
                    int index = mCurrentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
                    if (index >= 0 && index < mAdapter.getItemsCount()) {
                        for (OnWheelClickedListener l : mClickingListeners) {
                            l.onItemClicked(this, index);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mScrolling = false;
                break;
            default:
                break;
        }
        return true;
    }
}
