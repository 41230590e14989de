// Replacement for MPAndroidChart 3.x (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    protected final List<E> mValues;
    private final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<E> values, String label) {
        mValues = values == null ? new ArrayList<E>() : values;
        mColors.add(0xFF8CEAFF);
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public E getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public List<E> getValues() {
        return mValues;
    }

    /** The first entry whose x equals the given x, or null. */
    public E getEntryForXValue(float x) {
        // Exact match only, while the library's version also takes a y and returns the closest
        // entry.
        for (E e : mValues) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    public int getColor() {
        return mColors.get(0);
    }

    /** Colour of the entry at index; the colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** No value text is drawn here; the app turns it off everywhere. */
    public void setDrawValues(boolean enabled) {
    }
}
