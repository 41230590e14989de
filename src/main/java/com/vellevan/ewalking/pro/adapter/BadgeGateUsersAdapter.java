/*
 * RecyclerView adapter that lists who holds a badge. Each row shows the badge image, the badge
 * title, the holder's name and the date the badge was received. The constructor copies the given
 * rows into mData once. onCreateViewHolder inflates a row and caches its views in a ViewHolder,
 * and onBindViewHolder fills those views from the row at the bound position.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOBadgeUserBean;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;

public class BadgeGateUsersAdapter extends RecyclerView.Adapter<BadgeGateUsersAdapter.ViewHolder> {

    /**
     * The adapter's own list of rows, so adding to or removing from the caller's list later does
     * not change what is shown; getItemCount reads its size, and an empty source list gives an
     * empty list.
     */
    private ArrayList<GOBadgeUserBean> mData = new ArrayList<>();
    private Context mContext;


    /**
     * list must not be null, since addAll on null throws a NullPointerException.
     */
    public BadgeGateUsersAdapter(Context context, ArrayList<GOBadgeUserBean> list) {
        mData.addAll(list);
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 创建ViewHolder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.go_activity_badge_about_gate_users_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // 绑定数据
        GOBadgeUserBean mUserBean = mData.get(i);
        // Glide loads the image asynchronously and places it into the row's ImageView when it is
        // ready.
        Glide.with(mContext)
                .load(mUserBean.getBadge_url())
                .into(viewHolder.ivBadgeImage);
        viewHolder.tvBadgeName.setText(mUserBean.getTitle());
        viewHolder.tvUserName.setText(mUserBean.getName());
        // The stored time is multiplied by 1000 to turn seconds into the milliseconds TimeUtil
        // expects; the long literal keeps the product from overflowing an int, e.g. 1,700,000,000
        // becomes 1,700,000,000,000.
        viewHolder.tvBadgeDate.setText(TimeUtil.getYYMMDDByTime(mUserBean.getGet_time() * 1000L) );

    }

    @Override
    public int getItemCount() {
        // 获取数据长度
        return mData.size();
    }

    /**
     * Finds the four row views once per inflated row, so rebinding a recycled row does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBadgeImage;
        TextView tvBadgeName;
        TextView tvBadgeDate;
        TextView tvUserName;

        public ViewHolder(View view) {
            super(view);
            ivBadgeImage = (ImageView) view.findViewById(R.id.iv_badge_pic);
            tvBadgeName = (TextView) view.findViewById(R.id.tv_badge_name);
            tvBadgeDate = (TextView) view.findViewById(R.id.tv_badge_date);
            tvUserName = (TextView) view.findViewById(R.id.tv_badge_person_name);
        }
    }
}
