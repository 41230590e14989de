/*
 * Lists the user's sign-in history, one row per entry with sign-in time, activity name and
 * address. Entries are copied into the adapter's own list at construction, and a null list gives
 * an empty adapter. getView fills a recycled or newly inflated row from the entry at its position.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoMyHistoryBean;

import java.util.ArrayList;

public class GOActionMySignListAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Never null; it is filled only by the constructor.
     */
    private ArrayList<GOSignInInfoMyHistoryBean.SignInfoHistoryBean> mMyPrizeList = new ArrayList<>();

    public GOActionMySignListAdapter(Activity context, ArrayList<GOSignInInfoMyHistoryBean.SignInfoHistoryBean> list) {
        mContext = context;
        if (list != null) {
            mMyPrizeList.addAll(list);
        }

    }


    @Override
    public int getCount() {
        // Returns the list size in both branches, 0 when empty.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.go_item_sign_in_my_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GOSignInInfoMyHistoryBean.SignInfoHistoryBean entity = mMyPrizeList.get(i);
        // The three texts are set straight from the entry with no formatting.
        holder.mSignTv.setText(entity.getSign_in_time());
        holder.mSignActionTv.setText(entity.getActivity_name());
        holder.mSignAddressTv.setText(entity.getSign_in_address());


        return view;
    }

    /**
     * Finds the row views once per inflation. mSignActionTv, bound to tv_sign_action_address,
     * receives the activity name.
     */
    public static class ViewHolder {
        TextView mSignTv;
        TextView mSignActionTv;
        TextView mSignAddressTv;

        public ViewHolder(View view) {
            mSignTv = view.findViewById(R.id.tv_sign_time);
            mSignActionTv = view.findViewById(R.id.tv_sign_action_address);
            mSignAddressTv = view.findViewById(R.id.tv_sign_address);
        }
    }
}
