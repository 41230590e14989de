// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Charts with an x axis and y axes: entries are placed by their x and y values. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Extra x space on each side of the first and last x value. */
    protected abstract float getXSpace();

    protected float toPixelX(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float toPixelY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mXMin = mXAxis.getAxisMinimum(mData.getXMin() - getXSpace());
        mXMax = mXAxis.getAxisMaximum(mData.getXMax() + getXSpace());
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1;
        }
        // Both y axes share this range from the left axis, whatever axis each data set depends on,
        // whereas MPAndroidChart gives the right axis its own range. Zero is always kept in the
        // range, and only 10% of the data maximum is added on top. MPAndroidChart by default pads
        // 10% of the data range above and below instead.
        mYMin = mAxisLeft.getAxisMinimum(Math.min(0f, mData.getYMin()));
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax() * 1.1f);
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        int yLabels = mAxisLeft.getLabelCount() > 1 ? mAxisLeft.getLabelCount() : 6;
        float textSize = dp(mXAxis.getTextSize());
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float yLabelWidth = Math.max(mTextPaint.measureText(mAxisLeft.getFormattedLabel(mYMax)),
                mTextPaint.measureText(mAxisLeft.getFormattedLabel(mYMin))) + dp(6);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mContent.left += yLabelWidth;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mContent.right -= yLabelWidth;
        }
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (xTop) {
                mContent.top += textSize + dp(6);
            } else {
                mContent.bottom -= textSize + dp(6);
            }
        }
        mContent.top += dp(12);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        // The labels are spaced evenly with no rounding to readable steps, and no y axis line is
        // drawn, unlike MPAndroidChart.
        for (int i = 0; i < yLabels; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (yLabels - 1);
            float py = toPixelY(value);
            drawYAxisLabel(canvas, mAxisLeft, value, py, mContent.left - dp(3), Paint.Align.RIGHT);
            drawYAxisLabel(canvas, mAxisRight, value, py, mContent.right + dp(3), Paint.Align.LEFT);
        }
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas, xTop, textSize);
        }
        drawData(canvas);
        // Bar and line charts both mark a selection with this grey vertical line. MPAndroidChart
        // instead redraws a highlighted bar in its highlight colour and draws crosshair lines on a
        // line chart.
        if (mHighlight != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFBBBBBB);
            float hx = toPixelX(mHighlight.getX());
            canvas.drawLine(hx, mContent.top, hx, mContent.bottom, mPaint);
        }
    }

    private void drawYAxisLabel(Canvas canvas, YAxis axis, float value, float py, float px, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(dp(axis.getTextSize()));
            mTextPaint.setTextAlign(align);
            canvas.drawText(axis.getFormattedLabel(value), px, py + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top, float textSize) {
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        float first = (float) Math.ceil(mData.getXMin() / step) * step;
        float last = mData.getXMax();
        int count = mXAxis.getLabelCount();
        if (count > 1 && (last - first) / step + 1 > count) {
            step = (float) Math.ceil((last - first) / (count - 1) / step) * step;
        }
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getGridColor());
        float ly = top ? mContent.top - dp(12) - dp(4) : mContent.bottom + textSize + dp(3);
        for (float x = first; x <= last + 1e-3f; x += step) {
            float px = toPixelX(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(x), px, ly, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float ay = top ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, ay, mContent.right, ay, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry nearest in x to the touch, within half an x unit. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (x < mContent.left || x > mContent.right || y < mContent.top || y > mContent.bottom) {
            return null;
        }
        float xValue = mXMin + (x - mContent.left) / mContent.width() * (mXMax - mXMin);
        Highlight best = null;
        float bestDist = 0.5f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : mData.getDataSetByIndex(i).getValues()) {
                float d = Math.abs(e.getX() - xValue);
                if (d <= bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), i);
                }
            }
        }
        return best;
    }
}
