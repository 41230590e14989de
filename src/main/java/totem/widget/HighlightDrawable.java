/*
 * Wraps one drawable as the single layer of a LayerDrawable. It sets or clears a color filter on
 * every state change, depending on whether the pressed or focused state is present.
 */
package totem.widget;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws the given drawable, tinted with the given filter while pressed or focused.
 */
public class HighlightDrawable extends LayerDrawable {

    private final ColorFilter highlightFilter;

    public HighlightDrawable(ColorFilter highlightFilter, Drawable drawable) {
        super(new Drawable[]{drawable});
        this.highlightFilter = highlightFilter;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean highlighted = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                highlighted = true;
            }
        }
        super.onStateChange(states);
        // Passing null clears the tint, so leaving the pressed or focused state restores the plain
        // drawable.
        setColorFilter(highlighted ? highlightFilter : null);
        invalidateSelf();
        // This always returns true, and isStateful is always true as well, so the view asks for a
        // redraw on every state change.
        return true;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
