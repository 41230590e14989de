/*
 * Fills the system-message list. getView binds each EntityMessageSystem into a reused row that
 * shows a sender label chosen by role, the message text, a date and an unread tip. Rows whose link
 * flag is 1 get a highlighted background and a detail button. That button opens
 * GOMessageSystemDetailActivity with the message's href, clears the row's tip, lowers the unread
 * system count held in GOMainActivity.mMessageCountInfo and logs an analytics event through
 * MobclickAgent. The list is set through setList and read by index.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMessageSystemDetailActivity;
import com.vellevan.ewalking.pro.entity.EntityMessageSystem;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GOMessageSystemAdapter extends BaseAdapter {

    private Context mContext;

    private List<EntityMessageSystem> list = new ArrayList<>();

    private int mRedTipMaxPosition;

    public GOMessageSystemAdapter(Context context, int maxPostion) {
        mContext = context;
        mRedTipMaxPosition = maxPostion;
    }

    /**
     * Stores the given list itself rather than a copy. Call notifyDataSetChanged afterwards so the
     * list view redraws.
     */
    public void setList(List<EntityMessageSystem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_message_system_item, null);
            view.setTag(new ViewHolder(view));
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final EntityMessageSystem entity = list.get(position);
        // Role 0 gets one fixed sender label, and every other role gets the organisation
        // administrator label.
        if (entity.getRole() == 0) {
            viewHolder.itemName.setText("一起走管理员");
        } else {
            viewHolder.itemName.setText("机构管理员");
        }
        // Both branches set the background and the detail visibility because a recycled row may
        // carry the other state. A row without a link hides the button, so a listener left from an
        // earlier bind can't be tapped.
        if (entity.getLink() == 1) {
            viewHolder.itemLinkContentLayout.setBackgroundResource(R.drawable.go_message_link_bag);
            viewHolder.itemDetailTv.setVisibility(View.VISIBLE);
            viewHolder.itemDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the href, under the extra key
                    // intent_system_message_detail_link.
                    Intent intent = new Intent(mContext, GOMessageSystemDetailActivity.class);
                    intent.putExtra("intent_system_message_detail_link", entity.getHref());
                    mContext.startActivity(intent);
                    // Opening the detail of an unread message marks it read and lowers the shared
                    // system-message count by one.
                    if (entity.isHasTip()) {
                        entity.setHasTip(false);
                        GOMainActivity.mMessageCountInfo.setSys_count(GOMainActivity.mMessageCountInfo.getSys_count() - 1);
                    }
                    // The analytics event fires on every tap, whether or not the message was
                    // unread.
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_SYSTEM_MESSAGE_ITEM");
                }
            });
        } else {
            viewHolder.itemLinkContentLayout.setBackgroundResource(R.color.white);
            viewHolder.itemDetailTv.setVisibility(View.GONE);
        }
        viewHolder.itemContentTv.setText(SpecialUtil.unicode2string(entity.content));
        // Seconds are converted to milliseconds. A message from today shows the hour format;
        // otherwise the month format is shown.
        if (TimeUtil.isToday(entity.getTime())) {
            viewHolder.itemDateTv.setText("" + TimeUtil.getTimeHaveHour(entity.getTime() * 1000L));
        } else {
            viewHolder.itemDateTv.setText("" + TimeUtil.getTimeHaveMonth(entity.getTime() * 1000L));
        }
        // The dot follows isHasTip, so once a detail tap clears the flag, the dot hides on the
        // next bind.
        if (entity.isHasTip()) {
            viewHolder.itemTipIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemTipIv.setVisibility(View.GONE);
        }
        // The title colour is set in code on every bind, the same for each message.
        viewHolder.mSystemMsgTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_4FC2D6));

        return view;
    }


    /**
     * Holds a row's child views, looked up once per inflated layout.
     */
    public static class ViewHolder {

        CircleImageView system_message_iv;

        View itemLinkContentLayout;

        TextView itemName;

        TextView itemDateTv;

        TextView itemContentTv;

        ImageView itemTipIv;

        TextView itemDetailTv;

        TextView mSystemMsgTitle;

        public ViewHolder(View view) {
            system_message_iv = (CircleImageView) view.findViewById(R.id.system_message_iv);
            itemName = (TextView) view.findViewById(R.id.system_message_name_tv);
            itemDateTv = (TextView) view.findViewById(R.id.sns_comment_share_iv);
            itemContentTv = (TextView) view.findViewById(R.id.system_message_content_tv);
            itemTipIv = (ImageView) view.findViewById(R.id.system_message_tip_iv);
            itemLinkContentLayout = view.findViewById(R.id.go_message_system_content_layout);
            itemDetailTv = (TextView) view.findViewById(R.id.go_message_system_detail_tv);
            mSystemMsgTitle = (TextView) view.findViewById(R.id.tv_system_message_title);
        }
    }

}
