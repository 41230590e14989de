/*
 * Lists one row per history day, showing a data-source icon, the weekday and day strings, and that
 * day's step, calorie and minute figures. Data is supplied through setList after construction;
 * until then the list is empty and no rows appear. The source icon is picked from the
 * device-calculation flag first and then from the ds string. An empty ds hides the three figures
 * and shows a placeholder view in place of each.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityHistoryItemData;

import java.util.ArrayList;
import java.util.List;

public class GOHistoryListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before any data is set; setList replaces it wholesale.
     */
    private List<EntityHistoryItemData> mList = new ArrayList<>();

    private Context mContext;

    public GOHistoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference; the list must not be null, since getCount calls size
     * on it. Callers must call notifyDataSetChanged for the rows to refresh.
     */
    public void setList(List<EntityHistoryItemData> list){
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the grid adapters, returns the row's entity itself.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only new rows are inflated; recycled rows carry their holder as tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_history_week_item, null);

            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        final EntityHistoryItemData item = mList.get(position);
        // isDeviceCalc takes precedence: a device-calculated row gets the device icon even when ds
        // matches the fixed identifier below, and any other ds, empty ones included, gets the
        // phone icon.
        if (item.isDeviceCalc) {
            holder.itemDataSourceIv.setImageResource(R.drawable.go_step_device_icon);
        } else if("WEIXIN-370D9C01BAD9".equals(item.ds)) {
            holder.itemDataSourceIv.setImageResource(R.drawable.go_step_wx_icon);
        } else {
            holder.itemDataSourceIv.setImageResource(R.drawable.go_step_phone_icon);
        }
        holder.itemWeekTv.setText(item.week);
        holder.itemDayTv.setText(item.day);

        //如果没有数据源的数据
        if (TextUtils.isEmpty(item.ds)) {
            // All six views are set in both branches, because a recycled row may come from an
            // entry of the other kind.
            holder.itemStepTv.setVisibility(View.GONE);
            holder.itemCalIv.setVisibility(View.GONE);
            holder.itemMinuteIv.setVisibility(View.GONE);
            holder.itemPaceDataSourceNoIv.setVisibility(View.VISIBLE);
            holder.itemCalDataSourceNoIv.setVisibility(View.VISIBLE);
            holder.itemMinuteDataSourceNoIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemPaceDataSourceNoIv.setVisibility(View.GONE);
            holder.itemCalDataSourceNoIv.setVisibility(View.GONE);
            holder.itemMinuteDataSourceNoIv.setVisibility(View.GONE);
            holder.itemStepTv.setVisibility(View.VISIBLE);
            holder.itemCalIv.setVisibility(View.VISIBLE);
            holder.itemMinuteIv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string makes each number a CharSequence, so it is
            // displayed as text, e.g. a pace of 8000 shows as "8000", instead of being used as a
            // string resource id.
            holder.itemStepTv.setText(item.pace+"");
            holder.itemCalIv.setText(item.cal+"");
            holder.itemMinuteIv.setText(item.minute+"" );
        }
        return convertView;
    }

   /**
    * Holds the source icon, the two date texts, the three figure texts and their three placeholder
    * views, all looked up once per inflated row.
    */
   public static class ViewHolder {

        ImageView itemDataSourceIv;
        TextView itemWeekTv;
        TextView itemDayTv;

        TextView itemStepTv;
        TextView itemCalIv;
        TextView itemMinuteIv;

        View itemPaceDataSourceNoIv;
        View itemCalDataSourceNoIv;
        View itemMinuteDataSourceNoIv;

        public ViewHolder(View itemView){
            itemDataSourceIv = (ImageView) itemView.findViewById(R.id.item_data_source_iv);
            itemWeekTv = (TextView) itemView.findViewById(R.id.item_week_tv);
            itemDayTv = (TextView) itemView.findViewById(R.id.item_day_tv);

            itemStepTv = (TextView) itemView.findViewById(R.id.item_step_tv);
            itemCalIv = (TextView) itemView.findViewById(R.id.item_cal_tv);
            itemMinuteIv = (TextView) itemView.findViewById(R.id.item_minute_tv);

            itemPaceDataSourceNoIv = itemView.findViewById(R.id.item_step_no_data_view);
            itemCalDataSourceNoIv = itemView.findViewById(R.id.item_cal_no_data_view);
            itemMinuteDataSourceNoIv = itemView.findViewById(R.id.item_minute_no_data_view);
        }
    }
}
