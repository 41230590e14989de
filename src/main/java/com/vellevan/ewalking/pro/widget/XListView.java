/*
 * Wraps a ListView with a pull-down header and a pull-up footer that grow with the finger.
 * onTouchEvent turns each move into a change of the header's visible height at the top, or of the
 * footer's bottom margin at the end, scaled down by OFFSET_RADIO. On release it decides whether to
 * fire onRefresh or onLoadMore, then starts a Scroller that computeScroll replays frame by frame
 * to ease the header or footer back, with mScrollBack saying which one it drives. The list is its
 * own scroll listener, so it learns the item count and forwards events to the caller's listener.
 * Callers must call stopRefresh or stopLoadMore when their work ends, or the busy flags stay set.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;

/**
 * 支持下拉刷新、上拉加载更多的 ListView。
 * 头部 {@link XListViewHeader} 在第 0 项，所以列表第 n 条数据的 position 为 n + 1（加上调用方自己加的头部）。
 * 下拉超过头部高度松手回调 {@link IXListViewListener#onRefresh()}，
 * 在底部上拉超过一定距离松手（或点击底部"查看更多"）回调 {@link IXListViewListener#onLoadMore()}。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Stored in mScrollBack, so computeScroll knows whether the Scroller's current Y is a header
     * height or a footer bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, that must be passed to show the ready hint and to start
     * loading on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90 px drag changes the header height or footer
     * margin by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is tracked, and it is reset by any
     * action other than down or move.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * The caller's listener. AbsListView's own listener slot holds this list itself, so the
     * overridden setOnScrollListener only stores the caller's one here.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    private TextView mHeaderTimeView;
    private boolean mEnablePullRefresh = true;
    /**
     * True from a release past the threshold until stopRefresh; while true the header keeps its
     * full height and dragging does not change its state.
     */
    private boolean mPullRefreshing = false;

    private Footer mFooterView;
    /**
     * False by default, so the footer stays collapsed and the pull-up branch is skipped until
     * setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable(true); while set, no
     * further onLoadMore is sent.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Last totalItemCount from onScroll, counting header and footer rows, so mTotalItemCount - 1
     * is the footer's position.
     */
    private int mTotalItemCount;
    private int mScrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Must go through super: the overridden setOnScrollListener would only store this list as
        // the caller's listener.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Added in the constructor, so it comes before any header the caller adds and sits at
        // position 0.
        addHeaderView(mHeaderView);

        mFooterView = new Footer(context);
        // Collapsed to zero content height here; the footer row itself is put in the list only by
        // setAdapter.
        mFooterView.hide();
    }

    /** 头部完全展开时的高度 */
    private int headerHeight() {
        // Laid-out height of the header's content view, used as the full-open threshold; it is 0
        // until the first layout.
        return mHeaderViewContent.getHeight();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且放在调用方的 footer 之前
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the content but keeps dragging possible: the header still opens and
        // scrolls back, only the state hints and onRefresh are skipped.
        mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            // Without a click listener, tapping the collapsed footer starts nothing.
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any load still marked as running, so the next pull or tap can start one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(Footer.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // The flag is cleared before resetHeaderHeight, otherwise that method would hold the
            // header at full height instead of closing it.
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Does nothing when no load is running, so a stray call leaves the footer text alone.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(Footer.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void invokeOnScrolling() {
        // instanceof is false for null, so no separate null check is needed; plain
        // OnScrollListeners never get onXScrolling.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // setVisiableHeight clamps at 0, so with 30 px shown a delta of -50 leaves the header at
        // 0, not -20.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // With a full height of 120 px, a visible height of 121 shows the release hint and 120
            // shows the pull hint.
            mHeaderView.setState(mHeaderView.getVisiableHeight() > headerHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list on its first row while the header changes height.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // Nothing is showing, so no animation is started.
        if (height == 0) {
            return;
        }
        // 刷新中且头部未完全露出时保持不动
        if (mPullRefreshing && height <= headerHeight()) {
            return;
        }
        // While refreshing, an over-pulled header eases back to full height; otherwise it closes.
        // Example: height 180, full 120, refreshing gives a scroll from 180 by -60.
        int finalHeight = mPullRefreshing ? headerHeight() : 0;
        // Set before the Scroller starts, so every computeScroll frame updates the header rather
        // than the footer.
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // The redraw makes the framework call computeScroll, which drives the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // setBottomMargin clamps at 0, so a downward drag can only close the footer, never push
        // the margin negative.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // The hint changes only when loading is enabled and idle; the margin itself still
            // follows the finger.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? Footer.STATE_READY : Footer.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer needs to ease back; a margin of 0 starts no animation.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both the footer tap and a release past the threshold come here, so this guard keeps to
        // one running load.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(Footer.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event was missed, the first event seeds the position so its delta is 0
        // instead of a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, the header follows the finger once it is open, and opens only on a
                // downward move; an upward move on a closed header falls through to normal
                // scrolling.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The delta is negated so an upward move (negative deltaY) grows the margin;
                    // this runs only when the footer row is the last visible one.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture: the next event starts fresh
                // tracking.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > headerHeight()) {
                        // Set before resetHeaderHeight, so the header eases to full height and
                        // stays open during the refresh.
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started, so a short pull closes again.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A load that is already running is blocked by startLoadMore, not by this
                    // test.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event also reaches ListView, so normal scrolling and item clicks keep working
        // alongside the header and footer changes.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the Scroller is running; getCurrY is the interpolated height or margin for
        // this frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame, so computeScroll keeps being called until the animation
            // ends.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for onTouchEvent's check on whether the footer row is on screen.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 底部"查看更多"：上拉时底边距变大，显示 松开载入更多 / 正在加载。 */
    private static class Footer extends LinearLayout {
        /**
         * Same numbering as the header states; setState picks the hint text and progress
         * visibility from it.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        private final LinearLayout mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;

        Footer(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mContent = new LinearLayout(context);
            mContent.setGravity(Gravity.CENTER);
            // 10 dp of padding on every side, converted to pixels with the screen density.
            int pad = (int) (10 * density);
            mContent.setPadding(pad, pad, pad, pad);
            mProgressBar = new ProgressBar(context);
            mProgressBar.setVisibility(View.GONE);
            // A 24 dp square spinner, hidden until the loading state.
            mContent.addView(mProgressBar, (int) (24 * density), (int) (24 * density));
            mHintView = new TextView(context);
            mHintView.setText("查看更多");
            mContent.addView(mHintView);
            // mContent is added to this LinearLayout, so its params are LinearLayout.LayoutParams;
            // the casts in the methods below rely on that.
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            // Any state other than loading or ready shows the default text.
            mHintView.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
        }

        void setBottomMargin(int height) {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // A negative margin is stored as 0, so getBottomMargin never returns less than 0.
            lp.bottomMargin = Math.max(height, 0);
            mContent.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        void hide() {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // Only the content collapses; the footer row stays in the list and is still counted in
            // mTotalItemCount.
            lp.height = 0;
            mContent.setLayoutParams(lp);
        }

        void show() {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(lp);
        }
    }

    /** 下拉刷新、上拉加载更多回调 */
    public interface IXListViewListener {
        /**
         * Called on release once the header is past full height; the caller must later call
         * stopRefresh to close the header.
         */
        void onRefresh();

        /**
         * Called from a release past the footer threshold or a footer tap; the caller must call
         * stopLoadMore to allow another load.
         */
        void onLoadMore();
    }

    /** 除普通滚动事件外，头部/底部被拉动时也回调 onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on each move while the header is dragged and on each frame of the header or
         * footer scroll-back animation.
         */
        void onXScrolling(View view);
    }
}
