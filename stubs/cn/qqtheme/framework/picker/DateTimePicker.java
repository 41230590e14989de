// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.qqtheme.framework.widget.WheelView;

/** Picks year, month, day, hour (0-23) and minute. */
public class DateTimePicker extends WheelPicker {
    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final DateWheels wheels;
    private WheelView[] time;
    private OnDateTimePickListener listener;

    /**
     * This stub ignores timeMode, so the hour wheel always lists 0-23, whereas the library's
     * DateTimePicker uses this mode to choose between 24-hour and 12-hour hours.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        wheels = new DateWheels(new int[]{y - 100, 1, 1, 0, 0}, new int[]{y + 20, 12, 31, 23, 59});
    }

    public void setDateRangeStart(int year, int month, int day) {
        wheels.start[0] = year;
        wheels.start[1] = month;
        wheels.start[2] = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        wheels.end[0] = year;
        wheels.end[1] = month;
        wheels.end[2] = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        wheels.start[3] = hour;
        wheels.start[4] = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        wheels.end[3] = hour;
        wheels.end[4] = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        int[] s = wheels.selected;
        s[0] = year;
        s[1] = month;
        s[2] = day;
        s[3] = hour;
        s[4] = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        wheels.addDate(this, row);
        time = DateWheels.addTime(this, row, wheels.start, wheels.end, 3, wheels.selected);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener instanceof OnYearMonthDayTimePickListener) {
            String[] d = wheels.pickedDate();
            ((OnYearMonthDayTimePickListener) listener).onDateTimePicked(d[0], d[1], d[2],
                    time[0].getSelectedItem(), time[1].getSelectedItem());
        }
    }
}
