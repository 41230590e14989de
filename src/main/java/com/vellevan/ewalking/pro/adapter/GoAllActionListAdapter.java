/*
 * Binds a list of ActionBean entries to rows of the item_go_allaction layout for an AdapterView.
 * getView inflates a row only when no recycled view is offered and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills in the title, place, start time and icon, a
 * status badge chosen from the bean's numeric status, an all-member badge and a price label. The
 * adapter keeps the caller's list reference as given, so later edits to that list show up once the
 * caller notifies the adapter.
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
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoAllActionListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, read on every getCount and getView call; positions index straight into
     * it.
     */
    private List<ActionBean> mDatas;

    public GoAllActionListAdapter(Context context, List<ActionBean> datas) {
        super();
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 by either branch.
        return (mDatas.size() > 0) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_go_allaction, null);
            // The holder is built once per inflated view and reused through the tag, so
            // findViewById runs only on first inflation.
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ActionBean bean = mDatas.get(position);
        // A recycled view already carries the holder set above, so the cast holds for any row this
        // adapter produced.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.itemName.setText(bean.getTitle());
        // Place and time are prefixed with their Chinese labels and a full-width colon.
        holder.actionAddress.setText("地点：" + bean.getAddress());
        holder.actionTime.setText("时间：" + bean.getStart_at());
        SpecialUtil.setActionImageView(mContext, bean.getIcon_url(), holder.actionPic);
        // Status 0 is waiting, 1 in progress and 2 ended; any other value leaves the badge and the
        // all-member label as they were on the recycled view.
        if (bean.getStatus() == 0) { //待开始
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.custom_title_color));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_corner_boming);
            holder.actionStatus.setText("待开始");
            // An If_all_user of 1 shows the all-member label; waiting and in-progress rows use the
            // start icon, and ended rows use the end icon.
            if (bean.getIf_all_user() == 1) { //全员参与
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_start));
            } else {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            }
        } else if (bean.getStatus() == 1) {  //进行中
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.custom_title_color));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_corner_boming);
            holder.actionStatus.setText("进行中");
            if (bean.getIf_all_user() == 1) { //全员参与
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_start));
            } else {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            }
        } else if (bean.getStatus() == 2) {  //已结束
            holder.actionStatus.setText("已结束");
            // Ended events switch to grey text and a different background shape, unlike the two
            // active states, which share one style.
            holder.actionStatus.setTextColor(mContext.getResources().getColor(R.color.color_e6e6e6));
            holder.actionStatus.setBackgroundResource(R.drawable.shape_exit_xh);
            if (bean.getIf_all_user() == 1) { //全员参与
                holder.tvJoinNoMember.setVisibility(View.VISIBLE);
                holder.tvJoinNoMember.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_status_end));
            } else {
                holder.tvJoinNoMember.setVisibility(View.GONE);
            }
        }

        // The price label is hidden when the string is null or empty or parses to zero or less,
        // and isEmpty short-circuits so parsing only runs on non-empty text. For example, "0.00"
        // parses to 0.0 and hides the label, while "12.50" shows ¥ followed by NumberUtil's
        // formatting. The negated comparison also hides NaN.
        if (TextUtils.isEmpty(bean.getPrice()) || !(Double.parseDouble(bean.getPrice()) > 0)) {
            holder.tvPayNumber.setVisibility(View.GONE);
        } else {
            holder.tvPayNumber.setVisibility(View.VISIBLE);
            holder.tvPayNumber.setText("¥" + NumberUtil.getPrettyNumber(bean.getPrice()));
        }

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        ImageView actionPic;
        TextView itemName;
        TextView actionTime;
        TextView tvJoinNoMember;
        TextView actionAddress;
        TextView actionStatus;
        TextView tvPayNumber;

        /**
         * Maps each field to its id in item_go_allaction; tvPayNumber is the price label.
         */
        public ViewHolder(View convertView) {
            itemName = (TextView) convertView.findViewById(R.id.tv_title);
            actionTime = (TextView) convertView.findViewById(R.id.tv_time);
            actionAddress = (TextView) convertView.findViewById(R.id.tv_address);
            actionStatus = (TextView) convertView.findViewById(R.id.tv_action_status);
            actionPic = (ImageView) convertView.findViewById(R.id.iv_goaction);
            tvJoinNoMember = (TextView) convertView.findViewById(R.id.tv_join_nomember);
            tvPayNumber = (TextView) convertView.findViewById(R.id.tv_pay_number);

        }

    }
}
