// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private final RectF mCircle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Values are shown as percents of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float radius = Math.min(mContent.width(), mContent.height()) / 2;
        float cx = mContent.centerX();
        float cy = mContent.centerY();
        mCircle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total <= 0 ? 0 : e.getValue() / total * 360f * mPhaseY;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mCircle, angle, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lr = mDrawHole ? radius * (1 + mHoleRadiusPercent / 100f) / 2 : radius * 0.65f;
            float lx = cx + (float) (lr * Math.cos(mid));
            float ly = cy + (float) (lr * Math.sin(mid));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                float v = mUsePercentValues && total > 0 ? e.getValue() / total * 100f : e.getValue();
                canvas.drawText(formatValue(v) + (mUsePercentValues ? "%" : ""), lx, ly, mTextPaint);
                ly += mTextPaint.getTextSize();
            }
            if (mDrawEntryLabels && e.getLabel() != null && sweep > 0) {
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(dp(10));
                canvas.drawText(e.getLabel(), lx, ly, mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
    }

    /** The slice under the touch; the highlight's x is the entry index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCircle.centerX();
        float dy = y - mCircle.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float radius = mCircle.width() / 2;
        if (dist > radius || (mDrawHole && dist < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        double touchAngle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            if (touchAngle >= start && touchAngle < start + sweep) {
                return new Highlight(i, 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        return mData.getDataSet().getEntryForIndex((int) h.getX());
    }
}
