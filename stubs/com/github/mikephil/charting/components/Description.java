// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

/** The app only clears the description; none is drawn here. */
public class Description extends ComponentBase {
    /**
     * Ignored here, while the library draws the text.
     */
    public void setText(String text) {
    }
}
