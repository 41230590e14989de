// Replacement for WheelSurfView (com.cretin.www.wheelsruflibrary): only the members this app calls.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int position, String des);

    void rotateBefore(ImageView goImg);
}
