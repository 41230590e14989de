/*
 * Binds a list of EntitySnsDetail comments to rows of go_fragment_sns_detail_item, filling name,
 * group, time, content and avatar for each position. The caller supplies the list through
 * setTodayRankList, and getView reads the entry at the requested position, reusing rows through a
 * ViewHolder kept in the view's tag. Content gets a reply prefix naming getAt_user when the
 * comment targets a user other than my_user_id, which only the three-argument constructor sets.
 * Tapping an avatar posts a Message with what 2 and the row index under INDEX to the supplied
 * Handler.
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
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntitySnsDetail;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class GOSnsDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Receives avatar-tap messages; only the two- and three-argument constructors set it.
     */
    private Handler handler;
    /**
     * Starts empty, so getCount returns 0 before any list has been supplied.
     */
    private List<EntitySnsDetail> mTodayRankList = new ArrayList<>();

    public GOSnsDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public GOSnsDetailAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    public GOSnsDetailAdapter(Context mContext, Handler handler, Integer my_user_id) {
        this.mContext = mContext;
        this.handler = handler;
        this.my_user_id = my_user_id;
    }

    /**
     * A null argument is ignored and the previous list stays. A non-null list is kept by
     * reference, and this method does not call notifyDataSetChanged itself.
     */
    public void setTodayRankList(List<EntitySnsDetail> listTodayRank) {
        if (listTodayRank != null) {
            this.mTodayRankList = listTodayRank;
        }
    }


    @Override
    public int getCount() {
        return mTodayRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTodayRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    /**
     * Compared against each comment's getAt_user_id to decide whether the reply prefix is shown.
     */
    private Integer my_user_id;

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A row is inflated only when no recycled view is offered. Recycled rows already carry
        // their ViewHolder in the tag, which spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_sns_detail_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final EntitySnsDetail entitySns = mTodayRankList.get(positions);

        mHolder.itemName.setText(entitySns.getName());

        // The comment time is in seconds and scaled to milliseconds for display (e.g. 1700000000
        // becomes 1700000000000). A comment from today shows the hour form, otherwise the month form.
        if (TimeUtil.isToday(entitySns.getTime())) {//今天
            mHolder.itemRightTimeTv.setText("" + TimeUtil.getTimeHaveHour(entitySns.getTime() * 1000L));
        } else {
            mHolder.itemRightTimeTv.setText("" + TimeUtil.getTimeHaveMonth(entitySns.getTime() * 1000L));
        }

        // The group name is wrapped in parentheses, for example group A is shown as (A).
        mHolder.itemDepartment.setText("(" + entitySns.getGroup_name() + ")");

        LogUtil.e("TAG", "entitySns.getAt_user_id()===" + entitySns.getAt_user_id());
        LogUtil.e("TAG", "my_user_id===" + my_user_id);
        // An at-user id of 0 means no reply target, so only the text is shown. Otherwise the
        // prefix appears only when the target differs from my_user_id: at id 7 with my_user_id 5
        // shows 回复<at_user>:<text>, while at id 5 shows the text alone.
        if (entitySns.getAt_user_id() != 0) {
            if (entitySns.getAt_user_id() != my_user_id.intValue()) {
                mHolder.itemContent.setText("回复" + entitySns.getAt_user() + ":" + SpecialUtil.unicode2string(entitySns.getContent()));
            } else {
                mHolder.itemContent.setText(SpecialUtil.unicode2string(entitySns.getContent()));
            }
        } else {
            mHolder.itemContent.setText(SpecialUtil.unicode2string(entitySns.getContent()));
        }

        // A non-empty icon path is turned into an absolute URL before loading. An empty one falls
        // back to the icon_boy drawable.
        if (!TextUtils.isEmpty(entitySns.getIcon())) {
            SpecialUtil.setBoyHeadImageView(mContext, SpecialUtil.getAbsoIconURL(entitySns.getIcon()), mHolder.itemIconIv);
        } else {
            mHolder.itemIconIv.setImageResource(R.drawable.icon_boy);
        }

        // The listener is replaced on every bind, so a recycled row always reports the position it
        // currently shows.
        mHolder.itemIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", positions);
                message.what = 2;
                message.setData(bundle);
                handler.sendMessage(message);

            }
        });

        return convertView;
    }

    public static class ViewHolder {
        View itemLayout;
        CircleImageView itemIconIv;
        TextView itemName;
        TextView itemDepartment;
        TextView itemContent;
        TextView itemRightTimeTv;

        /**
         * Looks up each child view once per inflated row, so binding needs no further searches.
         */
        public ViewHolder(View view) {
            itemLayout = view.findViewById(R.id.sns_detail_layout);

            itemIconIv = (CircleImageView) view.findViewById(R.id.sns_icon_iv);
            itemName = (TextView) view.findViewById(R.id.sns_name_tv);
            itemDepartment = (TextView) view.findViewById(R.id.sns_department_tv);

            itemContent = (TextView) view.findViewById(R.id.sns_content_tv);
            itemRightTimeTv = (TextView) view.findViewById(R.id.sns_comment_date_tv);

            itemContent = (TextView) view.findViewById(R.id.sns_content_tv);
        }
    }

}
