// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        // The label is dropped here.
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
