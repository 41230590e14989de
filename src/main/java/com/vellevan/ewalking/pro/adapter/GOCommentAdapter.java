/*
 * Shows comments, each row with a round avatar, the commenter's name and the comment text. The
 * list comes from the two-argument constructor or from setTodayRankList, which replaces it by
 * reference. The one-argument constructor starts with an empty list. Neither path calls
 * notifyDataSetChanged, so the list view updates only when the caller does.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.CommentBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GOCommentAdapter extends BaseAdapter{

    private List<CommentBean> mData = new ArrayList<>();
    private Context mContext;

    public GOCommentAdapter(Context context){
        mContext = context;
    }

    public GOCommentAdapter(Context context, List<CommentBean> todayRanks){
        mContext = context;
        // Takes the list as given, without the null check that setTodayRankList makes.
        mData = todayRanks;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the list is replaced, not
     * copied.
     */
    public void setTodayRankList(List<CommentBean> todayRankList){
        if(null != todayRankList){
            mData = todayRankList;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CommentBean commentBean = mData.get(position);
        // The avatar is loaded through SpecialUtil.setActionImageView, using the icon value as
        // given.
        SpecialUtil.setActionImageView(mContext, commentBean.getIcon(), holder.itemIconIv);
        holder.itemName.setText(commentBean.getUser_name());
        // itemDepartment shows the comment's content.
        holder.itemDepartment.setText(commentBean.getContent());

        return convertView;
    }

    /**
     * Views are found once per inflated item_pic_comment row.
     */
    public static class ViewHolder{
        View itemLayout;               // 布局容器

        CircleImageView itemIconIv;             // 个人头像
        TextView itemName;          // 个人姓名
        TextView itemDepartment;
        TextView itemRightTimeTv;
        public ViewHolder(View view){

            itemLayout = view.findViewById(R.id.sns_detail_layout);
            itemIconIv = (CircleImageView) view.findViewById(R.id.sns_icon_iv);
            itemName = (TextView) view.findViewById(R.id.sns_name_tv);
            itemDepartment = (TextView) view.findViewById(R.id.sns_department_tv);
            itemRightTimeTv = (TextView) view.findViewById(R.id.sns_comment_date_tv);
        }
    }
}
