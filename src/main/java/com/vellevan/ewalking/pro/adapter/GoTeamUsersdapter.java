/*
 * Renders team members through Glide directly: each tile loads the user's icon with centerCrop and
 * a default action icon as placeholder and error image, sets the name, and toggles admin and
 * sign-in badges. Taps on the avatar go to the child-click listener.
 */
package com.vellevan.ewalking.pro.adapter;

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

import java.util.List;

public class GoTeamUsersdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {


    public GoTeamUsersdapter(List<UserBean> eventList) {
        this(R.layout.item_users_layout, eventList);
    }

    public GoTeamUsersdapter(int layoutRes, List<UserBean> eventList) {
        super(layoutRes, eventList);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean event) {

        ImageView image = baseViewHolder.getView(R.id.riv_head);
        // The image and name are set only for a non-null bean.
        if (event != null) {
            // A new RequestOptions is built on every bind; placeholder and error share
            // icon_action_default, so a missing or failed image shows the same default.
            RequestOptions myOptions = new RequestOptions();
            myOptions.centerCrop()
                    .error(R.drawable.icon_action_default)
                    .placeholder(R.drawable.icon_action_default)
                    .dontAnimate();
            // URLs already containing a query string load as given; others get
            // PIC_DEFAULT_ROUNDER_10R appended.
            if(event.getIcon().contains("?")) {
                Glide.with(GOApp.getCurrentApp())
                        .setDefaultRequestOptions(myOptions)
                        .load(event.getIcon())
                        .into(image);
            }else {
                Glide.with(GOApp.getCurrentApp())
                        .setDefaultRequestOptions(myOptions)
                        .load(event.getIcon() + GOConstants.PIC_DEFAULT_ROUNDER_10R)
                        .into(image);
            }
            baseViewHolder.setText(R.id.tv_username, event.getName());
        }

        // Both states are set on every bind since rows are recycled; only 1 shows the badge.
        if(event.getIsAdmin() == 1){
            baseViewHolder.getView(R.id.iv_manager).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.iv_manager).setVisibility(View.GONE);
        }

        if(event.getSignIn() == 1){
            baseViewHolder.getView(R.id.iv_sign_inflag).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.iv_sign_inflag).setVisibility(View.GONE);
        }

        baseViewHolder.addOnClickListener(R.id.riv_head);

    }

}
