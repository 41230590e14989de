// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

/** A popup whose centre is a row of wheels. */
public abstract class WheelPicker extends ConfirmPopup {
    private boolean useWeight = true;
    private boolean cycleDisable = true;
    private boolean dividerVisible = true;
    private int dividerColor = 0xFF83CDE6;
    private int offset = 3;
    private int textColor = 0xFF0288CE;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    /** Wheels share the width equally (true) or take only the width they need (false). */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    /** Number of items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    protected WheelView addWheel(LinearLayout row, List<String> items, int selected, String label) {
        WheelView wheel = new WheelView(activity);
        wheel.setOffset(offset);
        wheel.setCycleDisable(cycleDisable);
        wheel.setDividerVisible(dividerVisible);
        wheel.setDividerColor(dividerColor);
        wheel.setTextColor(textColor);
        wheel.setLabel(label);
        wheel.setItems(items, selected);
        // With useWeight off, each wheel here is a fixed 80 dp wide, whereas the library's wheels
        // wrap their content.
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(cn.qqtheme.framework.util.ConvertUtils.toPx(activity, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, lp);
        return wheel;
    }

    protected LinearLayout makeRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER);
        return row;
    }
}
