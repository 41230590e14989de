// Replacement for radiogrouplib (com.kyle.radiogrouplib): only the members this app calls.
package com.kyle.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayout in which at most one NestedRadioLayout, at any depth, is checked. */
public class NestedRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestedRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;

    public NestedRadioGroup(Context context) {
        super(context);
    }

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    void onChildChecked(NestedRadioLayout child) {
        uncheckOthers(this, child);
        if (checkedId != child.getId()) {
            checkedId = child.getId();
            if (listener != null) {
                listener.onCheckedChanged(this, checkedId);
            }
        }
    }

    private static void uncheckOthers(ViewGroup parent, NestedRadioLayout keep) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof NestedRadioLayout && v != keep) {
                ((NestedRadioLayout) v).setChecked(false);
            } else if (v instanceof ViewGroup) {
                uncheckOthers((ViewGroup) v, keep);
            }
        }
    }
}
