/*
 * RecyclerView adapter for a shorter badge list that shows only each badge's image and title. It
 * uses the same GOBadgeUserBean rows as BadgeGateUsersAdapter. The rows are copied in by the
 * constructor, and no shown method replaces them.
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

import java.util.ArrayList;

public class BadgeMidHistoryAdapter extends RecyclerView.Adapter<BadgeMidHistoryAdapter.ViewHolder> {

    private ArrayList<GOBadgeUserBean> mData = new ArrayList<>();
    private Context mContext;


    /**
     * list must not be null, since addAll would throw; later changes to the caller's list are not
     * reflected here.
     */
    public BadgeMidHistoryAdapter(Context context, ArrayList<GOBadgeUserBean> list) {
        mData.addAll(list);
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 创建ViewHolder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.go_activity_badge_mid_history_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // 绑定数据
        GOBadgeUserBean mUserBean = mData.get(i);
        // Glide loads the badge image asynchronously into the row, tied to the adapter's context.
        Glide.with(mContext)
                .load(mUserBean.getBadge_url())
                .into(viewHolder.ivBadgeImage);
        viewHolder.tvBadgeName.setText(mUserBean.getTitle());

    }

    @Override
    public int getItemCount() {
        // 获取数据长度
        return mData.size();
    }

    /**
     * Holds only the image and title views, which are found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBadgeImage;
        TextView tvBadgeName;

        public ViewHolder(View view) {
            super(view);
            ivBadgeImage = (ImageView) view.findViewById(R.id.iv_badge_pic);
            tvBadgeName = (TextView) view.findViewById(R.id.tv_badge_name);
        }
    }
}
