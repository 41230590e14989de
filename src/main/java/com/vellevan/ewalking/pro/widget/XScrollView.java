/*
 * Turns a ScrollView into a pull-to-refresh container: an XListViewHeader sits first in an inner
 * vertical LinearLayout, and every child added later lands beneath it. Dragging down in
 * onTouchEvent grows the header's visible height. On release the header collapses unless it was
 * pulled past mHeaderViewHeight, which calls the listener's onRefresh once and holds the header at
 * full height. The refreshing flag stays set until stopRefresh clears it and collapses the header.
 * mHeaderViewHeight is taken from the header content after its first layout and is the threshold
 * for both the ready and refreshing states.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;

/**
 * ScrollView accepts only one direct child, so the header and the content from layout inflation
 * or code go into one vertical layout, which becomes that child when the content is added.
 */
public class XScrollView extends ScrollView {

    //顶部刷新的加载头部
    private XListViewHeader mHeaderView;
    //顶部刷新的加载头部布局
    private RelativeLayout mHeaderViewContent;
    //头部刷新的加载每次刷新时间
    private TextView mHeaderTimeView;
    //顶部刷新的加载头部和内容的布局
    private LinearLayout mLayout;
    //顶部刷新的加载头部高度
    private int mHeaderViewHeight;
    //更新scrollview回调借口
    private IXScrollViewListener mScrollViewListener;
    /**
     * Holds -1 when no touch baseline is recorded; every action other than down or move puts it
     * back to -1.
     */
    private float mLastY = -1; // save event y
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false; // is refreashing.

    /**
     * Finger travel is divided by this, so an 18 px drag grows the header by 10 px.
     */
    private final static float OFFSET_RADIO = 1.8f;

    private int mLastHeaderPadding = 0;

    public XScrollView(Context context) {
        super(context);
        initView(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The header is added to mLayout before any content, which keeps it above everything added
     * through addView.
     */
    private void initView(Context context) {
        //顶部刷新的加载头部
        mHeaderView = new XListViewHeader(context);
        //顶部刷新的加载头部布局
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        //头部刷新的加载每次刷新时间
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        // A negative top padding equal to the header's height pushes it out of sight until it is
        // pulled.
        mLastHeaderPadding = -1 * mHeaderViewHeight;
        mHeaderView.setPadding(0, mLastHeaderPadding, 0, 0);
        mHeaderView.invalidate();

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mHeaderView);


        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Replaces the earlier measured height with the content's laid-out height,
                        // which becomes the threshold for ready and refresh.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();//得到头部刷新的加载头部布局高度
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

    }


    /**
     * The content goes below the header; the layout holding both is added once, as the single
     * child.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The requested index is ignored, so each child is appended below the header and any
        // earlier children, keeping its own params.
        mLayout.addView(child, params);
        // Only the first call attaches mLayout, because the layout has no parent until then;
        // super.addView goes straight to ScrollView and does not re-enter this override.
        if (mLayout.getParent() == null) {
            super.addView(mLayout, -1, generateDefaultLayoutParams());
        }
    }

    /**
     * 更新头部刷新时间
     */
    public void setRefreshTime(String refreshTimeText) {
        mHeaderTimeView.setText(refreshTimeText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a move arrives without a preceding down, its own position becomes the baseline, so
        // the first delta is 0 instead of a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the delta does not shift as the content
                // scrolls.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A hidden header opens only on downward movement; once visible it follows the
                // finger both ways. The event still reaches ScrollView below, so the content can
                // scroll at the same time.
                if (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) {
                    // Example: a 36 px downward move adds 20 px of visible header.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;

            // Covers up, cancel and any other action as the end of the gesture.
            default:
                mLastY = -1; // reset
                // Refresh needs a release past the full header height; the listener runs only if
                // not already refreshing, while the flag and state are set either way.
                if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                    if (mScrollViewListener != null && !mPullRefreshing)
                        mScrollViewListener.onRefresh();
                    mPullRefreshing = true;//刷新中
                    mHeaderView.setState(2); // refreshing

                }
                // Collapses the header to 0, or to full height if a refresh is now running.
                resetHeaderHeight();
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 重置头部刷新加载的高度
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // While refreshing, a header no taller than its full height stays in place; only visible
        // overshoot is trimmed back to the full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Example: refreshing with 150 px visible and a 100 px full height ends at 100; not
        // refreshing with 60 px visible ends at 0.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mHeaderView.setVisiableHeight(finalHeight);
        invalidate();
    }

    /**
     * 更新刷新头部对的高度
     */
    private void updateHeaderHeight(float deltaY) {
        // The cast drops the fraction on each move, so a 1.5 px step adds 1 px.
        mHeaderView.setVisiableHeight((int) deltaY + mHeaderView.getVisiableHeight());


        // While refreshing, the state is not changed, so the header keeps its refreshing state
        // during later drags.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(1); // ready
            } else {
                mHeaderView.setState(0); // normal
            }
        }

    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so the width follows only the child's
        // own params.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; MATCH_PARENT, WRAP_CONTENT or 0 leave the
        // height unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * A null listener is allowed; refresh then only changes the header without calling anyone.
     */
    public void setXListViewListener(IXScrollViewListener l) {
        mScrollViewListener = l;
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space, and with the flag false the header still stretches
        // on drag but never reaches ready or refreshing.
        if (!mEnablePullRefresh) { // disable, hide the content
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing == true) {
            // The flag is cleared before the reset so that resetHeaderHeight collapses the header
            // to 0 instead of keeping it at full height.
            mPullRefreshing = false;
            resetHeaderHeight();

        }
    }

    /**
     * listener for the pull down refresh.
     */
    public interface IXScrollViewListener {
        /**
         * 更新
         */
        public void onRefresh();
    }

}
