/*
 * Binds AssociationBean entries to item_list_go_xhmanage rows for an AdapterView, each with the
 * icon, the name and a summary line of city, member count and first admin's name. Rows are
 * recycled through a ViewHolder stored as the view's tag, and the list is the caller's own
 * reference.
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
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.model.net.AssociationBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.ArrayList;
import java.util.List;

public class GoXHManageListAdapter extends BaseAdapter {
    private List<AssociationBean> mDatas;
    private Context mContext;
    private ArrayList<Boolean> ifOpenMatch;

    public GoXHManageListAdapter(Context context,
                                 List<AssociationBean> datas) {
        super();
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0.
        return (mDatas.size() > 0) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is offered; the holder caches the three child
            // views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_go_xhmanage, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        AssociationBean bean = mDatas.get(position);
        SpecialUtil.setActionImageView(mContext, bean.getIcon_url(), holder.mIvPic);
        holder.teamName.setText(bean.getName());
        // The summary joins the city, the Chinese members label with the user count and people
        // unit, then the admin label with the name of the first entry in
        // bean.getAdmin().getList(), cast to UserBean. For example, city A, 12 users and first
        // admin B give A, then the members label with 12, then the admin label with B.
        holder.teamAddresss.setText(bean.getCity() + " 成员" + bean.getUsers() + "人 管理员" + ((UserBean) bean.getAdmin().getList().get(0)).getName());

        return convertView;
    }

    /**
     * Holds the icon, title and summary views, found once per inflated row.
     */
    public static class ViewHolder {
        TextView teamName;
        TextView teamAddresss;
        ImageView mIvPic;

        public ViewHolder(View convertView) {
            mIvPic = (ImageView) convertView.findViewById(R.id.iv_goassociation);
            teamName = (TextView) convertView.findViewById(R.id.tv_title);
            teamAddresss = (TextView) convertView.findViewById(R.id.tv_address);

        }

    }
}
