/*
 * Shows score records in a RecyclerView, one item_my_score_platform_record row each with a
 * description, a signed score and a date. The adapter starts with its own empty list and hands it
 * out through getData. Callers add or replace entries on that list and then notify the adapter,
 * since nothing here notifies on its own.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.LotteryRecordListResponse;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;

public class GoRvMyScorePlatformAdapter extends RecyclerView.Adapter<GoRvMyScorePlatformAdapter.ViewHolder> {
    /**
     * Created empty and never reassigned, so the reference returned by getData stays the one being
     * displayed.
     */
    private ArrayList<LotteryRecordListResponse> mData =  new ArrayList<>();
    private Context mContext;

    public GoRvMyScorePlatformAdapter(Context context) {
        this.mContext = context;
    }

    public ArrayList<LotteryRecordListResponse> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while RecyclerView itself attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_score_platform_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LotteryRecordListResponse bean = mData.get(position);
        holder.tvName.setText(bean.getDesc());
        // Positive scores get a plus sign and the theme colour; zero and negatives use the red
        // colour. For example, 5 shows +5, -3 shows -3 and 0 shows 0 in red.
        if (bean.getScore() > 0) {
            holder.tvScore.setText("+" + bean.getScore());
            holder.tvScore.setTextColor(mContext.getResources().getColor(R.color.theme_bac_color));
        } else {
            holder.tvScore.setText("" + bean.getScore());
            holder.tvScore.setTextColor(mContext.getResources().getColor(R.color.red_get_score));
        }
        // Record_time is multiplied by 1000L, which does the math in long, before formatting; for
        // example, 1 becomes 1000.
        holder.tvData.setText(TimeUtil.getYYYYMMDDByListTime(bean.getRecord_time() * 1000L));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvScore;
        TextView tvData;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvScore = itemView.findViewById(R.id.tv_score);
            this.tvData = itemView.findViewById(R.id.tv_date);
        }
    }
}
