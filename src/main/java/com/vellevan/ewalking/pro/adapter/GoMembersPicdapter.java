/*
 * Shows team members as avatar tiles with a name, an admin badge and a sign-in flag. A bean whose
 * name is exactly "default" is a placeholder tile: it shows the icon_delmember drawable and an
 * empty name instead of a user photo. Taps on the avatar reach the caller through the child-click
 * listener.
 */
package com.vellevan.ewalking.pro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoMembersPicdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {


    public GoMembersPicdapter(List<UserBean> eventList) {
        this(R.layout.item_member_layout, eventList);
    }

    public GoMembersPicdapter(int layoutRes, List<UserBean> eventList) {
        super(layoutRes, eventList);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean event) {

        ImageView image = baseViewHolder.getView(R.id.riv_head);
        // TextUtils.equals is null-safe, so a null name falls into the user branch.
        if (TextUtils.equals(event.getName(), "default")) { //默认显示
            RequestOptions myOptions = new RequestOptions();
            myOptions.centerCrop()
                    .error(R.drawable.icon_delmember)
                    .placeholder(R.drawable.icon_delmember)
                    .dontAnimate();
            // Loads a local drawable through Glide with that same drawable as placeholder and
            // error image, so the tile looks the same whether the load succeeds or fails.
            Glide.with(GOApp.getCurrentApp())
                    .setDefaultRequestOptions(myOptions)
                    .load(R.drawable.icon_delmember)
                    .into(image);
            baseViewHolder.setText(R.id.tv_username, "");
        }else {
            // URLs that already carry a query string are passed as is; others get
            // PIC_DEFAULT_ROUNDER_10R appended.
            if (event.getIcon().contains("?")) {
                SpecialUtil.setSnsListImageView(mContext, event.getIcon(), image);
            } else {
                SpecialUtil.setSnsListImageView(mContext, event.getIcon() + GOConstants.PIC_DEFAULT_ROUNDER_10R, image);
            }
            baseViewHolder.setText(R.id.tv_username, event.getName());
        }

        // Each badge is set in both branches because BaseQuickAdapter reuses row views, and a
        // badge left visible from an earlier member would otherwise remain.
        if(event.getIsAdmin() == 1){
            baseViewHolder.getView(R.id.iv_manager).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.iv_manager).setVisibility(View.GONE);
        }

        // A sign-in value of 1 shows the flag; any other value hides it.
        if(event.getSignIn() == 1){
            baseViewHolder.getView(R.id.iv_sign_inflag).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.iv_sign_inflag).setVisibility(View.GONE);
        }


        baseViewHolder.addOnClickListener(R.id.riv_head);

    }


}
