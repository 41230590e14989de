// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePicker extends WheelPicker {
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final DateWheels wheels;
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        wheels = new DateWheels(new int[]{y - 100, 1, 1}, new int[]{y + 20, 12, 31});
    }

    public void setRangeStart(int year, int month, int day) {
        wheels.start[0] = year;
        wheels.start[1] = month;
        wheels.start[2] = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        wheels.end[0] = year;
        wheels.end[1] = month;
        wheels.end[2] = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        wheels.selected[0] = year;
        wheels.selected[1] = month;
        wheels.selected[2] = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        wheels.addDate(this, row);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener instanceof OnYearMonthDayPickListener) {
            String[] d = wheels.pickedDate();
            ((OnYearMonthDayPickListener) listener).onDatePicked(d[0], d[1], d[2]);
        }
    }
}
