// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }
}
