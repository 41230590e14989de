// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        // No limit here, while the library clamps it to 0–20 dp.
        mSliceSpace = space;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
