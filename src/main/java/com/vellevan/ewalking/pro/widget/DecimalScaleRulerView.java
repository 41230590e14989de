/*
 * Draws a draggable horizontal ruler whose ticks are mSpanValue tenths apart, with a centre
 * pointer that marks the current value. All position state is mOffset, the pixel distance from the
 * first tick to the pointer. Drags and Scroller flings both go through moveTo, which clamps the
 * offset, derives mIndex and calls the listener when the index changes. initViewParam sets the
 * range and tick count that moveTo and onDraw rely on.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;

/**
 * 可左右拖动的刻度尺（精确到 0.1）：中间指针所指刻度即当前值，值变化时回调 {@link OnValueChangeListener}。
 * 每 10 格一条长刻度并标数字，第 5 格为中刻度。
 */
public class DecimalScaleRulerView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinVelocity;

    private int mItemSpacing = 20;
    private int mMaxLineHeight = 64;
    private int mMiddleLineHeight = 48;
    private int mMinLineHeight = 28;
    private int mTextMarginTop = 30;
    private int mTextSize = 32;
    private int mHighColor = 0xFF333333;
    private int mLowColor = 0xFF979797;

    private float mMinValue = 0;
    private float mMaxValue = 100;
    private int mSpanValue = 1;      // 每格代表 mSpanValue 个 0.1
    private int mTotalLine = 1001;
    private float mOffset;           // 指针相对最小刻度的像素距离
    private int mIndex;              // 当前刻度序号
    private float mLastX;
    private OnValueChangeListener mListener;

    public DecimalScaleRulerView(Context context) {
        this(context, null);
    }

    public DecimalScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setParam(int itemSpacing, int maxLineHeight, int middleLineHeight, int minLineHeight,
                         int textMarginTop, int textSize) {
        // Kept at 1 or more so the offset-to-index divisions never divide by zero.
        mItemSpacing = Math.max(itemSpacing, 1);
        mMaxLineHeight = maxLineHeight;
        mMiddleLineHeight = middleLineHeight;
        mMinLineHeight = minLineHeight;
        mTextMarginTop = textMarginTop;
        mTextSize = textSize;
        // Rebuilt from the index so that the pointer stays on the same value when the spacing
        // changes.
        mOffset = mIndex * mItemSpacing;
        invalidate();
    }

    /** 刻度与数字颜色、短刻度颜色（颜色资源 id） */
    public void setRuleColor(int highColorRes, int lowColorRes) {
        mHighColor = ContextCompat.getColor(getContext(), highColorRes);
        mLowColor = ContextCompat.getColor(getContext(), lowColorRes);
        invalidate();
    }

    /**
     * @param defaultValue 初始值
     * @param minValue     最小值
     * @param maxValue     最大值
     * @param spanValue    每格代表的值，单位 0.1
     */
    public void initViewParam(float defaultValue, float minValue, float maxValue, int spanValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mSpanValue = Math.max(spanValue, 1);
        // Example: min 30, max 150 and span 1 give round(1200) + 1 = 1201 ticks; span 5 gives 241
        // ticks of 0.5 each.
        mTotalLine = Math.round((maxValue - minValue) * 10 / mSpanValue) + 1;
        float value = Math.max(minValue, Math.min(maxValue, defaultValue));
        // The default is clamped first. With min 30 and span 1, a default of 60.5 gives index 305
        // and, at 20px spacing, offset 6100. No listener call is made here.
        mIndex = Math.round((value - minValue) * 10 / mSpanValue);
        mOffset = mIndex * mItemSpacing;
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private float valueOf(int index) {
        // Computed in tenths and rounded to hide float error; for example, min 30, span 1 and
        // index 305 give 605 / 10 = 60.5.
        return Math.round((mMinValue * 10 + index * mSpanValue)) / 10f;
    }

    private void moveTo(float offset) {
        mOffset = Math.max(0, Math.min((mTotalLine - 1) * mItemSpacing, offset));
        // At 20px spacing, offset 6109 rounds to index 305 and 6111 rounds to 306; movement within
        // one tick fires no callback.
        int index = Math.round(mOffset / mItemSpacing);
        if (index != mIndex) {
            mIndex = index;
            if (mListener != null) {
                mListener.onValueChange(valueOf(index));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, and with it the value.
                moveTo(mOffset + mLastX - event.getX());
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(vx) > mMinVelocity) {
                    // The velocity is negated because the offset grows against finger motion, and
                    // the fling is bounded to the ruler's length.
                    mScroller.fling((int) mOffset, 0, (int) -vx, 0, 0, (mTotalLine - 1) * mItemSpacing, 0, 0);
                    invalidate();
                } else {
                    // A slow release snaps the pointer onto the current tick.
                    moveTo(mIndex * mItemSpacing);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScroller.isFinished()) {
                // The final position is rounded to a whole tick so that a fling always ends on a
                // value.
                moveTo(Math.round((float) mScroller.getCurrX() / mItemSpacing) * mItemSpacing);
            } else {
                moveTo(mScroller.getCurrX());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // Only ticks within half a view width of the pointer, plus one spare on each side, are
        // drawn.
        int first = Math.max(0, (int) ((mOffset - center) / mItemSpacing) - 1);
        int last = Math.min(mTotalLine - 1, (int) ((mOffset + center) / mItemSpacing) + 1);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= last; i++) {
            // The tick at index offset / spacing lands at the view centre.
            float x = center - mOffset + i * mItemSpacing;
            float step = (mMinValue * 10 + i * mSpanValue);
            // The last digit in tenths picks the tick style. With min 30 and span 1, i = 5 gives
            // step 305, a middle tick, and i = 10 gives 310, a long tick labelled 31.
            int tenth = Math.round(step) % 10;
            if (tenth == 0) {
                mPaint.setColor(mHighColor);
                mPaint.setStrokeWidth(3);
                canvas.drawLine(x, 0, x, mMaxLineHeight, mPaint);
                canvas.drawText(String.valueOf(Math.round(step) / 10), x,
                        mMaxLineHeight + mTextMarginTop + mTextSize / 2f, mPaint);
            } else {
                mPaint.setColor(mLowColor);
                mPaint.setStrokeWidth(2);
                canvas.drawLine(x, 0, x, tenth == 5 ? mMiddleLineHeight : mMinLineHeight, mPaint);
            }
        }
        // The pointer is drawn last so it lies over the ticks.
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_bac_color));
        mPaint.setStrokeWidth(6);
        canvas.drawLine(center, 0, center, mMaxLineHeight + 8, mPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
