/*
 * Shows ranking rows for a map match, each with a rank, name, group, score, avatar and progress
 * bar. The type given at construction chooses how score and progress are computed. Types 1 and 3
 * compare the value with a stored total; any other type scales a percentage by the share of
 * elapsed days, read from the preference manager. Tapping an avatar sends the supplied Handler a
 * message whose bundle holds the row position under INDEX. Ranks 1 to 3 also show a medal image.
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
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

import totem.util.LogUtil;

public class GOMapMatchGroupRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and must not be null, since getCount calls size on it directly.
     */
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list;
    /**
     * Selects the scoring mode: 1 and 3 compare against a stored total, any other value uses
     * percentages and days.
     */
    private int type;
    /**
     * Receives a message for every avatar tap; the receiver reads the row position from the INDEX
     * bundle key.
     */
    private Handler handler;
    private int index;

    public GOMapMatchGroupRankAdapter(Context context, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list,
                                      Handler handler, int type) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (list.size() > 0)
            return list.size();
        return 0;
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
        // A new row gets its holder filled here and stored as its tag; recycled rows read the
        // holder back.
        if (convertView == null) {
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The medal view is hidden first and shown again below only for ranks 1 to 3, so a
        // recycled row does not keep the medal of its previous rank.
        holder.map_rank_item_iv.setVisibility(View.GONE);
        holder.my_rank_item_tv.setText(list.get(position).getRank() + "");
        holder.map_rank_name_item_tv.setText(list.get(position).getName());
        holder.map_rank_group_item_tv.setText(list.get(position).getGroup_name());
        holder.map_rank_pace_item_tv.setText(list.get(position).getValue());
        // A null or empty icon path falls back to the bundled default avatar; otherwise
        // SpecialUtil loads the absolute URL into the circle view.
        if (!TextUtils.isEmpty(list.get(position).getIcon()))
            SpecialUtil.setBoyHeadImageView(context, SpecialUtil.getAbsoIconURL(list.get(position).getIcon()), holder.map_rank_icon_item_iv);
        else
            holder.map_rank_icon_item_iv.setImageResource(R.drawable.icon_boy);
        index = position;
        // The listener captures this bind's position and is replaced on each bind, so a recycled
        // row reports its current position.
        holder.map_rank_icon_item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries no what code, so its only payload is the position in the
                // bundle.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", position);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // Types 1 and 3 replace the raw text set above with NumberUtil's formatting, and the
        // progress is the value as a percentage of the total, which is read with 1000000 as its
        // argument.
        if(type == 1 || type == 3) {
            holder.map_rank_pace_item_tv.setText(NumberUtil.dfStepNumberByWan(list.get(position).getValue() + ""));
            int Total = GOApp.getPreferenceManager().getMapTotalPace(1000000);
            LogUtil.e("里程赛", "==getValue="+list.get(position).getValue());
            // A total below 1 gives zero progress, which also keeps the division below from
            // dividing by zero.
            if (Total < 1) {
                holder.progress_value.setProgress(0);
            } else {
                // The value must parse as an integer, and integer arithmetic truncates; e.g. 25000
                // against a total of 100000 gives 25000 * 100 / 100000 = 25.
                int value = Integer.parseInt(list.get(position).getValue()) * 100 / Total;
                holder.progress_value.setProgress(value);
            }
        }else{
            // Other types take the value as a completion percentage and scale it by the elapsed
            // share of days; e.g. a value of 80 on day 5 of 10 gives (int) (5 * 80.0 / 10) = 40.
            int TotalDay = GOApp.getPreferenceManager().getMapTotalDay(100);
            int NowDay = GOApp.getPreferenceManager().getMapNowDay(100);
            if (TotalDay < 1) {
                holder.progress_value.setProgress(0);
            } else {
                int value = (int) (NowDay * Float.parseFloat(list.get(position).getValue()) / TotalDay);
                holder.progress_value.setProgress(value);
            }
            // The text shows the raw value with a percent sign, not the scaled progress.
            holder.map_rank_pace_item_tv.setText(list.get(position).getValue() + "%");
        }
        // Ranks above 3 show only the number; for ranks 1, 2 and 3 the medal view is made visible
        // and given the first, second or third medal image.
        if (list.get(position).getRank() > 3) {
            holder.map_rank_item_iv.setVisibility(View.GONE);
            holder.my_rank_item_tv.setText(list.get(position).getRank() + "");
        } else {
            holder.map_rank_item_iv.setVisibility(View.VISIBLE);
            if (list.get(position).getRank() == 1) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_first);
            } else if (list.get(position).getRank() == 2) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_second);
            } else if (list.get(position).getRank() == 3) {
                holder.map_rank_item_iv.setImageResource(R.drawable.img_third);
            }

        }

        return convertView;
    }

    /**
     * Filled once in getView for each inflated row and reused through the row's tag.
     */
    class ViewHolder {
        TextView my_rank_item_tv;
        TextView map_rank_name_item_tv;
        ImageView map_rank_item_iv; //单前排名
        TextView map_rank_group_item_tv; //组名
        TextView map_rank_pace_item_tv;  //步数
        CircleImageView map_rank_icon_item_iv;//头像
        ProgressBar progress_value;//进度
    }
}
