/*
 * Feeds a list view with competition rows built from EntityCompeteList items. The caller supplies
 * a per-position flag list and a mode value at construction and the rows through setTodayRankList.
 * getView then inflates or reuses a row, reads the ViewHolder kept in the row's tag, and fills it
 * by item type. Type 20 rows show only a banner image; other rows show name, title, a status icon,
 * an online icon, a participant count and a date range. Mode values 1 and 2 drop the countdown,
 * the bottom layout and the second title.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GOCompetitionListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before any data arrives; setTodayRankList replaces it by
     * reference rather than copying it.
     */
    private List<EntityCompeteList> mTodayRankList = new ArrayList<EntityCompeteList>();
    private Context mContext;
    /**
     * Fixed at construction, so every row gets the same treatment; values 1 and 2 switch rows to
     * the date-only layout with status taken from end_time.
     */
    private int mIsMyHonorType;
    /**
     * Indexed by row position and only read for rows whose status is not derived from end_time:
     * true picks the ended icon, false the ongoing one.
     */
    private ArrayList<Boolean> ifOpenMatch;
    public GOCompetitionListAdapter(Context context, ArrayList<Boolean> ifOpenMatch, int mIsMyHonorType) {
        mContext = context;
        this.ifOpenMatch = ifOpenMatch;
        this.mIsMyHonorType = mIsMyHonorType;
    }

    /**
     * A null list is ignored and the previous rows are kept; nothing is redrawn here, so the
     * caller has to notify the adapter after setting data.
     */
    public void setTodayRankList(List<EntityCompeteList> mData) {
        if (mData == null) {
            return;
        }
        mTodayRankList = mData;
    }

    @Override
    public int getCount() {
        if (mTodayRankList.size() > 0) {
            return mTodayRankList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mTodayRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; the holder stored in the tag keeps the view
        // lookups so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_compete_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        EntityCompeteList data = mTodayRankList.get(position);
        // Type 20: banner-only item
        if (data.getType() == 20) {
            // Banner rows use a default picture when no banner path is set, then return before any
            // text or icon is written, with the body layout hidden.
            if (!TextUtils.isEmpty(data.getBanner())) {
                ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(data.getBanner()),
                        viewHolder.itemRankIv, SpecialUtil.optsCompetition);
            } else {
                viewHolder.itemRankIv.setImageResource(R.drawable.img_bg_com_default);
            }
            viewHolder.itemRankIv.setCornerRadiiDP(3f, 3f, 3f, 3f);
            viewHolder.mMatchBodyLayout.setVisibility(View.GONE);
            return convertView;
        } else {
            // Made visible again because a reused row may last have shown a banner item.
            viewHolder.mMatchBodyLayout.setVisibility(View.VISIBLE);
        }

        // Empty names clear the text so a reused row does not keep the previous item's name.
        if (TextUtils.isEmpty(data.name)) {
            viewHolder.itemName.setText("");
        } else {
            viewHolder.itemName.setText(""+data.name);
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            viewHolder.itemTitle2.setText("");
        } else {
            viewHolder.itemTitle2.setText(""+data.getTitle());
        }
        // 添加状态
        if (data.getType() == 10 || mIsMyHonorType == 1 || mIsMyHonorType == 2) {
            if (data.end_time > System.currentTimeMillis()/1000) {
                viewHolder.mEnterInGoingIv.setImageResource(R.drawable.enter_in_going_icon);
            } else {
                viewHolder.mEnterInGoingIv.setImageResource(R.drawable.enter_in_end_icon);
            }
        } else {
            if (ifOpenMatch.get(position)) {
                viewHolder.mEnterInGoingIv.setImageResource(R.drawable.enter_in_end_icon);
            } else {
                viewHolder.mEnterInGoingIv.setImageResource(R.drawable.enter_in_going_icon);
            }
        }

        if (data.getOnline() == 1) {
            viewHolder.mEnterInOnLineIv.setImageResource(R.drawable.enter_in_online_icon);
        } else {
            viewHolder.mEnterInOnLineIv.setImageResource(R.drawable.enter_in_offline_icon);
        }
        // Group-type rows write the group titles, yet both the body and the group layout end up
        // hidden.
        if (data.getType() == EntityCompeteList.Match_Type.Match_Type_Group.value) {
            viewHolder.mMatchBodyLayout.setVisibility(View.GONE);
            viewHolder.mLayoutGroup.setVisibility(View.GONE);
            viewHolder.mTvGroutTitle1.setText(data.name+"");
            viewHolder.mTvGroutTitle2.setText(data.title+"");
        } else {
            viewHolder.mLayoutGroup.setVisibility(View.GONE);
            viewHolder.mMatchBodyLayout.setVisibility(View.VISIBLE);
            viewHolder.totalNumberTv.setText("" + data.persons);
            if (mIsMyHonorType == 1 || mIsMyHonorType == 2) {
                // Start and end are second values; multiplying by 1000L gives long milliseconds
                // for the formatter, and these modes show only the range.
                viewHolder.mTimeEndingDescTv.setText(TimeUtil.getYYYYMMDDByDotTime(data.start_time * 1000L) + " - " + TimeUtil.getYYYYMMDDByDotTime(data.end_time*1000L) );
            } else {
                // Other modes append a countdown computed from end_time in seconds.
                viewHolder.mTimeEndingDescTv.setText(TimeUtil.getYYYYMMDDByDotTime(data.start_time * 1000L) + " - " + TimeUtil.getYYYYMMDDByDotTime(data.end_time*1000L) + " (结束倒计时：" + TimeUtil.getEndTimeByStartTimeSeconds(data.end_time) + ")");
            }
        }

        // Runs for every non-banner row, so the icon always replaces the rank image, falling back
        // to a default picture when no icon path exists.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(data.getIcon()),
                    viewHolder.itemRankIv, SpecialUtil.optsCompetition);
        } else {
            viewHolder.itemRankIv.setImageResource(R.drawable.img_bg_com_default);
        }
        // Corner radii are reapplied on each bind because banner and icon rows share this one
        // image view.
        viewHolder.itemRankIv.setCornerRadiiDP(3f, 3f, 3f, 3f);
            if (mIsMyHonorType == 1 || mIsMyHonorType == 2) {
                viewHolder.mLayoutBottom.setVisibility(View.GONE);
                viewHolder.itemTitle2.setVisibility(View.GONE);
            }
        return convertView;
    }

    /**
     * Caches one row's child views; created once per inflated row and kept in its tag.
     */
    public static class ViewHolder {
        SelectableRoundedImageView itemRankIv;
        TextView itemName;
        TextView itemTitle2;
        TextView totalNumberTv;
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
