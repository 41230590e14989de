/*
 * Lists AssociationBean entries in a BaseQuickAdapter, showing the icon, the name, the member
 * count over the member limit, and a join label. Taps on the join label and on the details label
 * both go to the child-click listener, which tells them apart by view id.
 */
package com.vellevan.ewalking.pro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.AssociationBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoXHListAdapter extends BaseQuickAdapter<AssociationBean, BaseViewHolder> {


    public GoXHListAdapter(List<AssociationBean> eventList) {
        this(R.layout.item_list_associtaion_new, eventList);
    }

    public GoXHListAdapter(int layoutRes, List<AssociationBean> eventList) {
        super(layoutRes, eventList);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, AssociationBean event) {

        ImageView image = baseViewHolder.getView(R.id.iv_goassociation);
        SpecialUtil.setSnsListImageView(mContext, event.getIcon_url(), image);
        baseViewHolder.setText(R.id.tv_title, event.getName());

        baseViewHolder.setText(R.id.tv_total_persons, String.valueOf(event.getUsers()));
        // Count and limit sit in separate views; for example, users 12 and max_users 50 render as
        // 12 and /50 followed by the Chinese unit for people.
        baseViewHolder.setText(R.id.tv_limitpersons, "/" + String.valueOf(event.getMax_users()) + "人");

        TextView joinXH = baseViewHolder.getView(R.id.tv_joinxh);
        // An IsJoin of 1 shows the joined text in grey; any other value shows the join-now text in
        // the accent colour. The click target is registered either way, so the caller decides what
        // a tap on a joined row does.
        if(event.getIsJoin() == 1) { //已加入
            joinXH.setText("已加入");
            joinXH.setTextColor(ContextCompat.getColor(mContext, R.color.color_B2B2B2));
        }else { //未加入
            joinXH.setText("立即加入");
            joinXH.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFB30F01));
        }
        baseViewHolder.addOnClickListener(R.id.tv_joinxh);
        baseViewHolder.addOnClickListener(R.id.tv_xhdetails);

    }

}
