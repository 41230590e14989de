/*
 * Feeds a ListView with GoWanStepResponse entries. Each row shows an icon loaded through the
 * Universal Image Loader singleton, a name and a start-to-end date range, and its button opens
 * GODialogActivity with that entry's certificate URL. setTodayRankList swaps in a whole new list
 * but does not call notifyDataSetChanged, so callers must call it themselves. Rows are recycled: a
 * ViewHolder is built once per inflated view and kept as its tag, so getView only re-binds values.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GODialogActivity;
import com.vellevan.ewalking.pro.model.net.GoWanStepResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GOWanStepListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty rather than null so getCount and getView work before any data is set.
     */
    private List<GoWanStepResponse> mTodayRankList = new ArrayList<>();

    public GOWanStepListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null argument is ignored and the previous list stays. Otherwise the given list reference
     * is stored, so later changes the caller makes to it show up on the next redraw.
     */
    public void setTodayRankList(List<GoWanStepResponse> mTodayRankList) {
        if (mTodayRankList == null) {
            return;
        }
        this.mTodayRankList = mTodayRankList;
    }

    @Override
    public int getCount() {
        // Both branches come to the list size; an empty list yields 0.
        if (mTodayRankList.size() > 0) {
            return mTodayRankList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mTodayRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an entry, and changes meaning
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // applied from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_wan_step_item, null);
            // The holder finds the child views once, and the tag hands it to later calls that
            // reuse this row.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        final GoWanStepResponse entityCompete = mTodayRankList.get(position);
        // The stored icon is passed through SpecialUtil.getAbsoIconURL before loading, with
        // display options shared from SpecialUtil.optsCompetition.
        ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(entityCompete.getIcon()), holder.itemRankIv,
                SpecialUtil.optsCompetition);

        holder.itemRankIv.setCornerRadiiDP(3, 3, 3, 3);//设置图像角半径
        holder.itemName.setText(entityCompete.getName());

        // Rendered as the start value, then the character 至, then the end value, with no spaces
        // added.
        holder.mTimeEndingDescTv.setText(entityCompete.getStart_date() + "至" + entityCompete.getEnd_date());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a click always uses the entry bound here.
        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GODialogActivity.class);
                intent.putExtra(GODialogActivity.Intent_Image_Path, entityCompete.getCertificate_url());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Looks up the row's child views once when it is built; getView reads these cached references
     * instead of searching the view tree on each bind.
     */
    public static class ViewHolder {
        SelectableRoundedImageView itemRankIv;
        TextView itemName;
        TextView itemTitle2;
        TextView totalNumberTv;
        Button btnCheck;
        TextView mTimeEndingDescTv;
        ImageView mEnterInGoingIv;
        ImageView mEnterInOnLineIv;
        View mMatchBodyLayout;
        View mLayoutBottom;
        View mLayoutGroup;
        TextView mTvGroutTitle1;
        TextView mTvGroutTitle2;

        public ViewHolder(View view) {
            itemRankIv = (SelectableRoundedImageView) view.findViewById(R.id.competition_list_item_img);
            itemName = (TextView) view.findViewById(R.id.competition_list_item_title_tv);
            itemTitle2 = (TextView) view.findViewById(R.id.competition_list_item_title2_tv);
            totalNumberTv = (TextView) view.findViewById(R.id.competition_list_item_num_tv);
            btnCheck = (Button) view.findViewById(R.id.login_btn);
            mTimeEndingDescTv = (TextView) view.findViewById(R.id.end_timing_tv);
            mEnterInGoingIv = (ImageView) view.findViewById(R.id.enter_in_going_iv);
            mEnterInOnLineIv = (ImageView) view.findViewById(R.id.enter_online_iv);
            mMatchBodyLayout = view.findViewById(R.id.match_body_layout);
            mLayoutBottom = view.findViewById(R.id.layout_bottom);
            mLayoutGroup = view.findViewById(R.id.layout_group_title);
            mTvGroutTitle1 = (TextView) view.findViewById(R.id.tv_group_title);
            mTvGroutTitle2 = (TextView) view.findViewById(R.id.tv_group_title2);
        }
    }
}
