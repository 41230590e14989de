/*
 * Binds ActionBean entries to item_go_allaction rows, but takes the status badge from one string
 * passed to the constructor, so every row of one adapter shows the same badge. "wait" gives the
 * waiting badge, "start" the in-progress badge, and any other string, null included, the ended
 * badge. The all-member label appears for any If_all_user other than 0, and no price is bound.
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

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoReadyActionsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActionBean> mDatas;
    /**
     * Set once in the constructor; no method here changes it, so showing another status takes a
     * new adapter.
     */
    private String mActionStatus;

    public GoReadyActionsListAdapter(Context context, List<ActionBean> mDatas, String status) {
        super();
        this.mContext = context;
        this.mDatas = mDatas;
        this.mActionStatus = status;
    }

    @Override
    public int getCount() {
        // Size of the caller's list; 0 when it is empty.
        return (mDatas.size() > 0) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Shares its layout with GoAllActionListAdapter, but this holder leaves the price view
            // untouched.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_go_allaction, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Recycled rows already carry the holder, so view lookups happen only once per row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ActionBean bean = mDatas.get(position);
        holder.itemName.setText(bean.getTitle());
        // Uses an ASCII colon after the Chinese label, where GoAllActionListAdapter uses a
        // full-width one.
        holder.actionAddress.setText("地点:" + bean.getAddress());
        holder.actionTime.setText("时间:" + bean.getStart_at());
        SpecialUtil.setActionImageView(mContext, bean.getIcon_url(), holder.actionPic);
        // The comparison is null-safe, and a null status matches neither string and falls through
        // to the ended branch.
        if (TextUtils.equals(mActionStatus, "wait")) { //待开始
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.custom_title_color));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_corner_boming);
            holder.actionStatus.setText("待开始");
            // The test is against 0 rather than 1, so values such as 2 also show the label.
            if (bean.getIf_all_user() == 0) {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            } else {
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_start));
            }

        } else if (TextUtils.equals(mActionStatus, "start")) { //进行中
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.custom_title_color));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_corner_boming);
            holder.actionStatus.setText("进行中");
            if (bean.getIf_all_user() == 0) {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            } else {
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_start));
            }
        } else {
            // Ended styling: grey text, a different background shape and the end icon.
            holder.actionStatus.setText("已结束");
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.color_e6e6e6));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_exit_xh);
            if (bean.getIf_all_user() == 0) {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            } else {
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_end));
            }

        }
        return convertView;
    }

    /**
     * Caches a row's views; unlike the holder in GoAllActionListAdapter, it has no price field.
     */
    public static class ViewHolder {
        ImageView actionPic;
        TextView itemName;
        TextView actionTime;
        TextView tvJoinNoMember;
        TextView actionAddress;
        TextView actionStatus;

        public ViewHolder(View convertView) {
            itemName = (TextView) convertView.findViewById(R.id.tv_title);
            actionTime = (TextView) convertView.findViewById(R.id.tv_time);
            actionAddress = (TextView) convertView.findViewById(R.id.tv_address);
            actionStatus = (TextView) convertView.findViewById(R.id.tv_action_status);
            actionPic = (ImageView) convertView.findViewById(R.id.iv_goaction);
            tvJoinNoMember = (TextView) convertView.findViewById(R.id.tv_join_nomember);

        }

    }
}
