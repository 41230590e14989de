/*
 * Binds extension module entities to grid cells with an item layout that holds only an icon and a
 * name. An icon comes from a remote URL through Glide, from an explicit drawable id, or from the
 * entity's enum type, in that order of priority. A name falls back to the enum type's name when
 * the entity's own name is empty. A click is passed with the bound entity to the listener given at
 * construction, and Null_Module entries render as blank cells.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityExtendModuleEntity;

import java.util.ArrayList;

import totem.util.LogUtil;

public class GOExtendGirdViewAdapterNew extends BaseAdapter {

    /**
     * The empty default means a null constructor list yields zero cells; a non-null list is kept
     * by reference.
     */
    private ArrayList<EntityExtendModuleEntity> mListData = new ArrayList<EntityExtendModuleEntity>();
    private Context mContext;

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnExtendItemClickInterface mOnExtendItemClickInterface;

    public interface OnExtendItemClickInterface {
        public void onExtendItemClickListener(EntityExtendModuleEntity item);
    }

    public GOExtendGirdViewAdapterNew(Context mContext, ArrayList<EntityExtendModuleEntity> mListData, OnExtendItemClickInterface listener) {
        this.mContext = mContext;
        if (mListData != null) {
            this.mListData = mListData;
        }
        this.mOnExtendItemClickInterface = listener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity; callers look the entity up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EntityExtendModuleEntity entity = mListData.get(position);

        // Inflation and holder creation happen only for new views; recycled views already carry
        // the holder as their tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_extend_gird_item_new, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Rebinding the listener on every call keeps a recycled cell tied to the entity it
        // currently displays.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnExtendItemClickInterface == null) {
                    return;
                }
                mOnExtendItemClickInterface.onExtendItemClickListener(entity);
                LogUtil.ee("tt", position+"");
            }
        });

        // Both branches set visibility explicitly, because a recycled cell may have been blank or
        // visible for its previous entity.
        if (entity.getEnumType() == GOConstants.LogicControl.EnumExtendType.Null_Module) {
            holder.itemIcon.setVisibility(View.INVISIBLE);
            holder.itemName.setVisibility(View.INVISIBLE);
        } else {
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.itemName.setVisibility(View.VISIBLE);

            // A non-empty URL is loaded through Glide. Otherwise the enum icon is used when the
            // entity's icon is 0, and the entity's own icon when it is not.
            if (!TextUtils.isEmpty(entity.getIconUrl())) {
                Glide.with(mContext).load(entity.getIconUrl()).into(holder.itemIcon);
            } else if (entity.getIcon() == 0) {
                holder.itemIcon.setImageResource(entity.getEnumType().icon);
            } else {
                holder.itemIcon.setImageResource(entity.getIcon());
            }

            // A null or empty name falls back to the enum type's name.
            if (TextUtils.isEmpty(entity.getName())) {
                holder.itemName.setText(entity.getEnumType().name);
            } else {
                holder.itemName.setText(entity.getName());
            }

        }

        return convertView;
    }

    /**
     * Caches the layout, icon and name views of one inflated cell.
     */
    private class ViewHolder {

        View layout;

        ImageView itemIcon;
        TextView itemName;

        public ViewHolder(View v)  {

            layout = v.findViewById(R.id.extend_gird_item_layout);
            itemIcon = (ImageView)v.findViewById(R.id.icon_iv);
            itemName = (TextView)v.findViewById(R.id.name_tv);
        }
    }

}
