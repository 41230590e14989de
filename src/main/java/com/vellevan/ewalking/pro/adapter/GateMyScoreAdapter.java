/*
 * Binds a RecyclerView to the user's score entries, each row showing a match name and its total
 * score. Entries are copied in once at construction, and the item count follows that copy.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOScoreMyBean;

import java.util.ArrayList;

public class GateMyScoreAdapter extends RecyclerView.Adapter<GateMyScoreAdapter.ViewHolder> {
    private ArrayList<GOScoreMyBean> mData = new ArrayList<>();
    private Context mContext;

    /**
     * addAll copies the given entries into the adapter's own list; a null list throws here.
     */
    public GateMyScoreAdapter(Context mContext, ArrayList<GOScoreMyBean> list) {
        this.mData.addAll(list);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's; attachToRoot is false so
        // RecyclerView adds the row.
        View v = LayoutInflater.from(mContext).
                inflate(R.layout.go_activity_my_score_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GOScoreMyBean itemData = mData.get(i);
        viewHolder.tvBadgeName.setText(itemData.getMatch_name());
        // Appending an empty string turns the score into text. A bare int passed to setText would
        // be read as a string resource id instead.
        viewHolder.tvBadgeNumber.setText(itemData.getSum_score() + "");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBadgeName;
        TextView tvBadgeNumber;
        View mView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBadgeName = itemView.findViewById(R.id.tv_badge_name);
            tvBadgeNumber = itemView.findViewById(R.id.tv_badge_number);
            mView = itemView.findViewById(R.id.rl_view);
        }
    }

}
