/*
 * An ImageView whose drawing is clipped to a rounded rectangle with a separate radius at each
 * corner. setCornerRadiiDP fills mRadii, and onDraw rebuilds the clip path from it before letting
 * ImageView draw.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角可分别设置圆角半径的 ImageView，图片按圆角轮廓裁剪绘制。
 */
public class SelectableRoundedImageView extends ImageView {

    // 顺序：左上、右上、右下、左下，每个角 x/y 两个值（px）
    private final float[] mRadii = new float[8];
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以 dp 为单位设置四个角的圆角半径。
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        setRadius(0, leftTop * density);
        setRadius(1, rightTop * density);
        // The parameter order differs from the clockwise order of mRadii, so rightBottom goes to
        // slot 2 and leftBottom to slot 3.
        setRadius(2, rightBottom * density);
        setRadius(3, leftBottom * density);
        invalidate();
    }

    private void setRadius(int corner, float radius) {
        // Each corner gets equal x and y radii, which makes the corners circular.
        mRadii[corner * 2] = radius;
        mRadii[corner * 2 + 1] = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers the full view bounds, padding included.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
