// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A view that draws the data it is given and reports the tapped entry. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /**
     * The legend and description can be configured but are never drawn, unlike MPAndroidChart,
     * which draws both by default.
     */
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area the data is drawn in, worked out before each draw. */
    protected final RectF mContent = new RectF();
    protected Highlight mHighlight;
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;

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

    /** The app gives an empty chart no text: an empty chart draws nothing. */
    public void setNoDataText(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MPAndroidChart would draw its no-data text centred here; this stub leaves the view blank
        // and drops whatever text was given to setNoDataText.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mContent.set(getPaddingLeft() + dp(4), getPaddingTop() + dp(4), getWidth() - getPaddingRight() - dp(4),
                getHeight() - getPaddingBottom() - dp(4));
        drawChart(canvas);
    }

    /** Draws axes and data inside mContent. */
    protected abstract void drawChart(Canvas canvas);

    /** The highlight for a touch at the given pixel, or null when no entry is there (a pie takes no taps). */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    protected Entry getEntryForHighlight(Highlight h) {
        return mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only a finished tap is handled, with no dragging or zooming, and tapping the highlighted
        // entry again reports it again; MPAndroidChart would instead clear it and call
        // onNothingSelected.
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
        }
        return true;
    }
}
