// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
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

    /** Slices carry no value text here, so how values would read does not matter. */
    public void setUsePercentValues(boolean enabled) {
    }

    /** Slices carry no labels here. */
    public void setDrawEntryLabels(boolean enabled) {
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
            float sweep = total <= 0 ? 0 : e.getValue() / total * 360f;
            mPaint.setColor(set.getColor(i));
            // Slice space is taken here as degrees off each sweep, while MPAndroidChart reads it
            // in dp and leaves a pixel gap between slices.
            canvas.drawArc(mCircle, angle, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            angle += sweep;
        }
        // Only the hole is drawn, without the translucent ring that MPAndroidChart draws around it
        // by default.
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
    }
}
