// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/** Year/month/day and hour/minute wheels kept inside their ranges (months are 1-based). */
final class DateWheels {
    final int[] start;
    final int[] end;
    final int[] selected;
    private WheelView year, month, day;

    DateWheels(int[] start, int[] end) {
        this.start = start;
        this.end = end;
        Calendar c = Calendar.getInstance();
        selected = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    private static int value(WheelView w) {
        return Integer.parseInt(w.getSelectedItem());
    }

    void addDate(WheelPicker picker, LinearLayout row) {
        year = picker.addWheel(row, range(start[0], end[0]), clamp(selected[0], start[0], end[0]) - start[0], "年");
        month = picker.addWheel(row, new ArrayList<String>(), 0, "月");
        day = picker.addWheel(row, new ArrayList<String>(), 0, "日");
        fillMonths(selected[1]);
        fillDays(selected[2]);
        year.setOnItemSelectListener(i -> {
            fillMonths(value(month));
            fillDays(value(day));
        });
        month.setOnItemSelectListener(i -> fillDays(value(day)));
    }

    private void fillMonths(int want) {
        int y = value(year);
        int lo = y == start[0] ? start[1] : 1;
        int hi = y == end[0] ? end[1] : 12;
        month.setItems(range(lo, hi), clamp(want, lo, hi) - lo);
    }

    private void fillDays(int want) {
        int y = value(year);
        int m = value(month);
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, 1);
        int lo = y == start[0] && m == start[1] ? start[2] : 1;
        int hi = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (y == end[0] && m == end[1]) {
            hi = Math.min(hi, end[2]);
        }
        day.setItems(range(lo, hi), clamp(want, lo, hi) - lo);
    }

    String[] pickedDate() {
        return new String[]{year.getSelectedItem(), month.getSelectedItem(), day.getSelectedItem()};
    }

    /** Hour and minute wheels; start/end hold {hour, minute} at index timeAt. */
    static WheelView[] addTime(WheelPicker picker, LinearLayout row, int[] start, int[] end, int timeAt, int[] selected) {
        int h = clamp(selected[timeAt], start[timeAt], end[timeAt]);
        WheelView hour = picker.addWheel(row, range(start[timeAt], end[timeAt]), h - start[timeAt], "时");
        WheelView minute = picker.addWheel(row, new ArrayList<String>(), 0, "分");
        WheelView.OnItemSelectListener fill = i -> {
            int hv = value(hour);
            int lo = hv == start[timeAt] ? start[timeAt + 1] : 0;
            int hi = hv == end[timeAt] ? end[timeAt + 1] : 59;
            int want = minute.getItems().isEmpty() ? selected[timeAt + 1] : value(minute);
            minute.setItems(range(lo, hi), clamp(want, lo, hi) - lo);
        };
        fill.onSelected(0);
        hour.setOnItemSelectListener(fill);
        return new WheelView[]{hour, minute};
    }
}
