/*
 * A FrameLayout with no behaviour of its own; the two shorter constructors pass null attributes
 * and a 0 default style to the three-argument one.
 */
package com.vellevan.ewalking.pro.widget.axis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TImeAxisMapView extends FrameLayout {


    public TImeAxisMapView(Context context) {
        this(context, null);
    }

    public TImeAxisMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TImeAxisMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

}
