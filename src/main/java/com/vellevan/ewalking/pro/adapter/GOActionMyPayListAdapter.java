/*
 * Lists pay history entries, each row showing activity name, amount, pay state and time. The
 * constructor copies the given entries into its own list, with null giving an empty list. It also
 * stores type, which sets the sign and color of every row's amount. Rows are recycled through a
 * ViewHolder stored as the view tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOPayHistoryBean;
import com.vellevan.ewalking.pro.util.ConstantUtil;

import java.util.ArrayList;

public class GOActionMyPayListAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Set once in the constructor. With 1, every amount shows with "-" in color_EC1006; any other
     * value shows it with "+" in color_4FC2D6.
     */
    private int type;
    private ArrayList<GOPayHistoryBean> mMyPrizeList = new ArrayList<>();

    public GOActionMyPayListAdapter(Activity context, ArrayList<GOPayHistoryBean> list, int type) {
        mContext = context;
        if (list != null) {
            mMyPrizeList.addAll(list);
        }
        this.type = type;
    }

    @Override
    public int getCount() {

        if (mMyPrizeList.size() > 0) {
            return mMyPrizeList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return mMyPrizeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_pay_history_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GOPayHistoryBean entity = mMyPrizeList.get(i);
        holder.mActionNameTv.setText(entity.getActivity_name());
        // The sign comes only from type, never from the money value. For example, money 20 shows
        // as "-20" with type 1 and as "+20" with type 0.
        if (type == 1) {
            holder.mPayMoneyTv.setText("-" + entity.getMoney());
            holder.mPayMoneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC1006));
        } else {
            holder.mPayMoneyTv.setText("+" + entity.getMoney());
            holder.mPayMoneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_4FC2D6));
        }
        // The status value is mapped to display text by ConstantUtil.getPayStateByType.
        holder.mPayStateTv.setText(ConstantUtil.getPayStateByType(entity.getStatus()));
        holder.mPayTimeTv.setText(entity.getDate_time());


        return view;
    }

    /**
     * Caches the four text views, found once per inflated row.
     */
    public static class ViewHolder {
        TextView mActionNameTv;
        TextView mPayMoneyTv;
        TextView mPayStateTv;
        TextView mPayTimeTv;

        public ViewHolder(View view) {
            mActionNameTv = view.findViewById(R.id.tv_action_name);
            mPayMoneyTv = view.findViewById(R.id.tv_action_pay_money);
            mPayStateTv = view.findViewById(R.id.tv_action_pay_state);
            mPayTimeTv = view.findViewById(R.id.tv_action_pay_time);
        }
    }
}
