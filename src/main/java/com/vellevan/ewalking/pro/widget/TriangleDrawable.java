/*
 * A filled triangle drawable that spans its bounds and serves as an arrow. The direction constant
 * decides which side holds the apex, and the opposite side becomes the base. The colour is fixed
 * at construction, while alpha and colour filter are applied to the same paint.
 */
package com.vellevan.ewalking.pro.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 弹窗箭头用的三角形背景，尖角朝 {@link #TOP}/{@link #BOTTOM}/{@link #LEFT}/{@link #RIGHT} 方向，填满控件边界。
 */
public class TriangleDrawable extends Drawable {

    /**
     * Only the distinctness of these values matters, since draw just compares mDirection against
     * them.
     */
    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int mDirection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleDrawable(int arrowDirection, int bgColor) {
        mDirection = arrowDirection;
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mPath.reset();
        // Example: BOTTOM on bounds (0, 0, 40, 20) gives a base from (0, 0) to (40, 0) and an apex
        // at (20, 20).
        switch (mDirection) {
            case BOTTOM:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.top);
                mPath.lineTo(b.exactCenterX(), b.bottom);
                break;
            case LEFT:
                mPath.moveTo(b.right, b.top);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.left, b.exactCenterY());
                break;
            case RIGHT:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.exactCenterY());
                break;
            // TOP and any unrecognised direction both land here, with the apex pointing up.
            default:
                mPath.moveTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.exactCenterX(), b.top);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the triangle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
