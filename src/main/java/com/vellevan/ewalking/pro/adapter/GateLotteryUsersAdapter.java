/*
 * Binds a RecyclerView to lottery winners. Each row shows the prize image loaded with Glide, the
 * prize name, the winner's name and the date it was won. Entries are copied into the adapter once
 * at construction, so later changes to the caller's list are not seen.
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
import com.vellevan.ewalking.pro.model.net.GOLotteryUserBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;

public class GateLotteryUsersAdapter extends RecyclerView.Adapter<GateLotteryUsersAdapter.ViewHolder> {

    /**
     * Filled by addAll in the constructor, so this list is separate from the caller's. Passing a
     * null list to the constructor throws.
     */
    private ArrayList<GOLotteryUserBean> mData = new ArrayList<>();

    private Context mContext;

    public GateLotteryUsersAdapter(Context mContext, ArrayList<GOLotteryUserBean> list) {
        this.mData.addAll(list);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row's layout params apply
        // while RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.go_activity_badge_about_gate_users_item,
                viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GOLotteryUserBean itemData = mData.get(i);
        Glide.with(mContext).load(SpecialUtil.getAbsoIconURL(itemData.getPrize_url())).
                into(viewHolder.ivBadgeImage);
        viewHolder.tvBadgeName.setText(itemData.getPrize_name());
        viewHolder.tvUserName.setText(itemData.getName());
        // get_time is in seconds. The cast to long comes before the multiply so the millisecond
        // value cannot overflow int; for example, 1,600,000,000 s becomes 1,600,000,000,000 ms.
        viewHolder.tvBadgeDate.setText(TimeUtil.getYYMMDDByTime((long) itemData.getGet_time() * 1000));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBadgeImage;
        TextView tvBadgeName;
        TextView tvBadgeDate;
        TextView tvUserName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBadgeImage = itemView.findViewById(R.id.iv_badge_pic);
            tvBadgeName = itemView.findViewById(R.id.tv_badge_name);
            tvBadgeDate = itemView.findViewById(R.id.tv_badge_date);
            tvUserName = itemView.findViewById(R.id.tv_badge_person_name);
        }
    }
}
