/*
 * Shows a list of match names, each with an icon chosen from a parallel list of integer match
 * types at the same index. Rows reuse their child views through a ViewHolder stored in the view
 * tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

public class GOMapMatchListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Display names; their count sets the row count.
     */
    private ArrayList<String> matchType;
    /**
     * Match type per name, read at the same index, so it must be at least as long as the name
     * list.
     */
    private ArrayList<Integer> type;
    public GOMapMatchListAdapter(Context context,ArrayList<String> list,ArrayList<Integer> type) {
        this.context = context;
        this.matchType= list;
        this.type=type;
    }

    @Override
    public int getCount() {
        // Equals matchType.size() in every case; a null list throws here.
        if (matchType.size() > 0) {
            return matchType.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return matchType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.map_match_list, null);
            holder=new ViewHolder();
            holder.match_icon_iv=(CircleImageView)convertView.findViewById(R.id.match_icon_iv);
            holder.match_name_tv=(TextView)convertView.findViewById(R.id.match_name_tv);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Types 1 to 4 each map to one icon; any other value sets no image, so a recycled row
        // keeps the icon it last showed.
        if(type.get(position)==1){
            holder.match_icon_iv.setImageResource(R.drawable.img_map_one_lc);
        }else if(type.get(position)==2){
            holder.match_icon_iv.setImageResource(R.drawable.img_map_one_db);
        }else if(type.get(position)==3){
            holder.match_icon_iv.setImageResource(R.drawable.img_map_group_lc);
        }else if(type.get(position)==4){
            holder.match_icon_iv.setImageResource(R.drawable.img_map_group_db);
        }
        holder.match_name_tv.setText(matchType.get(position));

        return convertView;
    }

    public static class ViewHolder {
        CircleImageView match_icon_iv;
        TextView match_name_tv;
    }
}
