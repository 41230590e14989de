/*
 * Builds a RecycleViewDivider that paints the given drawable resource instead of the theme's
 * listDivider, in the given orientation.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 用指定 drawable 画的列表分割线。
 */
public class GovAffMatrixItemDecoration extends RecycleViewDivider {

    public GovAffMatrixItemDecoration(Context context, int orientation, int drawableId) {
        super(ContextCompat.getDrawable(context, drawableId), orientation);
    }
}
