/*
 * Fills a grid with one cell per user, showing name and avatar, and reports a tapped cell's user
 * to the callback given in the constructor. Unlike the copying adapters, it keeps the caller's
 * non-null list itself, so later edits to that list show after notifyDataSetChanged. getView binds
 * the cell and sets a new click listener on each bind.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.ArrayList;

public class GOActionNoSignGirdViewAdapter extends BaseAdapter {
    private Context mContext;
    private OnExtendItemClickInterface mOnExtendItemClickInterface;
    /**
     * Starts as an empty list, so getCount returns 0 when the constructor receives null.
     */
    private ArrayList<GOSignInInfoBean.SignInfoUser> mListData = new ArrayList<GOSignInInfoBean.SignInfoUser>();

    /**
     * Receives the entry of the clicked cell.
     */
    public interface OnExtendItemClickInterface {
        void onExtendItemClickListener(GOSignInInfoBean.SignInfoUser entity);
    }

    public GOActionNoSignGirdViewAdapter(Context context, ArrayList<GOSignInInfoBean.SignInfoUser> data, OnExtendItemClickInterface onExtendItemClickInterface) {
        mContext = context;
        if (data != null) {
            mListData = data;
        }

        mOnExtendItemClickInterface = onExtendItemClickInterface;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.go_extend_gird_item_new, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GOSignInInfoBean.SignInfoUser entity = mListData.get(i);
        // The listener is replaced on every bind because a recycled cell may show a different
        // entry. It captures the final entry, so a click reports the entry bound last.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback, clicks do nothing.
                if (null == mOnExtendItemClickInterface) return;
                mOnExtendItemClickInterface.onExtendItemClickListener(entity);
            }
        });
        holder.itemName.setText(entity.getName());
        SpecialUtil.setGirlHeadImageView(mContext, SpecialUtil.getAbsoIconURL(entity.getIcon()), holder.itemIcon);
        return view;
    }

    private class ViewHolder {
        View layout;                // 布局容器

        ImageView itemIcon;         // 图标

        TextView itemName;          // 名字

        public ViewHolder(View view) {

            layout = view.findViewById(R.id.extend_gird_item_layout);
            itemIcon = (ImageView) view.findViewById(R.id.icon_iv);
            itemName = (TextView) view.findViewById(R.id.name_tv);
        }
    }
}
