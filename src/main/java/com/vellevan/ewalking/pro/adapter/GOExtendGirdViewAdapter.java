/*
 * Binds a list of extension module entities to grid cells, with one inflated item layout per cell
 * and a ViewHolder, kept as the view's tag, that caches its child views. Each cell takes its icon,
 * name and description from the entity, and falls back to the values carried by the entity's enum
 * type when the entity leaves them unset. A money figure is shown only for the Walk_Gold type, and
 * Null_Module entities render as blank placeholder cells. A click on a cell is passed, with the
 * bound entity, to the listener given at construction.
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

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityExtendModuleEntity;

import java.util.ArrayList;

import totem.util.LogUtil;

public class GOExtendGirdViewAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so a null list passed to the constructor leaves getCount at 0; a
     * non-null list is kept by reference, so its later changes appear after notifyDataSetChanged.
     */
    private ArrayList<EntityExtendModuleEntity> mListData = new ArrayList<EntityExtendModuleEntity>();
    private Context mContext;

    /**
     * May be null, in which case cell clicks do nothing.
     */
    private OnExtendItemClickInterface mOnExtendItemClickInterface;

    public interface OnExtendItemClickInterface {
        public void onExtendItemClickListener(EntityExtendModuleEntity item);
    }

    public GOExtendGirdViewAdapter(Context mContext, ArrayList<EntityExtendModuleEntity> mListData, OnExtendItemClickInterface listener) {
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
        // Returns the position itself rather than the entity, so callers that need the entity must
        // index the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EntityExtendModuleEntity entity = mListData.get(position);

        // Only a fresh view is inflated and given a holder; a recycled convertView already carries
        // its holder as tag, which the cast below depends on.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_extend_gird_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        // The click listener is replaced on every bind so that a recycled cell reports the entity
        // it now shows, not the one it was first built for.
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

        // Visibility is set in both branches because a recycled view keeps the state of its
        // previous entity; a cell that last showed Walk_Gold would otherwise keep its money
        // visible when reused for a blank module.
        if (entity.getEnumType() == GOConstants.LogicControl.EnumExtendType.Null_Module) {
            holder.itemIcon.setVisibility(View.INVISIBLE);
            holder.itemName.setVisibility(View.INVISIBLE);
            holder.itemDesc.setVisibility(View.INVISIBLE);
            holder.itemMoney.setVisibility(View.INVISIBLE);
        } else {
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.itemName.setVisibility(View.VISIBLE);
            holder.itemDesc.setVisibility(View.VISIBLE);
            // An icon of 0 means no icon resource was set, so the enum type's default icon is
            // used; any other value is used as a drawable id.
            if (entity.getIcon() == 0) {
                holder.itemIcon.setImageResource(entity.getEnumType().icon);
            } else {
                holder.itemIcon.setImageResource(entity.getIcon());
            }
            // TextUtils.isEmpty treats both null and "" as unset, so either falls back to the enum
            // type's text; the description below follows the same rule.
            if (TextUtils.isEmpty(entity.getName())) {
                holder.itemName.setText(entity.getEnumType().name);
            } else {
                holder.itemName.setText(entity.getName());
            }

            if (TextUtils.isEmpty(entity.getDesc())) {
                holder.itemDesc.setText(entity.getEnumType().desc);
            } else {
                holder.itemDesc.setText(entity.getDesc());
            }

            if(entity.getEnumType() == GOConstants.LogicControl.EnumExtendType.Walk_Gold) {
                // Concatenating with an empty string produces a CharSequence, so the number is
                // shown as text rather than being looked up as a string resource id.
                holder.itemMoney.setText("" + entity.getMoney());

                holder.itemMoney.setVisibility(View.VISIBLE);
            } else {
                holder.itemMoney.setVisibility(View.INVISIBLE);

            }
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell, so getView avoids repeating the
     * findViewById lookups.
     */
    private class ViewHolder {

        View layout;

        ImageView itemIcon;
        TextView itemName;
        TextView itemDesc;
        TextView itemMoney;

        public ViewHolder(View v)  {

            layout = v.findViewById(R.id.extend_gird_item_layout);
            itemIcon = (ImageView)v.findViewById(R.id.icon_iv);
            itemName = (TextView)v.findViewById(R.id.name_tv);
            itemDesc = (TextView)v.findViewById(R.id.desc_tv);
            itemMoney = (TextView)v.findViewById(R.id.walk_icon_number_tv);
        }
    }

}
