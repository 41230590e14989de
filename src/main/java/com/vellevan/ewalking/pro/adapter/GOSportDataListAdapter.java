/*
 * Shows a list of GOSportDataBean items in rows of activity_sport_info_item, each with title,
 * description and a Glide-loaded thumbnail. The list is passed to the constructor and kept by
 * reference. getView reads the entry at each position, reusing rows through a ViewHolder kept in
 * the view's tag.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOSportDataBean;

import java.util.ArrayList;
import java.util.List;

public class GOSportDataListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Configured once in the constructor and applied to every thumbnail load: centre crop, corners
     * rounded by 20 pixels, a placeholder while loading and img_winshare on error.
     */
    final RequestOptions options = new RequestOptions();

    private List<GOSportDataBean> mTodayRankList;

    public GOSportDataListAdapter(Context mContext, ArrayList<GOSportDataBean> list) {

        this.mContext = mContext;
        mTodayRankList = list;
        options.centerCrop()
                .placeholder(R.drawable.img_bg_com_default)
                .transform(new CenterCrop(), new RoundedCorners(20))
                .error(R.drawable.img_winshare);
    }


    @Override
    public int getCount() {
        return mTodayRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTodayRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_sport_info_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final GOSportDataBean entitySns = mTodayRankList.get(positions);

        // An empty title or content sets "" explicitly so a recycled row drops text from its
        // previous item. isEmpty is called directly, so getTitle and getContent must not return
        // null.
        if (entitySns.getTitle().isEmpty()) {
            mHolder.itemTitle.setText("");
        } else {
            mHolder.itemTitle.setText(entitySns.getTitle());
        }

        if (entitySns.getContent().isEmpty()) {

            mHolder.itemContent.setText("");
        } else {
            mHolder.itemContent.setText(entitySns.getContent());
        }

        // thumbnail(0.1f) first shows a version at one tenth of the size while the full image
        // loads.
        Glide.with(mContext).load(entitySns.getThumbnails()).apply(options).thumbnail(0.1f).into(mHolder.itemPicIv);


        return convertView;
    }

    public static class ViewHolder {

        ImageView itemPicIv;
        TextView itemTitle;
        TextView itemContent;


        /**
         * Finds the picture, name and description views once per inflated row.
         */
        public ViewHolder(View view) {
            itemPicIv = (ImageView) view.findViewById(R.id.iv_sport_pic);
            itemContent = (TextView) view.findViewById(R.id.tv_sport_desc);
            itemTitle = (TextView) view.findViewById(R.id.tv_sport_name);

        }
    }
}
