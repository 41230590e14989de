/*
 * Renders a map-match ranking list, one row per entry in list order, with the row index deciding
 * the medal image or rank number. A type fixed in the constructor steers getView. It chooses
 * person or team display, step counts, percentages or a bare value for type 100, and whether
 * avatar taps reach the Handler. Progress values come from totals read from the app's preference
 * manager at each bind, and the current user's row can fall back to the profile in GOConstants.
 * Views are recycled through a ViewHolder kept in each row's tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

import totem.util.LogUtil;

public class GOMapMatchRankAdapter extends BaseAdapter {
    private Context context;
    /**
     * One type for all rows: 3 and 4 are team rows, 1 and 3 show steps, 1 and 2 wire avatar taps,
     * and 100 shows the bare value without a group name.
     */
    private int type;
    /**
     * Kept by reference, so getView reads the caller's current contents; a null list fails in
     * getCount.
     */
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list;
    /**
     * Not read in getView, where a local of the same name is filled from preferences.
     */
    private int totalDay;//比赛周期
    /**
     * Gets one Message per avatar tap, with the row index under "INDEX" in its data Bundle.
     */
    private Handler handler;
    public GOMapMatchRankAdapter(Context context, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list, int type, int totalDay,Handler handler) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.totalDay = totalDay;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The result is list.size() whether or not the list is empty.
        if (list.size() > 0) {
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its children cached in the tag, while a recycled view brings
        // its holder back, so each bind must set every field again.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.map_rank_item_layout, null);
            holder.my_rank_item_tv = (TextView) convertView.findViewById(R.id.my_rank_item_tv);
            holder.map_rank_item_iv = (ImageView) convertView.findViewById(R.id.map_rank_item_iv);
            holder.map_rank_name_item_tv = (TextView) convertView.findViewById(R.id.map_rank_name_item_tv);
            holder.map_rank_group_item_tv = (TextView) convertView.findViewById(R.id.map_rank_group_item_tv);
            holder.map_rank_pace_item_tv = (TextView) convertView.findViewById(R.id.map_rank_pace_item_tv);
            holder.map_rank_icon_item_iv = (CircleImageView) convertView.findViewById(R.id.map_rank_icon_item_iv);
            holder.progress_value = (ProgressBar) convertView.findViewById(R.id.progress_value);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //判断是不是第一名
        if (position==0) {
            // Row 0 is highlighted; the else branch resets a recycled view that was once row 0.
            convertView.setBackgroundResource(R.drawable.bg_map_rank_item1);
        }else {
            convertView.setBackgroundResource(R.color.white_90);
        }

        //icon
        if (type!=3 && type !=4) {
            holder.map_rank_group_item_tv.setVisibility(View.VISIBLE);
            holder.map_rank_name_item_tv.setText(list.get(position).getName());

            //设置组名
            holder.map_rank_group_item_tv.setText(list.get(position).getGroup_name());

            if (!TextUtils.isEmpty(list.get(position).getIcon())){
                SpecialUtil.setBoyHeadImageView(context, SpecialUtil.getAbsoIconURL(list.get(position).getIcon()),holder.map_rank_icon_item_iv);
            }else {
                // Only the row whose user id equals GOConstants.uid reads GOConstants.userInfo,
                // which must be set by then.
                if (GOConstants.uid.equals(list.get(position).getUser_id())){
                    if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
                        // Sex 0 chooses the girl image and any other value the boy image.
                        if (GOConstants.userInfo.getSex() == 0){
                            //是女生
                            SpecialUtil.setGirlHeadImageView(context, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()),holder.map_rank_icon_item_iv);
                        }else {
                            //是男生
                            SpecialUtil.setBoyHeadImageView(context, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()),holder.map_rank_icon_item_iv);
                        }
                    }else {
                        if (GOConstants.userInfo.getSex() == 0){
                            //是女生
                            holder.map_rank_icon_item_iv.setImageResource(R.drawable.icon_girl);
                        }else {
                            //是男生
                            holder.map_rank_icon_item_iv.setImageResource(R.drawable.icon_boy);
                        }
                    }
                }else {
                    holder.map_rank_icon_item_iv.setImageResource(R.drawable.icon_boy);
                }
            }
        }else {
            //团队
            holder.map_rank_group_item_tv.setVisibility(View.GONE);
            holder.map_rank_name_item_tv.setText(list.get(position).getName());

            //团队图像
            if (!TextUtils.isEmpty(list.get(position).getIcon())){
                SpecialUtil.setGroupHeadImageView(context, SpecialUtil.getAbsoIconURL(list.get(position).getIcon()),holder.map_rank_icon_item_iv);
            }else {
                holder.map_rank_icon_item_iv.setImageResource(R.drawable.icon_group);
            }
        }

        //设置百分比进度和数字
        if (type==1 || type ==3) {
            holder.map_rank_pace_item_tv.setText(NumberUtil.dfStepNumberByWan(list.get(position).getValue() + ""));
            //步数进度
            int mapTotalPace = GOApp.getPreferenceManager().getMapTotalPace(1000000);
            LogUtil.e("里程赛","==getValue="+list.get(position).getValue());
            // A total below 1 gives progress 0 and keeps the division from dividing by zero.
            if (mapTotalPace < 1){
                holder.progress_value.setProgress(0);
            }else {
                // The value must be an integer string; the int arithmetic truncates the result.
                int theRestPace = ((Integer.parseInt(list.get(position).getValue()) * 100) / mapTotalPace);
                holder.progress_value.setProgress(theRestPace);
            }
        }else {
            // Type 100 hides the group name that the person branch showed and prints the value as
            // is; the other non-step types add a percent sign.
            if (type == 100) {
                holder.map_rank_group_item_tv.setVisibility(View.GONE);
                holder.map_rank_pace_item_tv.setText(list.get(position).getValue() + "");
            } else {
                holder.map_rank_pace_item_tv.setText(list.get(position).getValue() + "%");
            }
            //先去sp里面获取已经走过的天数
            int totalDay = GOApp.getPreferenceManager().getMapTotalDay(100);
            int nowDay = GOApp.getPreferenceManager().getMapNowDay(100);
            if (totalDay <1){
                holder.progress_value.setProgress(0);
            }else {
                // nowDay * value / totalDay in float, truncated; day 5 of 10 with value 80 gives
                // 40.
                holder.progress_value.setProgress((int)((((float)nowDay) * (Float.parseFloat(list.get(position).getValue()))) / ((float)totalDay)));
            }
        }

        //设置前三位
        if (position > 2) {
            holder.map_rank_item_iv.setVisibility(View.GONE);
            holder.my_rank_item_tv.setText((position + 1) + "");
        }else {
            holder.map_rank_item_iv.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_first);
            }else if (position == 1) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_second);
            } else if (position == 2) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_third);
            }
        }

        holder.map_rank_name_item_tv.setText(list.get(position).getName());
        //点击头像把位置发给handler
        if (type==2 ||type==1){
        holder.map_rank_icon_item_iv.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Bundle bundle=new Bundle();
                Message msg=new Message();
                bundle.putInt("INDEX",position);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        }
        // The bar is hidden on every row after its progress has been set.
        holder.progress_value.setVisibility(View.INVISIBLE);
        return convertView;
    }
    class ViewHolder  {
        ImageView map_rank_item_iv;  //前三个成绩的图标
        TextView my_rank_item_tv;
        TextView map_rank_name_item_tv;  //姓名
        TextView map_rank_group_item_tv; // 组名
        TextView map_rank_pace_item_tv; //步数
        CircleImageView map_rank_icon_item_iv; //头像
        ProgressBar progress_value;
    }
}
