/*
 * Wraps a dialog's root view and caches findViewById results by id, so each view is looked up
 * once.
 */
package com.vellevan.ewalking.pro.widget.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存对话框布局中的控件，按 id 查找一次后复用。
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(View view) {
        mConvertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A stored null reads back as null, so an id that was not found is searched for again on
        // each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is not checked here; a wrong type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
