// Replacement for WheelSurfView (com.cretin.www.wheelsruflibrary): only the members this app calls.
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel: sector i is drawn clockwise from the pointer at the top. startRotate(position)
 * spins clockwise by (position - 1) sectors plus some full turns, so sector (n - position + 1) % n
 * stops under the pointer, then reports rotateEnd(position, its description).
 */
public class WheelSurfView extends FrameLayout {
    private static final int TURNS = 5;
    private static final long DURATION = 4000;

    public static class Builder {
        Integer[] colors;
        String[] deses;
        Integer[] textColors;
        List<Bitmap> icons;
        int typeNum;
        int textColor = Color.BLACK;

        public Builder setmColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            this.deses = deses;
            return this;
        }

        public Builder setTextColors(Integer[] textColors) {
            this.textColors = textColors;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        /** Only the drawn-sector wheel (type 1) is provided. */
        public Builder setmType(int type) {
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        /** Description colour for sectors without their own text colour. */
        public Builder setmTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private final Pan pan;
    private final ImageView goImg;
    private Builder config;
    private RotateListener listener;
    private boolean rotating;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pan = new Pan(context);
        addView(pan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        GradientDrawable go = new GradientDrawable();
        go.setShape(GradientDrawable.OVAL);
        go.setColor(0xFFF25A31);
        goImg.setImageDrawable(go);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(goImg, new LayoutParams(size, size, Gravity.CENTER));
        goImg.setOnClickListener(v -> {
            if (listener != null && !rotating) {
                listener.rotateBefore(goImg);
            }
        });
    }

    /** Each icon turned to face outwards from the centre of its sector. */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            Bitmap b = source.get(i);
            Matrix m = new Matrix();
            m.setRotate(360f * i / source.size());
            result.add(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
        }
        return result;
    }

    public void setConfig(Builder builder) {
        config = builder;
        pan.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        this.listener = listener;
    }

    private int count() {
        if (config == null) {
            return 0;
        }
        return config.typeNum > 0 ? config.typeNum : config.deses == null ? 0 : config.deses.length;
    }

    public void startRotate(int position) {
        int n = count();
        if (n == 0 || rotating) {
            return;
        }
        float step = 360f / n;
        float from = pan.angle % 360;
        float to = TURNS * 360 + (position - 1) * step;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            pan.angle = (float) a.getAnimatedValue();
            pan.invalidate();
            if (listener != null) {
                listener.rotating(a);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                int sector = (n - (position - 1) % n) % n;
                if (listener != null) {
                    listener.rotateEnd(position, config.deses != null && sector < config.deses.length ? config.deses[sector] : "");
                }
            }
        });
        rotating = true;
        animator.start();
    }

    private class Pan extends View {
        float angle;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final RectF dst = new RectF();

        Pan(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = count();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy) * 0.92f;
            if (n > 0) {
                float step = 360f / n;
                oval.set(cx - r, cy - r, cx + r, cy + r);
                paint.setTextSize(r * 0.1f);
                canvas.save();
                canvas.rotate(angle, cx, cy);
                for (int i = 0; i < n; i++) {
                    paint.setColor(config.colors != null && i < config.colors.length ? config.colors[i] : (i % 2 == 0 ? Color.WHITE : 0xFFFBC88D));
                    canvas.drawArc(oval, -90 + i * step - step / 2, step, true, paint);
                    canvas.save();
                    canvas.rotate(i * step, cx, cy);
                    if (config.deses != null && i < config.deses.length) {
                        paint.setColor(config.textColors != null && i < config.textColors.length ? config.textColors[i] : config.textColor);
                        canvas.drawText(config.deses[i], cx, cy - r * 0.78f, paint);
                    }
                    canvas.restore();
                    if (config.icons != null && i < config.icons.size()) {
                        double a = Math.toRadians(-90 + i * step);
                        float ix = cx + (float) (Math.cos(a) * r * 0.5f);
                        float iy = cy + (float) (Math.sin(a) * r * 0.5f);
                        Bitmap icon = config.icons.get(i);
                        float half = r * 0.18f;
                        float s = half * 2 / Math.max(1, Math.max(icon.getWidth(), icon.getHeight()));
                        dst.set(ix - icon.getWidth() * s / 2, iy - icon.getHeight() * s / 2, ix + icon.getWidth() * s / 2, iy + icon.getHeight() * s / 2);
                        canvas.drawBitmap(icon, null, dst, null);
                    }
                }
                canvas.restore();
            }
            Path pointer = new Path();
            pointer.moveTo(cx, cy - r * 0.35f);
            pointer.lineTo(cx - r * 0.08f, cy);
            pointer.lineTo(cx + r * 0.08f, cy);
            pointer.close();
            paint.setColor(0xFFF25A31);
            canvas.drawPath(pointer, paint);
        }
    }
}
