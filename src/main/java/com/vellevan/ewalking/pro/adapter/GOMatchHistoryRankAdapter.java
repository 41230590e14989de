/*
 * Lists past match rankings: each row shows a team or person icon, the user's rank, the total
 * count and the entry name. The constructor copies the given items into the adapter's own list, so
 * later changes to the caller's list are not seen. Rows reuse their child views through a
 * ViewHolder built from the inflated row.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoHistoryRankItemResponse;

import java.util.ArrayList;
import java.util.List;

public class GOMatchHistoryRankAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * The adapter owns this copy; it starts empty, so a null input yields zero rows.
     */
    private List<GoHistoryRankItemResponse> mMyPrizeList = new ArrayList<>();

    public GOMatchHistoryRankAdapter(Activity context, List<GoHistoryRankItemResponse> list) {
        mContext = context;
        if (list != null) mMyPrizeList.addAll(list);
    }

    @Override
    public int getCount() {
        if (mMyPrizeList.size() > 0) {
            return mMyPrizeList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mMyPrizeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.map_match_history_list, null);
            // The holder is built only with a new view; recycled views carry it in their tag,
            // which the next line reads in both cases.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final GoHistoryRankItemResponse item = mMyPrizeList.get(position);

        // is_team of 1 shows the company icon and any other value the boy icon, set as the
        // background, not the image.
        viewHolder.mRankTypeIv.setBackgroundResource(item.getIs_team() == 1 ? R.drawable.icon_company : R.drawable.icon_boy);
        // The numbers are joined with "" so setText gets a String; an int would be taken as a
        // string resource id.
        viewHolder.mMeRankTv.setText(item.getMe_rank() + "");
        viewHolder.mGroupRankTv.setText(item.getTotal_count() + "");
        viewHolder.mNameTv.setText(item.getName());

        return convertView;
    }

    public static class ViewHolder {
        ImageView mRankTypeIv;
        TextView mMeRankTv;
        TextView mGroupRankTv;
        TextView mNameTv;

        public ViewHolder(View convertView) {
            mRankTypeIv = (ImageView) convertView.findViewById(R.id.iv_is_team);
            mMeRankTv = (TextView) convertView.findViewById(R.id.tv_me_rank);
            mGroupRankTv = (TextView) convertView.findViewById(R.id.tv_group_rank);
            mNameTv = (TextView) convertView.findViewById(R.id.rank_name_tv);
        }
    }
}
