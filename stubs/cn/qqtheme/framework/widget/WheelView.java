// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A wheel of text items: drag it up or down, or tap an item, to select. */
public class WheelView extends View {
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final List<String> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    private int mOffset = 3;
    private boolean mCycle;
    private boolean mDividerVisible = true;
    private int mTextColor = 0xFF0288CE;
    private int mDividerColor = 0xFF83CDE6;
    private String mLabel = "";
    private float mDrag;
    private float mLastY;
    private float mDownY;
    private OnItemSelectListener mListener;

    public WheelView(Context context) {
        super(context);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items, int selected) {
        mItems.clear();
        mItems.addAll(items);
        mSelected = Math.max(0, Math.min(selected, mItems.size() - 1));
        mDrag = 0;
        invalidate();
    }

    public List<String> getItems() {
        return mItems;
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public String getSelectedItem() {
        return mItems.isEmpty() ? "" : mItems.get(mSelected);
    }

    private void setSelectedIndex(int index) {
        mSelected = Math.max(0, Math.min(index, mItems.size() - 1));
        invalidate();
        if (mListener != null) {
            mListener.onSelected(mSelected);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        mListener = l;
    }

    public void setOffset(int offset) {
        mOffset = Math.max(1, offset);
        requestLayout();
    }

    public void setCycleDisable(boolean disable) {
        mCycle = !disable;
    }

    public void setDividerVisible(boolean visible) {
        mDividerVisible = visible;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    private float itemHeight() {
        return mPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * (mOffset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    /** The item index shown at the given row distance from the selected one, or -1. */
    private int indexAt(int row) {
        int n = mItems.size();
        int i = mSelected + row;
        if (mCycle && n > 0) {
            return ((i % n) + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        for (int row = -mOffset - 1; row <= mOffset + 1; row++) {
            int i = indexAt(row);
            if (i < 0) {
                continue;
            }
            float y = centerY + row * ih + mDrag;
            boolean current = Math.abs(y - centerY) < ih / 2;
            mPaint.setColor(current ? mTextColor : Color.GRAY);
            String text = mItems.get(i) + (current ? mLabel : "");
            canvas.drawText(text, getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
        }
        if (mDividerVisible) {
            mPaint.setColor(mDividerColor);
            canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, mPaint);
            canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ih = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDrag += event.getY() - mLastY;
                mLastY = event.getY();
                while (mDrag > ih / 2 && indexAt(-1) >= 0) {
                    mSelected = indexAt(-1);
                    mDrag -= ih;
                }
                while (mDrag < -ih / 2 && indexAt(1) >= 0) {
                    mSelected = indexAt(1);
                    mDrag += ih;
                }
                invalidate();
                return true;
            // On release this stub selects the item at once, with no fling; the library's wheel
            // keeps scrolling after a fling before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = mSelected;
                if (Math.abs(event.getY() - mDownY) < ih / 4) {
                    int row = Math.round((event.getY() - getHeight() / 2f) / ih);
                    if (indexAt(row) >= 0) {
                        target = indexAt(row);
                    }
                }
                mDrag = 0;
                setSelectedIndex(target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
