/*
 * Shows progress as a percentage and keeps a paint plus measured bounds for a centred label.
 * Callers pass either a raw percentage, clamped to 0..100, or a start/total pair turned into a
 * percentage by integer division; the text setters change the paint and request a redraw.
 */
package com.vellevan.ewalking.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Progress bar on a 0 to 100 scale; the text paint is set up only by initTextPiant, which the
 * constructors call.
 */
public class Loading extends ProgressBar
{
    private Paint mpaint;
    private Rect mBound;
    private Context context;
    private String centerText = "30/3600";

    public Loading(Context context)
    {
        super(context);
        this.context = context;
        initTextPiant();
    }

    public Loading(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initTextPiant();
    }

    public Loading(Context context, AttributeSet attrs)
    {
        // Delegates to the three-argument constructor with style 0, so initTextPiant runs once
        // through it.
        this(context, attrs, 0);
        this.context = context;
    }

    private void initTextPiant()
    {
        this.setMax(100);
        mBound = new Rect();
        mpaint = new Paint();
        mpaint.setAntiAlias(true);
        mpaint.setTextSize(25.0F);
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.getTextBounds(centerText, 0, centerText.length(), mBound);
        mpaint.setTextAlign(Paint.Align.LEFT);
        mpaint.setColor(Color.WHITE);
    }

    /**
     * Branches run in order: equal values give 100, then a zero start gives 0, so (0, 0) sets 100.
     * Otherwise total 0 shows a toast and returns unchanged; else start*100/total with integer
     * division, e.g. (50, 200) gives 25 and (1, 3) gives 33.
     */
    public void setYouProcress(int startProcess, int totalProcess)
    {
        if (startProcess == totalProcess)
        {
            setProgress(100);
        }
        else if (startProcess == 0)
        {
            setProgress(0);
        }
        else if (totalProcess == 0)
        {
            Toast.makeText(context, "total不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            setProgress(startProcess * 100 / totalProcess);
        }
        if (startProcess > totalProcess)
        {
            Toast.makeText(context, "total不能小于start", Toast.LENGTH_SHORT).show();
            return;
        }
        invalidate();
    }

    public void setYouProcress(int progress)
    {
        // Clamps into the 0..100 range from setMax, e.g. -5 becomes 0 and 130 becomes 100.
        if (progress < 0)
        {
            progress = 0;
        }
        else if (progress > 100)
        {
            progress = 100;
        }
        setProgress(progress);
        invalidate();
    }

    /**
     * 设置字体的大小
     * 
     * @param size
     */
    public void setTextSize(int size)
    {
        mpaint.setTextSize(size);
        invalidate();
    }

    /**
     * 设置字体的颜色
     * 
     * @param color
     */
    public void setTextColor(String color)
    {
        // Color.parseColor takes strings like "#RRGGBB" and throws IllegalArgumentException on
        // unknown input.
        mpaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    private void drawText(Canvas canvas)
    {
        Paint.FontMetricsInt fontMetricsInt = mpaint.getFontMetricsInt();
        // x places the text 10 pixels left of centre using the width measured in mBound; baseY
        // centres the font box, e.g. height 100, top -24, bottom 6 give baseY 35 and baseline 59.
        int x = getMeasuredWidth() / 2 - 10 - mBound.width() / 2;
        int baseY = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2;
        int y = baseY - fontMetricsInt.top;

        canvas.drawText(centerText, x, y, mpaint);

    }
}
