// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.qqtheme.framework.widget.WheelView;

/** Picks hour (0-23) and minute. */
public class TimePicker extends WheelPicker {
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final int[] start = {0, 0};
    private final int[] end = {23, 59};
    private final int[] selected = new int[2];
    private WheelView[] time;
    private OnTimePickListener listener;

    /**
     * This stub ignores mode, so hours always run 0-23, whereas the library uses it to choose
     * between 24-hour and 12-hour hours.
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
        Calendar c = Calendar.getInstance();
        selected[0] = c.get(Calendar.HOUR_OF_DAY);
        selected[1] = c.get(Calendar.MINUTE);
    }

    public void setRangeStart(int hour, int minute) {
        start[0] = hour;
        start[1] = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        end[0] = hour;
        end[1] = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selected[0] = hour;
        selected[1] = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        time = DateWheels.addTime(this, row, start, end, 0, selected);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimePicked(time[0].getSelectedItem(), time[1].getSelectedItem());
        }
    }
}
