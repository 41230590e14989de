// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Wraps its content: pull down at the top to refresh, pull up at the bottom to load more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // No srl attributes are read from attrs here, so settings made in layout XML, such as
        // turning load-more on or off, have no effect, unlike the library, which reads them when
        // it is built.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        // Header and footer here are plain text views with fixed captions, unlike the library,
        // which shows its own header and footer views that the app can replace.
        header = makeText(Gravity.TOP);
        footer = makeText(Gravity.BOTTOM);
    }

    private TextView makeText(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold, gravity));
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header.getParent() == null) {
            addView(header);
            addView(footer);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            // The pull closes at once with no closing animation, unlike the library, which
            // animates the header back after the refresh finishes.
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            reset();
        }
        return this;
    }

    /** A finished load that found no more data: pulling up no longer loads, until setNoMoreData(false). */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private void reset() {
        state = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    /** Follows a gesture until it is a pull down at the top or a pull up at the bottom; true once it is. */
    private boolean track(MotionEvent ev) {
        View content = content();
        if (content == null || state == REFRESHING || state == LOADING) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            state = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                state = PULL_DOWN;
            } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !content.canScrollVertically(1)) {
                state = PULL_UP;
            }
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float pull = (ev.getY() - downY) / 2;
        boolean down = state == PULL_DOWN;
        pull = down ? Math.max(0, pull) : Math.min(0, pull);
        boolean enough = Math.abs(pull) >= threshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(pull);
                TextView tv = down ? header : footer;
                tv.setVisibility(VISIBLE);
                tv.setText(down ? (enough ? "释放立即刷新" : "下拉可以刷新") : (enough ? "释放立即加载" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
                if (!enough) {
                    reset();
                } else if (down) {
                    state = REFRESHING;
                    content().setTranslationY(threshold);
                    header.setText("正在刷新...");
                    refreshListener.onRefresh(this);
                } else {
                    state = LOADING;
                    content().setTranslationY(-threshold);
                    footer.setText("正在加载...");
                    loadMoreListener.onLoadMore(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }
}
