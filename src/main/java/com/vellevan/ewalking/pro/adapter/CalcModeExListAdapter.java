/*
 * Expandable list adapter for choosing a step-counting source, with one CalcModeEntity per group
 * row. Only group 0 has children, which are the phone-based modes. Tapping group 0 expands or
 * collapses it, unless the saved bind mode is one of five device bindings, in which case a toast
 * asks the user to unbind first. Taps on any other group, and on any child that is not already
 * checked, go to CalcBindListener. The activity serves as the inflater, toast and preferences
 * context, and the ExpandableListView reference lets group 0 toggle itself.
 */
package com.vellevan.ewalking.pro.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.entity.CalcModeEntity;

import java.util.ArrayList;

/**
 * 选择设备列表的adapter, 第0组可展开，显示手机计步方式的子项。
 */
public class CalcModeExListAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows, held by reference rather than copied, so the caller's edits appear once the list
     * is redrawn.
     */
    private ArrayList<CalcModeEntity> mGroupCalcModeEntityList;

    /**
     * Children of group 0 only; getChild and getChildView index this list without regard to the
     * group position.
     */
    private ArrayList<CalcModeEntity.CalcPhoneModeEntity> mChildPhoneCalcModeEntityList;

    private CalcBindListener mCalcBindListener;

    /**
     * Typed as the activity so the adapter can call showToast as well as use it as a context.
     */
    private GOBindDeviceNewActivity mContext;

    /**
     * Needed so a tap on group 0 can call expandGroup and collapseGroup on the list directly.
     */
    private ExpandableListView mListView;

    /**
     * 显示请求引导提示的GroupItem位置
     * 默认是-1
     */
    public int mAdapterShowGrantTipItemIndex = -1;

    public CalcModeExListAdapter(ExpandableListView listview,GOBindDeviceNewActivity context,
                                 ArrayList<CalcModeEntity> groupCalcModeEntityList,
                                 ArrayList<CalcModeEntity.CalcPhoneModeEntity> childCalcModeEntityList) {
        mContext = context;
        mGroupCalcModeEntityList = groupCalcModeEntityList;
        mChildPhoneCalcModeEntityList = childCalcModeEntityList;
        mListView = listview;
    }

    /**
     * The value is read only in getGroupView, so the caller must redraw the list for the change to
     * show; -1 or any index past the last group hides every tip.
     */
    public void setAdapterShowGrantTipItemIndex(int adapterShowGrantTipItemIndex) {
        mAdapterShowGrantTipItemIndex = adapterShowGrantTipItemIndex;
    }

    /**
     * While no listener is set, taps on groups other than 0 and on children do nothing.
     */
    public void setCalcBindListener(CalcBindListener calcBindListener) {
        mCalcBindListener = calcBindListener;
    }

    @Override
    public int getGroupCount() {
        if (mGroupCalcModeEntityList == null || mGroupCalcModeEntityList.size() == 0)
            return 0;

        return mGroupCalcModeEntityList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Only group 0 reports children, e.g. group 2 returns 0 even when the phone-mode list is
        // not empty.
        if (i != 0)
            return 0;

        if (mChildPhoneCalcModeEntityList == null || mChildPhoneCalcModeEntityList.size() == 0)
            return 0;

        return mChildPhoneCalcModeEntityList.size();
    }

    @Override
    public Object getGroup(int i) {
        return mGroupCalcModeEntityList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // The group index is ignored, which works because getChildrenCount gives children to group
        // 0 only.
        return mChildPhoneCalcModeEntityList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        CalcModeEntity entity = mGroupCalcModeEntityList.get(i);

        if (view == null) {
            // Inflates only when no recycled view is offered, and stores the holder in the tag so
            // later calls can reuse it.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.go_calc_phone_group_item_elv, null);
            view.setTag(new ViewHolder(view));
        }

        // A recycled view may hold another group's state, so every visual property below is set in
        // both branches.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Exactly one group can show the grant tip, e.g. with the index set to 2, group 2 shows it
        // and all others hide it.
        if (mAdapterShowGrantTipItemIndex == i) {
            holder.tipLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tipLayout.setVisibility(View.GONE);
        }

        changeGroupView(holder, entity, i, b);

        return view;
    }

    /**
     * Group 0 shows its description, shows an up or down arrow from isExpand, and toggles its own
     * expansion. The other groups hide the description, show entity.bindIv and forward taps to the
     * listener.
     */
    private void changeGroupView(final ViewHolder holder, final CalcModeEntity entity, final int i, final boolean isExpand) {
        holder.itemName.setText(entity.name);

        holder.iconTag.setImageResource(entity.icon);

        if (i == 0) {
            holder.itemDesc.setVisibility(View.VISIBLE);
            holder.itemDesc.setText(entity.desc);

            if (isExpand) {
                holder.bindStatue.setImageResource(R.drawable.go_lv_up);
            } else {
                holder.bindStatue.setImageResource(R.drawable.go_lv_down);
            }

            // A new listener is attached on every bind and captures this bind's isExpand, so a tap
            // collapses a group that was drawn expanded and expands one that was drawn collapsed.
            holder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The saved bind mode defaults to None when nothing is stored; while any of
                    // the five device modes below is saved, group 0 stays as it is.
                    int mBindDeviceMode = PreferencesManager.getInstance(mContext).getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value);
                    if (mBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                            || mBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value
                            || mBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Misfit.value
                            || mBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Pacer.value
                            || mBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value
                            ) {
                        mContext.showToast("请先解绑设备");
                        return;
                    }
                    if (isExpand) {
                        mListView.collapseGroup(0);
                        // The arrow is updated at once so it matches the new expanded state
                        // without waiting for a redraw.
                        holder.bindStatue.setImageResource(R.drawable.go_lv_down);
                    } else {
                        mListView.expandGroup(0);
                        holder.bindStatue.setImageResource(R.drawable.go_lv_up);
                    }
                }
            });
        } else {
            // Non-zero groups show a bind-status image from the entity instead of the expand
            // arrow.
            holder.itemDesc.setVisibility(View.GONE);
            holder.bindStatue.setImageResource(entity.bindIv);

            //如果有，显示
            if (!TextUtils.isEmpty(entity.name_desc)) {
                holder.itemNameDesc.setText(entity.name_desc);
            }


            holder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCalcBindListener != null) {
                        // The third argument is null because a group tap has no phone-mode child.
                        mCalcBindListener.onClicked(entity.modeId, entity, null);
                    }
                }
            });

        }
    }

    @Override
    public View getChildView(final int groupPosition, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Child rows follow the same inflate-once, tag-and-reuse pattern as group rows.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.go_calc_phone_child_item_elv, null);
            view.setTag(new ChildViewHolder(view));
        }

        ChildViewHolder holder = (ChildViewHolder) view.getTag();

        final CalcModeEntity.CalcPhoneModeEntity childEntity = mChildPhoneCalcModeEntityList.get(i1);

        holder.itemName.setText(childEntity.name);

        holder.itemDesc.setText(childEntity.desc);

        // A checked child shows its tag and the checked colours. An unchecked child hides the tag
        // with INVISIBLE rather than GONE, so the tag still takes up its space and the text does
        // not shift.
        if (childEntity.isChecked) {
            /** 选中后，显示选中的tag，变色 **/
            holder.checkedTag.setVisibility(View.VISIBLE);
            holder.itemName.setTextColor(mContext.getResources().getColor(R.color.go_bind_checked_name));
            holder.itemDesc.setTextColor(mContext.getResources().getColor(R.color.go_bind_checked_desc));
        } else {

            holder.checkedTag.setVisibility(View.INVISIBLE);
            holder.itemName.setTextColor(mContext.getResources().getColor(R.color.phone_text_tv_color));
            holder.itemDesc.setTextColor(mContext.getResources().getColor(R.color.tab_font_default_color));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the child that is already checked does nothing; which child is checked
                // comes from the entity's isChecked flag.
                if (childEntity.isChecked) {
                    return;
                }

                // The listener receives the child's modeId, the parent group entity taken from
                // groupPosition, and the child itself.
                if (mCalcBindListener != null) {
                    // just send group item data
                    mCalcBindListener.onClicked(childEntity.modeId, mGroupCalcModeEntityList.get(groupPosition), childEntity);
                }
            }
        });


        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Caches the group row's views, which are found once per inflated row and reused through the
     * view's tag.
     */
    private class ViewHolder {
        ImageView bindSuccessTag;
        TextView itemName;
        TextView itemDesc;
        TextView itemNameDesc;
        ImageView bindStatue;
        ImageView iconTag;

        View ocGroup;

        //显示绑定样式以及布局
        View groupLayout;

        //请求引导页
        View tipLayout;

        public ViewHolder(View paramView)
        {
            this.bindSuccessTag = (ImageView)paramView.findViewById(R.id.go_bind_success_tag_iv);
            this.iconTag = (ImageView)paramView.findViewById(R.id.device_icon_iv);
            this.itemName = (TextView)paramView.findViewById(R.id.name_tv);
            this.itemDesc = (TextView)paramView.findViewById(R.id.name_desc_tv);
            this.bindStatue = (ImageView)paramView.findViewById(R.id.go_bind_device_iv);
            this.ocGroup = paramView.findViewById(R.id.go_switch_open_close_group_layout);
            this.groupLayout = paramView.findViewById(R.id.group_layout);
            this.tipLayout = paramView.findViewById(R.id.go_item_grant_tip_layout);

            this.itemNameDesc = (TextView)paramView.findViewById(R.id.name_device_desc_tv);
        }
    }

    /**
     * Caches the child row's name, description, checked tag and clickable layout.
     */
    private class ChildViewHolder {
        TextView itemName;
        TextView itemDesc;
        ImageView checkedTag;
        View layout;

        public ChildViewHolder(View paramView)
        {
            checkedTag = (ImageView)paramView.findViewById(R.id.go_phone_checked_iv);
            itemName = (TextView)paramView.findViewById(R.id.go_phone_checked_name_tv);
            itemDesc = (TextView)paramView.findViewById(R.id.go_phone_checked_desc_tv);
            layout = paramView.findViewById(R.id.go_child_item_layout);
        }
    }


    /**
     * Reports a chosen mode: modeId comes from the tapped item, entity is its group, and
     * phoneModeEntity is the child, or null for a group tap.
     */
    public interface CalcBindListener {
        void onClicked(int modeId, CalcModeEntity entity, CalcModeEntity.CalcPhoneModeEntity phoneModeEntity);
    }
}
