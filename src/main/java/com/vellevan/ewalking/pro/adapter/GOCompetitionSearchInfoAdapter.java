/*
 * Drives an expandable list of competition search results: each group row shows the rank number,
 * name, icon, pace and rate of one SearchInfoObj, and its single child row draws a bar chart of
 * that entry's daily counts. Results arrive through setSearchInfolist, while the daily counts are
 * looked up in matchCounts with the group's SearchInfoObj as key, and a group only gets a child
 * when that lookup finds a list. setSelectedPosition marks one group and its child with the
 * selection background. For personal match types, a tap on a group's jump area is passed to the
 * Handler from the four-argument constructor as message 1 carrying the group index.
 */
package com.vellevan.ewalking.pro.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.MatchTypes;
import com.vellevan.ewalking.pro.model.net.GoMatchSearch7DayResponse;
import com.vellevan.ewalking.pro.model.net.GoMatchSearchResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;

public class GOCompetitionSearchInfoAdapter extends BaseExpandableListAdapter {
    /**
     * Group data; setSearchInfolist replaces it by reference and ignores null, keeping the old
     * list.
     */
    private List<GoMatchSearchResponse.SearchInfoObj> mSearchInfolist = new ArrayList<GoMatchSearchResponse.SearchInfoObj>();
    private GOBaseActivity mContext;
    private int groupExpandPosition = -1;
    /**
     * Stored one above the group index: a value of 3 highlights group 2, and the default -1
     * matches no group.
     */
    private int selectedPosition = -1;
    /**
     * Daily counts per result, keyed by the SearchInfoObj itself, so lookups rely on that type's
     * equals and hashCode.
     */
    private Map<GoMatchSearchResponse.SearchInfoObj, List<GoMatchSearch7DayResponse.MatchCount>> matchCounts = new HashMap<GoMatchSearchResponse.SearchInfoObj, List<GoMatchSearch7DayResponse.MatchCount>>();
    /**
     * Its key decides which rows hide the group name and whose id counts as the user's own; its
     * type decides click handling and the default icon.
     */
    private MatchTypes selectedMatchType;
    private ExpandableListView lv;
    private Handler handler;

    public GOCompetitionSearchInfoAdapter(GOBaseActivity context, MatchTypes selectedMatchType, ExpandableListView lv) {
        mContext = context;
        this.selectedMatchType = selectedMatchType;
        this.lv = lv;
    }
    public GOCompetitionSearchInfoAdapter(GOBaseActivity context, MatchTypes selectedMatchType, ExpandableListView lv, Handler  handler) {
        mContext = context;
        this.selectedMatchType = selectedMatchType;
        this.lv = lv;
        this.handler = handler;
    }
    public void setSearchInfolist(List<GoMatchSearchResponse.SearchInfoObj> mSearchInfolist) {
        if (mSearchInfolist == null) {
            return;
        }
        this.mSearchInfolist = mSearchInfolist;
    }
    /**
     * Holder for the chart row; the image and date layouts are cleared and refilled on every bind.
     */
    private class ViewItemHolder {
        LinearLayout imageLayout;
        LinearLayout dateLayout;
        LinearLayout item_compete_child_linear;

        public ViewItemHolder(View orderView) {
            imageLayout = (LinearLayout) orderView.findViewById(R.id.image_layout);
            dateLayout = (LinearLayout) orderView.findViewById(R.id.date_layout);
            item_compete_child_linear = (LinearLayout) orderView.findViewById(R.id.item_compete_child_linear);

        }
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return matchCounts.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child reuses its inflated layout, but every column below is removed and added again
        // on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_rank_match_childitem, null);
            convertView.setTag(new ViewItemHolder(convertView));
        }
        ViewItemHolder holder = (ViewItemHolder) convertView.getTag();
        GoMatchSearchResponse.SearchInfoObj searchInfoObj = mSearchInfolist.get(groupPosition);
        if(selectedPosition-1==groupPosition){
            holder.item_compete_child_linear.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_select_bg));
        }else{
            holder.item_compete_child_linear.setBackgroundColor(Color.WHITE);
        }
        // First pass finds the largest pace so all bars share one scale; because it starts at 0,
        // counts with no positive pace are scaled against 100.
        long max = 0;
        for (final GoMatchSearch7DayResponse.MatchCount matchCount : matchCounts.get(searchInfoObj)) {
            if(matchCount.getPace() > max){
                max = matchCount.getPace();
            }
        }
        holder.imageLayout.removeAllViews();
        holder.dateLayout.removeAllViews();
        for (final GoMatchSearch7DayResponse.MatchCount matchCount : matchCounts.get(searchInfoObj)) {
            // Each count adds one date label and one bar column, each screenWidth/8 wide; e.g.
            // seven counts take seven eighths of the screen width.
            TextView textView=new TextView(mContext);
            // 设置时间
            try {
                Date startDate=TimeUtil.format4.parse(matchCount.getDate());
                textView.setText(TimeUtil.format2.format(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth/ 8, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(mContext.getResources().getColor(R.color.message_system_gray_date));
            holder.dateLayout.addView(textView);

            View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.activity_rank_histogram, null);
            imageLayout.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth/ 8, LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.histogram_image);
            TextView paceText = (TextView) imageLayout.findViewById(R.id.pace_text);

            // Bar height is pace*100 divided by the rounded-up scale, so bars are at most 100
            // pixels; e.g. max 2345 rounds to 3000, so pace 2345 gives 78 and pace 1200 gives 40.
            long height = getImageViewHeight(max);
            int heightPixel = (int) (matchCount.getPace() * 100 / height);

            int w = mContext.getResources().getDimensionPixelSize(R.dimen.rank_icon_width);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, heightPixel);
            imageView.setLayoutParams(lp);

            // 设置步数
            String pace = SpecialUtil.convertSpaceToChinese(matchCount.getPace());
            paceText.setText(pace);
            holder.imageLayout.addView(imageLayout);

        }
        // The chart row is not clickable and isChildSelectable returns false, so taps on it do
        // nothing.
        convertView.setClickable(false);
        // For the group_in_comp key, the user's own row is matched by group id instead of user id.
        String selfUid = GOConstants.uid;
        if (selectedMatchType.getKey() != null &&
                selectedMatchType.getKey().equals("group_in_comp")) {
            selfUid = GOConstants.userInfo.getGroup_id();
        }

        // The matching row gets a peach background on the child root, while the selection colour
        // above goes to the inner layout.
        if (selfUid != null && selfUid.equals(searchInfoObj.getUser_id())) {
            convertView.setBackgroundColor(0xFFFFDFBF);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
    private void netSportsOneWeekData(int index){

    }
    /**
     * Rounds max up to the next step of 1000 when above 1000, of 100 when above 100, or to 100
     * otherwise; e.g. 1000 gives 1100, 1001 gives 2000, 150 gives 200 and 40 gives 100. The result
     * is never below max and never below 100, so the division in getChildView cannot be by zero.
     */
    private long getImageViewHeight(long max){
        long height = 0;
        if(max > 1000){
            height = (max / 1000 + 1) * 1000;
        }else if(max > 100){
            height = (max/100 + 1) * 100;
        }else if(max <= 100){
            height = 100;
        }
        return height;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(mSearchInfolist.size()<groupPosition+1){
          return 0;
        }
        List<GoMatchSearch7DayResponse.MatchCount> matchCountList = matchCounts.get(mSearchInfolist.get(groupPosition));
        if(matchCountList==null){
            return 0;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSearchInfolist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mSearchInfolist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int positions, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_compete_search_group_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final GoMatchSearchResponse.SearchInfoObj searchInfoObj = mSearchInfolist.get(positions);

        // Rank numbers are one-based, taken from the group position.
        viewHolder.number_tv.setText((positions + 1) + "");
        viewHolder.itemName.setText(searchInfoObj.getName());

        // These four keys hide the group name column; all other keys show it.
        if (selectedMatchType.getKey().equals("group_in_comp") || selectedMatchType.getKey().equals("user_in_group")
                || selectedMatchType.getKey().equals("comp_in_indus") || selectedMatchType.getKey().equals("comp_in_match")) {
            viewHolder.itemGroupTv.setVisibility(View.GONE);
        } else {
            viewHolder.itemGroupTv.setVisibility(View.VISIBLE);
        }
        // The group name is only written when it is non-empty.
        if (!TextUtils.isEmpty(searchInfoObj.getGroup_name())) {
            viewHolder.itemGroupTv.setText(""+searchInfoObj.getGroup_name());
        }
        viewHolder.itemSpaceTv.setText(SpecialUtil.convertSpaceToChinese(searchInfoObj.getPace()));
        // The rate is turned into display text by the hosting activity's setPercentData, which is
        // why the context must be a GOBaseActivity.
        viewHolder.itemRateTv.setText(mContext.setPercentData(searchInfoObj.getRate()));

        // Same one-above selection rule as the chart row, so a selected group and its chart share
        // the highlight.
        if(selectedPosition-1==positions){
            viewHolder.rel_group_item.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_select_bg));
        }else{
            viewHolder.rel_group_item.setBackgroundColor(Color.WHITE);
        }
        // Only type 1 rows get a click listener; it is set again on each bind so the captured
        // position matches the row now shown.
        if (selectedMatchType.getType() == 1) { // 个人
            viewHolder.jump_to_personal_linear.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The handler receives what=1 with the group index under INDEX; the receiver
                    // decides what to open.
                    Message message  = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("INDEX",positions);
                    LogUtil.e("TAG","点击第="+positions+"项");
                    message.what = 1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            });
            if (!TextUtils.isEmpty(searchInfoObj.getIcon())) {
                SpecialUtil.setBoyHeadImageView(mContext,SpecialUtil.getAbsoIconURL(searchInfoObj.getIcon()),
                        viewHolder.itemHeadIconIv);
            } else {
                viewHolder.itemHeadIconIv.setImageResource(R.drawable.icon_boy);
            }
        } else if (selectedMatchType.getType() == 2) { // 团队
            // Types 2 and 3 follow the same pattern with group and company loaders and default
            // icons; any other type leaves the icon as it was.
            if (!TextUtils.isEmpty(searchInfoObj.getIcon())) {
                SpecialUtil.setGroupHeadImageView(mContext,SpecialUtil.getAbsoIconURL(searchInfoObj.getIcon()),
                        viewHolder.itemHeadIconIv);
            } else {
                viewHolder.itemHeadIconIv.setImageResource(R.drawable.icon_group);
            }
        } else if (selectedMatchType.getType() == 3) { // 公司
            if (!TextUtils.isEmpty(searchInfoObj.getIcon())) {
                SpecialUtil.setCompanyHeadImageView(mContext,SpecialUtil.getAbsoIconURL(searchInfoObj.getIcon()),
                        viewHolder.itemHeadIconIv);
            } else {
                viewHolder.itemHeadIconIv.setImageResource(R.drawable.icon_company);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    public static class ViewHolder {
        LinearLayout rel_group_item;
        LinearLayout jump_to_personal_linear;
        TextView number_tv;
        CircleImageView itemHeadIconIv;
        TextView itemName;
        TextView itemGroupTv;
        TextView itemSpaceTv;
        TextView itemRateTv;

        public ViewHolder(View view) {
            rel_group_item = (LinearLayout) view.findViewById(R.id.rel_group_item);
            jump_to_personal_linear = (LinearLayout) view.findViewById(R.id.jump_to_personal_linear);
            number_tv = (TextView) view.findViewById(R.id.number_tv);
            itemHeadIconIv = (CircleImageView) view.findViewById(R.id.head_icon_tv);
            itemName = (TextView) view.findViewById(R.id.name_tv);
            itemGroupTv = (TextView) view.findViewById(R.id.group_tv);
            itemSpaceTv = (TextView) view.findViewById(R.id.space_tv);
            itemRateTv = (TextView) view.findViewById(R.id.rate_tv);
        }
    }

}
