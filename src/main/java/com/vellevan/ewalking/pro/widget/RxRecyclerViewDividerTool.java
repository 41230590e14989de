/*
 * Gives every RecyclerView item the same margin on all four sides.
 */
package com.vellevan.ewalking.pro.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给 RecyclerView 的每个条目四周留出相同的间距（px）。
 */
public class RxRecyclerViewDividerTool extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public RxRecyclerViewDividerTool(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets half the space, so two neighbours add up to the full gap while outer
        // edges get half. An odd space loses a pixel: 5 gives 2 + 2.
        outRect.left = mSpace / 2;
        outRect.right = mSpace / 2;
        outRect.top = mSpace / 2;
        outRect.bottom = mSpace / 2;
    }
}
