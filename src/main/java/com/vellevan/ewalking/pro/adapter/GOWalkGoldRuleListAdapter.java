/*
 * Feeds a list of rule strings to a list view. getView reuses a recycled row when one is given,
 * otherwise inflates go_item_walk_gold_rule, and then writes the numbered rule into tv_rule.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;

import java.util.List;

/**
 * 走币获取规则列表，每行一条规则，前面加序号。
 */
public class GOWalkGoldRuleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mRuleList;

    public GOWalkGoldRuleListAdapter(Context context, List<String> ruleList) {
        this.mContext = context;
        this.mRuleList = ruleList;
    }

    @Override
    public int getCount() {
        return mRuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has this layout, so inflation happens only when there is
        // none. The text is numbered from 1: position 0 with rule "walk" shows "1. walk".
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_item_walk_gold_rule, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_rule)).setText((position + 1) + ". " + mRuleList.get(position));
        return convertView;
    }
}
