/*
 * Draws outlined text by rendering the text layout twice per frame: first with the shared paint
 * switched to a stroke, then normally through TextView. getVerticalOffset reproduces TextView's
 * vertical placement so that both passes line up.
 */
package com.vellevan.ewalking.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带描边的文字（地图上的标题、步数）：先用描边画笔画一遍文字，再正常绘制。
 */
public class StrokeTextView extends AppCompatTextView {

    private int mStrokeColor = Color.WHITE;
    private float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp in pixels, for example 6 px at density 2.
        mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(mStrokeColor);
            canvas.save();
            // Moves to where TextView draws its layout, so the outline sits exactly under the
            // filled glyphs.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with TextView, so it is put back to fill before super.onDraw.
            // The fill then covers the inner half of the stroke, leaving an outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    /** 与 TextView 相同的竖直对齐偏移 */
    private int getVerticalOffset(Layout layout) {
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (textHeight >= box || gravity == Gravity.TOP) {
            return 0;
        }
        // Example: height 100 with paddings of 10 and 10 gives a box of 80; text 40 high then gets
        // 20 when centred and 40 for BOTTOM.
        return gravity == Gravity.BOTTOM ? box - textHeight : (box - textHeight) / 2;
    }
}
