/*
 * Shows users who have signed in, one row each with avatar, name, sign-in time and address. The
 * constructor copies the given entries into the adapter's own list, so later changes to the
 * caller's list do not reach the adapter. A null list yields an empty adapter. getView recycles
 * rows through a ViewHolder kept in the row's tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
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

public class GOActionHasSignListAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Owned by the adapter and never null; it is filled once, in the constructor, by addAll.
     */
    private ArrayList<GOSignInInfoBean.SignInfoUser> mMyPrizeList = new ArrayList<>();

    public GOActionHasSignListAdapter(Activity context, ArrayList<GOSignInInfoBean.SignInfoUser> list) {
        mContext = context;
        if (list != null) {
            mMyPrizeList.addAll(list);
        }

    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list gives 0.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.go_item_has_sign_in, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GOSignInInfoBean.SignInfoUser entity = mMyPrizeList.get(i);

        // The icon value is turned into a URL by SpecialUtil.getAbsoIconURL, and SpecialUtil then
        // loads it into the avatar view.
        SpecialUtil.setGirlHeadImageView(mContext, SpecialUtil.getAbsoIconURL(entity.getIcon()) , holder.mSignMeIcon);

        holder.mSignUserName.setText(entity.getName());
        // The sign-in time is shown followed by a fixed suffix.
        holder.mSignTimeDesc.setText(entity.getSign_in_time() + "签到");
        holder.mSignAddressTv.setText(entity.getSign_in_address());
        return view;
    }

    /**
     * Looks up the four row views once, when a row is inflated.
     */
    public static class ViewHolder {
        ImageView mSignMeIcon;
        TextView mSignUserName;
        TextView mSignTimeDesc;
        TextView mSignAddressTv;

        public ViewHolder(View view) {
            mSignMeIcon = view.findViewById(R.id.go_me_icon_iv);
            mSignUserName = view.findViewById(R.id.tv_sign_user_name);
            mSignTimeDesc = view.findViewById(R.id.tv_sign_time_desc);
            mSignAddressTv = view.findViewById(R.id.tv_sign_address);
        }
    }
}
