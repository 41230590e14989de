/*
 * Shows its image cropped to a circle centred in the padded area. Each setImage* override converts
 * the current drawable into the Bitmap held in mBitmap. onDraw then paints that bitmap through a
 * BitmapShader onto a circle, so ImageView's own scaleType drawing is bypassed.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 缩放后裁剪成圆形绘制。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A non-bitmap drawable is rasterised once here, so later changes inside that drawable are
        // not picked up.
        mBitmap = toBitmap(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = toBitmap(getDrawable());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = toBitmap(getDrawable());
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable, report -1, so the 2x2 floor
        // keeps createBitmap from failing.
        int w = Math.max(drawable.getIntrinsicWidth(), 2);
        int h = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image or when padding leaves no room; super.onDraw is
        // never called.
        if (mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        float inner = radius;

        // centerCrop：按较大的比例缩放，使图片铺满内圆
        float scale = Math.max(2 * inner / mBitmap.getWidth(), 2 * inner / mBitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        // Example: with a 100x100 content area and a 200x100 bitmap, scale is max(100/200,
        // 100/100) = 1 and the translate is 50 - 100 = -50 horizontally and 0 vertically. The
        // bitmap's centre lands on the circle's centre and its sides are cut off.
        mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
        // CLAMP only affects the edges, since after scaling the bitmap already covers the circle.
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, inner, mBitmapPaint);
    }
}
