/*
 * Draws a divider after each child of a linear RecyclerView. getItemOffsets reserves room below
 * each child in a vertical list or to its right in a horizontal one, and onDraw paints the
 * drawable into that room. The drawable comes either from the theme's listDivider or from a
 * subclass through the protected constructor. A null drawable gives zero offsets and no drawing.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，使用系统主题的 listDivider。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Shared with subclasses. May be null, which both size() and onDraw check for.
     */
    protected final Drawable mDivider;
    protected final int mOrientation;

    public RecycleViewDivider(Context context, int orientation) {
        // Reads the single listDivider attribute from the context's theme, so index 0 below is
        // that attribute.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray has to be recycled once the drawable has been read from it.
        a.recycle();
        mOrientation = orientation;
    }

    protected RecycleViewDivider(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        // Thickness follows the orientation: height for vertical lists, width for horizontal ones.
        // A drawable with no intrinsic size (-1) or size 0 still gets 1 pixel, e.g. intrinsic
        // height -1 gives 1.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the trailing edge is padded, so the last child also gets a divider after it.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are visited, so dividers are drawn just for rows currently laid
        // out on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin and spans the parent's width
                // inside its padding. Example: child bottom 200, margin 8 and thickness 2 give
                // bounds from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                // The horizontal case mirrors this: the line starts after the right margin and
                // spans the height inside the padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
