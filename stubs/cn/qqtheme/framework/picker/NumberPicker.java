// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class NumberPicker extends WheelPicker {
    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    private final List<Integer> numbers = new ArrayList<>();
    private String label = "";
    private int selected;
    private WheelView wheel;
    private OnNumberPickListener listener;

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int start, int end, int step) {
        numbers.clear();
        for (int i = start; i <= end; i += step) {
            numbers.add(i);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Selects the given number (not an index). */
    public void setSelectedItem(int item) {
        selected = item;
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        List<String> items = new ArrayList<>();
        for (Integer n : numbers) {
            items.add(String.valueOf(n));
        }
        wheel = addWheel(row, items, Math.max(0, numbers.indexOf(selected)), label);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !numbers.isEmpty()) {
            int index = wheel.getSelectedIndex();
            listener.onNumberPicked(index, numbers.get(index));
        }
    }
}
