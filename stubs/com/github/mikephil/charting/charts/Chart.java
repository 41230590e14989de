// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A view that draws the data it is given and reports the tapped entry. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area the data is drawn in, worked out before each draw. */
    protected final RectF mContent = new RectF();
    protected float mPhaseY = 1f;
    protected Highlight mHighlight;
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;
    private String mNoDataText = "暂无数据";

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected static String formatValue(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float bottom = getHeight() - getPaddingBottom() - dp(4);
        if (mLegend.isEnabled()) {
            bottom = drawLegend(canvas, bottom);
        }
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(4), bottom, mTextPaint);
            bottom -= mTextPaint.getTextSize() + dp(4);
        }
        mContent.set(getPaddingLeft() + dp(4), getPaddingTop() + dp(4), getWidth() - getPaddingRight() - dp(4), bottom);
        drawChart(canvas);
    }

    private float drawLegend(Canvas canvas, float bottom) {
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = mTextPaint.getTextSize();
        float x = getPaddingLeft() + dp(4);
        float start = x;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, bottom - box, x + box, bottom, mPaint);
            x += box + dp(4);
            canvas.drawText(set.getLabel(), x, bottom, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(10);
        }
        return x == start ? bottom : bottom - box - dp(6);
    }

    /** Draws axes and data inside mContent. */
    protected abstract void drawChart(Canvas canvas);

    /** The highlight for a touch at the given pixel, or null when no entry is there. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected Entry getEntryForHighlight(Highlight h) {
        return mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            Entry e = h == null ? null : getEntryForHighlight(h);
            mHighlight = e == null ? null : h;
            invalidate();
            if (mListener != null) {
                if (mHighlight != null) {
                    mListener.onValueSelected(e, h);
                } else {
                    mListener.onNothingSelected();
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
