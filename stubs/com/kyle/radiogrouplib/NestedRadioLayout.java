// Replacement for radiogrouplib (com.kyle.radiogrouplib): only the members this app calls.
package com.kyle.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** A checkable item of a NestedRadioGroup: a click checks it; its Checkable children follow its state. */
public class NestedRadioLayout extends LinearLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public NestedRadioLayout(Context context) {
        this(context, null);
    }

    public NestedRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> setChecked(true));
    }

    /** Children are not separately clickable: a touch anywhere checks this item. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            setChildrenChecked(this, checked);
            refreshDrawableState();
        }
        if (checked) {
            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                if (p instanceof NestedRadioGroup) {
                    ((NestedRadioGroup) p).onChildChecked(this);
                    break;
                }
            }
        }
    }

    private static void setChildrenChecked(ViewGroup parent, boolean checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof Checkable) {
                ((Checkable) v).setChecked(checked);
            } else if (v instanceof ViewGroup) {
                setChildrenChecked((ViewGroup) v, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
