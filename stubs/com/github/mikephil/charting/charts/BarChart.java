// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        // A fixed half x unit is added on each side, whatever the bar width. MPAndroidChart pads
        // only after setFitBars(true), and then by half the bar width.
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        float zero = toPixelY(Math.max(mYMin, 0f));
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = toPixelY(e.getY());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, zero), toPixelX(e.getX() + half), Math.max(top, zero), mPaint);
            }
        }
    }
}
