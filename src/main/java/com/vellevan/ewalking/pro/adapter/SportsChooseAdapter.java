/*
 * Lists sports types by name. Each row is a go_item_sports_choose layout whose tv_sports_name
 * shows the entry's getName(). A row is inflated once and reused whenever the list view passes it
 * back.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;

import java.util.List;

/**
 * 运动类型选择列表，显示各运动的名称。
 */
public class SportsChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<SportsTypeUtil.SportsTypeXml> mSportsList;

    public SportsChooseAdapter(Context context, List<SportsTypeUtil.SportsTypeXml> sportsList) {
        this.mContext = context;
        this.mSportsList = sportsList;
    }

    @Override
    public int getCount() {
        return mSportsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSportsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A returned convertView already has this layout. Only new rows inflate, and the name is
        // looked up and set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_item_sports_choose, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sports_name)).setText(mSportsList.get(position).getName());
        return convertView;
    }
}
