/*
 * Lists MatchTypes in the order given. Each row shows the entry's getValue() text in tv_type_name
 * of a go_item_rank_type_choose row. A row is inflated once and reused whenever the list view
 * passes it back as convertView.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.MatchTypes;

import java.util.List;

/**
 * 比赛分类弹窗的列表，按传入顺序显示各分类名称。
 */
public class RankTypeChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<MatchTypes> mTypes;

    public RankTypeChooseAdapter(Context context, List<MatchTypes> types) {
        this.mContext = context;
        this.mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A returned convertView already has this layout, so only the text needs setting.
        // findViewById runs on every call because no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_item_rank_type_choose, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(mTypes.get(position).getValue());
        return convertView;
    }
}
