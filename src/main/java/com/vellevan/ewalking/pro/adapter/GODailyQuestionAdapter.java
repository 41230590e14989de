/*
 * Lists the answer options of one question, prefixing each with a letter and highlighting the
 * picked row. setSelectItem records the user's choice and setCommitSelectItem the option it is
 * checked against. Once the commit index is set, the chosen row shows a right or wrong mark
 * depending on whether both indexes match. Neither setter redraws, so callers refresh the list
 * afterwards.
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

import java.util.ArrayList;

import totem.util.LogUtil;

public class GODailyQuestionAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<String> optionList;
    /**
     * -1 means nothing is picked, so no row is highlighted.
     */
    private int selectItem = -1;
    /**
     * Stays -1 until an answer is committed; while it is -1 no result mark is drawn.
     */
    private int commitSelectItem = -1;
    public GODailyQuestionAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.optionList = list;
    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setSelectItem(int selectItem){
        this.selectItem = selectItem;
    }
    public void setCommitSelectItem(int commitSelectItem){
        this.commitSelectItem = commitSelectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.daily_item, null);
            viewHolder = new ViewHolder();
            viewHolder.option_result = (ImageView) convertView.findViewById(R.id.option_result);
            viewHolder.choice_item_ctv = (TextView) convertView.findViewById(R.id.choice_item_ctv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.choice_item_ctv.setText(getOptionId(position)+ optionList.get(position));
        // Only the chosen row is coloured and marked; e.g. choice 2 with commit 2 shows the right
        // mark, while commit 1 shows the wrong one.
        if(position==selectItem){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_daily_checked));
            if(commitSelectItem!=-1){
                if(selectItem == commitSelectItem){
                    viewHolder.option_result.setImageDrawable(context.getResources().getDrawable(R.drawable.daily_right));
                }else{
                    viewHolder.option_result.setImageDrawable(context.getResources().getDrawable(R.drawable.daily_wrong));
                }
            }
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_daily_not_check));
        }
        LogUtil.e("selectItem===",selectItem+"");
        LogUtil.e("commitSelectItem===",commitSelectItem+"");
       
        return convertView;
    }
    /**
     * Maps positions 0 to 5 to the letters A to F, each followed by a Chinese enumeration comma;
     * any other position, including 6 and above, falls back to A.
     */
    private String getOptionId(int position) {
        if(position==0){
            return "A、";
        }else if(position==1){
            return "B、";
        }else if(position==2){
            return "C、";
        }else if(position==3){
            return "D、";
        }else if(position==4){
            return "E、";
        }else if(position==5){
            return "F、";
        }
       return "A、";
    }


    class ViewHolder {
        ImageView option_result;
        TextView choice_item_ctv;
    }

}
