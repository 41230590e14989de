/*
 * Lists UserBean members for removal, each row showing the avatar, the name and a select marker
 * whose selected state mirrors the bean. The whole row and the marker both register as child-click
 * targets, so the caller's listener gets taps on either and tells them apart by view id.
 */
package com.vellevan.ewalking.pro.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoDelMembersPicdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {


    public GoDelMembersPicdapter(List<UserBean> eventList) {
        this(R.layout.item_delmember_layout, eventList);
    }

    public GoDelMembersPicdapter(int layoutRes, List<UserBean> eventList) {
        super(layoutRes, eventList);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean event) {
        ImageView image = baseViewHolder.getView(R.id.del_riv_head);
        ImageView ivSelect = baseViewHolder.getView(R.id.iv_delaction);
        // Uses the view's selected state, so the marker's drawable selector decides its look; here
        // the icon URL is passed on with no suffix.
        ivSelect.setSelected(event.isSelected());
        SpecialUtil.setSnsListImageView(mContext, event.getIcon(), image);
        baseViewHolder.setText(R.id.tv_username, event.getName());
        baseViewHolder.addOnClickListener(R.id.relayout_delusers);
        baseViewHolder.addOnClickListener(R.id.iv_delaction);

    }


}
