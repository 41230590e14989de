/*
 * Draws a ring that shows a 0 to 100 percentage as an arc starting at the top and running
 * clockwise. The ring is rendered into a bitmap the size of the view and is redrawn only when the
 * size or the value changes; onDraw then just copies the bitmap. recycle frees the bitmap, and the
 * next onDraw creates a new one.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;

/**
 * 今日步数完成度圆环：灰色底环上按百分比（0-100）从顶部顺时针画出主题色进度弧。
 * 圆环先画在缓存位图上，页面销毁时调用 {@link #recycle()} 释放。
 */
public class PieView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCurrentValue;
    private Bitmap mCache;
    /**
     * -1 never equals a clamped value, so it forces the next draw to render the ring.
     */
    private int mCachedValue = -1;

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 设置完成百分比，超出 0-100 的值按边界处理。 */
    public void setCurrentValue(int value) {
        // Only stores the value; it appears on the next onDraw, which this method does not
        // request.
        mCurrentValue = Math.max(0, Math.min(100, value));
    }

    public void recycle() {
        if (mCache != null) {
            mCache.recycle();
            mCache = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mCache == null || mCache.getWidth() != w || mCache.getHeight() != h) {
            recycle();
            mCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCachedValue = -1;
        }
        if (mCachedValue != mCurrentValue) {
            drawRing(new Canvas(mCache), w, h);
            mCachedValue = mCurrentValue;
        }
        canvas.drawBitmap(mCache, 0, 0, null);
    }

    private void drawRing(Canvas canvas, int w, int h) {
        // The cached bitmap is reused, so the previous arc is wiped first.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float stroke = Math.min(w, h) / 12f;
        // Half the stroke is taken off the radius so the stroke's outer edge touches the view; for
        // example, a 240px view gets a 20px stroke and a 110px radius.
        float radius = Math.min(w, h) / 2f - stroke / 2f;
        mOval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_e6e6e6));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mCurrentValue > 0) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_bac_color));
            // 3.6 degrees per percent, so 75 gives 270 degrees starting at -90, the 12 o'clock
            // position.
            canvas.drawArc(mOval, -90, mCurrentValue * 3.6f, false, mPaint);
        }
    }
}
