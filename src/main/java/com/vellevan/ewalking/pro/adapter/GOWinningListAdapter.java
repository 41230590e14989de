/*
 * Feeds a ListView with winning entries. Each row shows when the prize was won, the winner's name,
 * the prize name and a round avatar. The time text switches format depending on whether the entry
 * is from today, and a missing icon falls back to a bundled boy avatar. Inflated rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOWinListItemResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

public class GOWinningListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference from the constructor and never replaced. It must be non-null because
     * getCount calls size on it directly.
     */
    private ArrayList<GOWinListItemResponse> infoList;

    public GOWinningListAdapter(Context context, ArrayList<GOWinListItemResponse> info) {
        this.mContext = context;
        this.infoList = info;
    }

    class ViewHolder {
        private TextView win_time_tv;
        private TextView win_name_tv;
        private TextView win_prize_name_tv;
        private CircleImageView win_item_icon_iv;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On a row's first use the layout is inflated and its four child views are cached in a new
        // holder; recycled rows take the holder from their tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.winlist_item, null);
            holder = new ViewHolder();
            holder.win_time_tv = (TextView) convertView.findViewById(R.id.win_time_tv);
            holder.win_name_tv = (TextView) convertView.findViewById(R.id.win_name_tv);
            holder.win_prize_name_tv = (TextView) convertView.findViewById(R.id.win_prize_name_tv);
            holder.win_item_icon_iv = (CircleImageView) convertView.findViewById(R.id.win_item_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The "today" check follows the clock and time zone at render time. date_at is in seconds
        // and is multiplied by 1000L, which is done in long so large values do not overflow int.
        // Only an entry from today shows the hour-only format.
        if (TimeUtil.isToday(infoList.get(position).getDate_at())) {
            holder.win_time_tv.setText("" + TimeUtil.getTimeHaveHour(infoList.get(position).getDate_at() * 1000L));
        } else {
            holder.win_time_tv.setText("" + TimeUtil.getTimeHaveSimpleMonth(infoList.get(position).getDate_at() * 1000L));
        }

        // Name and prize name are set on every bind so a recycled row never keeps text from an
        // earlier position.
        holder.win_name_tv.setText(infoList.get(position).getName());
        holder.win_prize_name_tv.setText(infoList.get(position).getPrize_name());

        // TextUtils.isEmpty treats both null and empty as missing, and those rows get icon_boy.
        // The else branch is needed because a recycled row still holds its previous image.
        if (!TextUtils.isEmpty(infoList.get(position).getIcon())) {
            SpecialUtil.setBoyHeadImageView(mContext, SpecialUtil.getAbsoIconURL(infoList.get(position).getIcon()), holder.win_item_icon_iv);
        } else {
            holder.win_item_icon_iv.setImageResource(R.drawable.icon_boy);
        }
        return convertView;
    }
}
