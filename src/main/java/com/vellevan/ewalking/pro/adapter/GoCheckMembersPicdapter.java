/*
 * Renders UserBean members as selectable avatar tiles in a BaseQuickAdapter list, each showing the
 * member's icon and name. A check mark and a background overlay appear together only while the
 * bean reports itself selected. Taps on srl_check go to the adapter's child-click listener, where
 * the caller can toggle selection and refresh.
 */
package com.vellevan.ewalking.pro.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoCheckMembersPicdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {


    /**
     * Defaults to the item_checkmember_layout row.
     */
    public GoCheckMembersPicdapter(List<UserBean> eventList) {
        this(R.layout.item_checkmember_layout, eventList);
    }

    public GoCheckMembersPicdapter(int layoutRes, List<UserBean> eventList) {
        super(layoutRes, eventList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean event) {

        ImageView image = baseViewHolder.getView(R.id.riv_check_head);
        // An icon URL that already holds a query string is used as is; otherwise
        // PIC_DEFAULT_ROUNDER_10R is appended before loading.
        if (event.getIcon().contains("?")) {
            SpecialUtil.setSnsListImageView(mContext, event.getIcon(), image);
        } else {
            SpecialUtil.setSnsListImageView(mContext, event.getIcon() + GOConstants.PIC_DEFAULT_ROUNDER_10R, image);
        }

        baseViewHolder.setText(R.id.tv_username, event.getName());
        ImageView ivCheckBg = baseViewHolder.getView(R.id.iv_check_bg);
        ImageView ivCheckMember = baseViewHolder.getView(R.id.iv_check_member);
        // Both views are set in each branch because rows are recycled, so a tile never keeps the
        // overlay from an earlier member.
        if(event.isSelected()) {
            ivCheckMember.setVisibility(View.VISIBLE);
            ivCheckBg.setVisibility(View.VISIBLE);
        }else {
            ivCheckMember.setVisibility(View.GONE);
            ivCheckBg.setVisibility(View.GONE);
        }

        baseViewHolder.addOnClickListener(R.id.srl_check);

    }


}
