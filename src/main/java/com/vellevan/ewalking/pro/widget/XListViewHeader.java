/*
 * Header row for XListView: a LinearLayout with bottom gravity holding an inflated container whose
 * layout height is the visible height. XListView calls setVisiableHeight during drags and
 * scroll-back frames and setState as the full-open threshold is crossed; setState swaps the arrow,
 * spinner and hint text.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;

/**
 * 下拉刷新的头部：可见高度随手指拉动变化，按状态显示 下拉刷新 / 松开刷新数据 / 正在加载。
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    /**
     * setState skips repeats, so a first setState(STATE_NORMAL) changes nothing on screen.
     */
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始可见高度为 0，即头部隐藏
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Inflated with no parent, so the container takes the params made above, with a height of
        // 0.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mArrowImageView = (ImageView) findViewById(R.id.widget_xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.widget_xlistview_header_hint);
        mProgressBar = (ProgressBar) findViewById(R.id.widget_xlistview_header_progress);
    }

    public void setState(int state) {
        // Repeated calls come on every move event; skipping them avoids resetting the arrow image
        // each time.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHintTextView.setText("正在加载...");
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                mArrowImageView.setImageResource(android.R.drawable.arrow_up_float);
                mHintTextView.setText("松开刷新数据");
            } else {
                mArrowImageView.setImageResource(android.R.drawable.arrow_down_float);
                mHintTextView.setText("下拉刷新");
            }
        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights are stored as 0, so the header is never shown with a negative size.
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // The height last set through setVisiableHeight, 0 at first.
        return mContainer.getLayoutParams().height;
    }
}
