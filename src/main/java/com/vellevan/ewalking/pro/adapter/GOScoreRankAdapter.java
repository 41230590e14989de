/*
 * Binds score ranking entries to a list in which each row shows the entry's alias. Data is swapped
 * in through setData. The icon view gets a fixed image and is then hidden, so only the name is
 * visible.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOScoreRankItemResponse;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 地图活动排名列表（昵称）
 */
public class GOScoreRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    ArrayList<GOScoreRankItemResponse> mData=new ArrayList<>();

    public GOScoreRankAdapter(Context context) {
        this.context = context;

    }
    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged,
     * and passing null would make getCount throw a NullPointerException.
     */
    public void setData(ArrayList<GOScoreRankItemResponse> data){
        mData=data;
    }



    public static class ViewHolder {
        CircleImageView match_icon_iv;
        TextView match_name_tv;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_match_list, null);
            holder = new ViewHolder();
            holder.match_icon_iv = (CircleImageView) convertView.findViewById(R.id.match_icon_iv);
            holder.match_name_tv = (TextView) convertView.findViewById(R.id.match_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.match_icon_iv.setImageResource(R.drawable.img_map_one_lc);
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned with the other
        // lists' rows.
        holder.match_icon_iv.setVisibility(View.INVISIBLE);

        holder.match_name_tv.setText(mData.get(position).getAlias());
        return convertView;
    }
}
