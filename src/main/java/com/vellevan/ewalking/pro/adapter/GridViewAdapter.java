/*
 * Shows prize pools in a grid, one cell each with an image, a name and a score. getView recycles
 * cells through a ViewHolder kept in the view's tag. It fills the name and image from the pool's
 * first admin_prize entry, with the image loaded through the shared ImageLoader, and the score
 * from the pool itself.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailInResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailResponses;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

/**
 * 积分商城奖品格子：每个奖池显示第一个奖品的图片、名称和所需积分。
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<LuckDrawDetailResponses> mPoolList;

    public GridViewAdapter(Context context, List<LuckDrawDetailResponses> poolList) {
        this.mContext = context;
        this.mPoolList = poolList;
    }

    @Override
    public int getCount() {
        return mPoolList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder either comes from a new inflation or from the tag set when the recycled view
        // was first created.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_item_prize_grid, parent, false);
            holder = new ViewHolder();
            holder.prizeIv = convertView.findViewById(R.id.iv_prize);
            holder.nameTv = convertView.findViewById(R.id.tv_prize_name);
            holder.scoreTv = convertView.findViewById(R.id.tv_prize_score);
            // Storing the holder as the tag lets later calls with this convertView skip the three
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuckDrawDetailResponses pool = mPoolList.get(position);
        // Only the first prize of a pool is shown. A null or empty prize list skips the name and
        // image updates entirely.
        if (pool.getAdmin_prize() != null && pool.getAdmin_prize().size() > 0) {
            LuckDrawDetailInResponse prize = pool.getAdmin_prize().get(0);
            holder.nameTv.setText(prize.getName());
            // The photo value is first turned into an absolute URL by SpecialUtil and then
            // displayed with its optsDraw options.
            ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(prize.getPhoto()), holder.prizeIv, SpecialUtil.optsDraw);
        }
        // The score is always set and gets the 积分 suffix, e.g. score 500 shows "500积分".
        holder.scoreTv.setText(pool.getScore() + "积分");
        return convertView;
    }

    /**
     * Caches the three child views of one inflated cell.
     */
    class ViewHolder {
        ImageView prizeIv;
        TextView nameTv;
        TextView scoreTv;
    }
}
