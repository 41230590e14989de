/*
 * Shows a grid of match badges, each cell holding the badge image, loaded by Glide from the badge
 * URL, and the badge title beneath it. Cells are recycled through a ViewHolder stored as the tag
 * of each inflated view, and the list given at construction is read on each bind.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityExtendModuleEntity;
import com.vellevan.ewalking.pro.entity.EntityMatchBadge;

import java.util.ArrayList;

public class GOExtendGirdViewBadgeInfoAdapter extends BaseAdapter {

    /**
     * An empty default list, so a null constructor argument results in zero cells rather than a
     * failure in getCount.
     */
    private ArrayList<EntityMatchBadge> mListData = new ArrayList<EntityMatchBadge>();
    private Context mContext;

    public interface OnExtendItemClickInterface {
        public void onExtendItemClickListener(EntityExtendModuleEntity item);
    }

    public GOExtendGirdViewBadgeInfoAdapter(Context mContext, ArrayList<EntityMatchBadge> mListData) {
        this.mContext = mContext;
        if (mListData != null) {
            this.mListData = mListData;
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself instead of the badge entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EntityMatchBadge entity = mListData.get(position);

        // Only new views are inflated; recycled ones reuse the holder kept in their tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_extend_gird_badge_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Glide ties each request to its target view, so loading into a recycled cell replaces the
        // request made for the badge it showed before.
        Glide.with(mContext).load(entity.getBadge_url()).into(holder.itemIcon);

        holder.itemName.setText(entity.getTitle());


        return convertView;
    }

    /**
     * Caches the badge image and title views found once per inflated cell.
     */
    private class ViewHolder {

        View layout;

        ImageView itemIcon;
        TextView itemName;

        public ViewHolder(View v)  {

            layout = v.findViewById(R.id.extend_gird_item_layout);
            itemIcon = (ImageView)v.findViewById(R.id.iv_badge_pic);
            itemName = (TextView)v.findViewById(R.id.iv_badge_name);
        }
    }

}
