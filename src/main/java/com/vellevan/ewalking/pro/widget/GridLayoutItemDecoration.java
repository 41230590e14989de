/*
 * Reserves and paints divider space in a RecyclerView grid: every cell gets a bottom divider, and
 * every cell outside the last column also gets a right divider. getItemOffsets and onDraw apply
 * the same column rule through cellIndex, so the painted dividers fall exactly in the reserved
 * gaps. When hasHeader is set, the header at position 0 is skipped.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表分割线：每个格子下方画一条、非最后一列的格子右侧画一条。
 * hasHeader 为 true 时列表第 0 项是头部，不画分割线，格子从第 1 项开始计列。
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mHasHeader;

    public GridLayoutItemDecoration(Context context, boolean hasHeader, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mHasHeader = hasHeader;
    }

    private int size(boolean horizontal) {
        // Horizontal dividers use the drawable's height as their thickness and vertical ones use
        // its width. A drawable with no intrinsic size reports -1, so the floor of 1 keeps a
        // visible line.
        int s = horizontal ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(s, 1);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager counts as a single column, so no cell gets a right divider.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /** 去掉头部后的格子序号，头部或已移除的条目返回 -1。 */
    private int cellIndex(RecyclerView parent, View child) {
        int pos = parent.getChildAdapterPosition(child);
        if (pos == RecyclerView.NO_POSITION) {
            return -1;
        }
        return mHasHeader ? pos - 1 : pos;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = cellIndex(parent, view);
        if (index < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int span = spanCount(parent);
        // With 3 columns, index 4 is in column 1 and gets a right gap; index 5 is in column 2 and
        // gets none.
        int right = index % span < span - 1 ? size(false) : 0;
        outRect.set(0, 0, right, size(true));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = cellIndex(parent, child);
            if (index < 0) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // On non-last columns, the bottom line is extended by the vertical thickness so it
            // also fills the corner where the two dividers meet.
            mDivider.setBounds(left, bottom, right + (index % span < span - 1 ? size(false) : 0), bottom + size(true));
            mDivider.draw(c);
            if (index % span < span - 1) {
                mDivider.setBounds(right, top, right + size(false), bottom);
                mDivider.draw(c);
            }
        }
    }
}
