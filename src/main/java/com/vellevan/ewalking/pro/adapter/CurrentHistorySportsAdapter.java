/*
 * List adapter for sport records. Each row shows one StepRecord's date, start and end clock times,
 * sport name, duration, distance, calories and step count. Rows live in stepRecords, which starts
 * empty and has no setter, so callers edit the list returned by getStepRecords and then notify the
 * adapter. Sport names are matched against GOConstants.sportsTypeXmls, which is read when the
 * adapter is constructed.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.SportsCalendarResponse;
import com.vellevan.ewalking.pro.util.DistanceUtil;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CurrentHistorySportsAdapter extends BaseAdapter {

    private Activity activity;
    private List<SportsCalendarResponse.StepRecord> stepRecords = new ArrayList<>();
    /**
     * Formats start and end clock times in 24-hour form, using the default time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private NumberFormat numberFormat;

    private List<SportsTypeUtil.SportsTypeXml> sportsTypeXmls;

    public CurrentHistorySportsAdapter(Activity activity) {
        this.activity = activity;
        // With no grouping and at most two fraction digits, a calorie value of 1234.567 prints as
        // "1234.57".
        numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumFractionDigits(2);
        // Held by reference, so it must be non-null before getView runs the name lookup.
        sportsTypeXmls = GOConstants.sportsTypeXmls;
    }

    @Override
    public int getCount() {
        return stepRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return stepRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_history_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Both views are reached through the holder cached in the tag, whether the row is new or
        // recycled.
        SportsCalendarResponse.StepRecord record = stepRecords.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvDate.setText(record.getDate());
        // The end time is start plus length in seconds, e.g. a start of 3600 and a length of 1800
        // give 5400.
        long endTime = record.getStart_time() + record.getLength();
        viewHolder.tvTime.setText(timeFormat.format(TimeUtil.getDateFromSeconds(record.getStart_time())) + " - " + timeFormat.format(TimeUtil.getDateFromSeconds(endTime)));
        viewHolder.tvSportName.setText(getSportsTypeName(record.getSports_type()));
        viewHolder.tvTimeUsed.setText(getTimeUsedStr(record.getLength()));
        // Distance is the step count from getPace times GOConstants.stepSize; e.g. 1500 steps with
        // a step size of 0.6 give 900, which uses the meter string.
        viewHolder.tvDistance.setText(getDistanceStr(record.getPace() * GOConstants.stepSize));

        // The calorie number is formatted first, and then the unit string resource is appended.
        viewHolder.tvBurn.setText(numberFormat.format(record.getCalorie()) + activity.getString(R.string.qianka));
        viewHolder.tvStepNumber.setText(String.valueOf(record.getPace()));
        return convertView;
    }

    private class ViewHolder {
        TextView tvDate;
        TextView tvTime;
        TextView tvSportName;
        TextView tvTimeUsed;
        TextView tvDistance;
        TextView tvBurn;
        TextView tvStepNumber;

        public ViewHolder(View view) {
            tvDate = view.findViewById(R.id.tv_date);
            tvTime = view.findViewById(R.id.tv_time);
            tvSportName = view.findViewById(R.id.tv_sport_name);
            tvTimeUsed = view.findViewById(R.id.tv_time_used);
            tvDistance = view.findViewById(R.id.tv_distance);
            tvBurn = view.findViewById(R.id.tv_burn);
            tvStepNumber = view.findViewById(R.id.tv_step_number);
        }
    }

    /**
     * Turns seconds into m'ss" with minutes padded to at least two digits: 65 gives 01'05", 605
     * gives 10'05", and 3700 gives 61'40" because minutes are never rolled into hours.
     */
    private String getTimeUsedStr(long length) {
        long min = length / 60;
        long sec = length % 60;
        if (min < 10) {
            if (sec < 10) {
                return "0" + min + "'0" + sec + "\"";
            } else {
                return "0" + min + "'" + sec + "\"";
            }
        } else {
            if (sec < 10) {
                return "" + min + "'0" + sec + "\"";
            } else {
                return "" + min + "'" + sec + "\"";
            }
        }
    }

    /**
     * Values below 1000 use the meter string; 1000 and above, the boundary included, use the mile
     * string from DistanceUtil.getMileStr.
     */
    private String getDistanceStr(double distance) {
        if (distance < 1000) {
            return activity.getString(R.string.sport_n_distance_meter, DistanceUtil.getDistanceStr(distance));
        } else {
            return activity.getString(R.string.sport_n_distance_mile, DistanceUtil.getMileStr(distance));
        }
    }

    /**
     * Scans the list in order and returns the first matching name, or "" when no type matches;
     * sportsType must not be null, since equals is called on it.
     */
    private String getSportsTypeName(String sportsType) {
        for (SportsTypeUtil.SportsTypeXml xml : sportsTypeXmls) {
            if (sportsType.equals(xml.getType())) {
                return xml.getName();
            }
        }
        return "";
    }

    /**
     * Returns the adapter's live list, so a caller's changes go straight into the rows that are
     * shown.
     */
    public List<SportsCalendarResponse.StepRecord> getStepRecords() {
        return stepRecords;
    }
}
