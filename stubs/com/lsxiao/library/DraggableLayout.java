// Replacement for DraggableLayout (com.lsxiao.library): only the members this app calls.
package com.lsxiao.library;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Wraps an activity's content: dragging it right from the left edge past a third of the width closes the activity. */
public class DraggableLayout extends FrameLayout {
    private final Activity activity;
    private final int touchSlop;
    private final float edge;
    private float downX;
    private boolean dragging;

    private DraggableLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        edge = 24 * activity.getResources().getDisplayMetrics().density;
    }

    /** Puts the activity's content inside a DraggableLayout (once per activity) and returns it. */
    public static DraggableLayout attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content instanceof DraggableLayout) {
            return (DraggableLayout) content;
        }
        DraggableLayout layout = new DraggableLayout(activity);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content);
        }
        decor.addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edge && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (dx > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).withEndAction(activity::finish).start();
                } else {
                    content.animate().translationX(0).start();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
