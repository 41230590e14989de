/*
 * Feeds a ListView with activity entries, each showing title, start time, address, cover image and
 * a status label. The mode string given at construction picks the row buttons: in manager mode
 * edit and delete show and view is hidden, and in any other mode the reverse. Tapping delete does
 * not change the list here. It posts a message with what 1 and the row position under
 * GoActionListActivity.INDEX to the handler from the constructor, and whoever handles that message
 * does the removal.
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
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GoActionListActivity;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

/**活动adapter*/
public class GoActionListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActionBean> mDatas;
    /**
     * Compared with GOConstants.DETAILS_TYPE_MANAGER on each bind to decide which buttons a row
     * shows.
     */
    private String mFlag;
    /**
     * Receives delete requests, so it must be non-null before any delete button is tapped.
     */
    private Handler mHander;

    public GoActionListAdapter(Context mContext, List<ActionBean> datas, String flag , Handler hander) {
        this.mContext = mContext;
        this.mDatas = datas;
        this.mFlag = flag;
        this.mHander = hander;
    }

    @Override
    public int getCount() {
        // Yields the size, or 0 when the list is empty; mDatas itself must be non-null.
        if (mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_go_actionlist, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ActionBean actionBean = mDatas.get(position);
        holder.itemName.setText(actionBean.getTitle());
        // TextUtils.equals tolerates null, so a null flag simply selects the non-manager button
        // set.
        if (TextUtils.equals(GOConstants.DETAILS_TYPE_MANAGER, mFlag)) {
            holder.mTvLookAction.setVisibility(View.GONE);
            holder.mTvEditAction.setVisibility(View.VISIBLE);
            holder.mTvDelAction.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLookAction.setVisibility(View.VISIBLE);
            holder.mTvEditAction.setVisibility(View.GONE);
            holder.mTvDelAction.setVisibility(View.GONE);
        }
        // Time and address get Chinese label prefixes, and the values are shown as received.
        holder.mTvTime.setText("时间:"+actionBean.getStart_at());
        holder.mTvAddress.setText("地点:"+actionBean.getAddress());
        SpecialUtil.setActionImageView(mContext, actionBean.getIcon_url(), holder.mIvActionPic);
        // Only statuses 0, 1 and 2 set a label. Any other value leaves whatever text the row
        // already had: the previous bind's on a recycled row, or the layout default on a new one.
        if (actionBean.getStatus() == 0) {
        	holder.mTvActionStatus.setText("待开始");
		} else if (actionBean.getStatus() == 1) {
			holder.mTvActionStatus.setText("进行中");
		} else if (actionBean.getStatus() == 2) {
			holder.mTvActionStatus.setText("已结束");
		} 
        // The listener is replaced on every bind, and position is final, so a click reports the
        // position this row was last bound to.
        holder.mTvDelAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // obtainMessage takes a pooled Message tied to this handler, and the bundle
                // carries the index.
                Message msg =  mHander.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt(GoActionListActivity.INDEX,position);
                msg.setData(bundle);
                msg.what = 1;
                mHander.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Finds the row's views once; getView reuses them from the tag.
     */
    public static class ViewHolder {
        TextView itemName;
        TextView mTvDelAction;
        TextView mTvEditAction;
        TextView mTvLookAction;
        TextView mTvTime;
        TextView mTvAddress;
        TextView mTvActionStatus;
        ImageView mIvActionPic;

        public ViewHolder(View view){
            itemName = view.findViewById(R.id.tv_title);
            mTvDelAction = view.findViewById(R.id.tv_action_del);
            mTvEditAction = view.findViewById(R.id.tv_action_edit);
            mTvLookAction = view.findViewById(R.id.tv_lookaction);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvAddress = view.findViewById(R.id.tv_address);
            mTvActionStatus = view.findViewById(R.id.tv_action_status);
            mIvActionPic = view.findViewById(R.id.iv_goassociation);
        }
    }
}
