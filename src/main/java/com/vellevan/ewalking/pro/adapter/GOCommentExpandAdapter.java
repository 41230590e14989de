/*
 * Backs an expandable list of feedback topics. Each group is one info entry of a
 * GOCommentProblemResponse and shows its title. Each child is an element of that entry's content,
 * shown numbered from 1. Counts, groups and children are read from the response on every call, and
 * rows are recycled through holder objects kept in the view tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOComProContentItem;
import com.vellevan.ewalking.pro.network.ReceiveData;

import totem.util.LogUtil;

public class GOCommentExpandAdapter extends BaseExpandableListAdapter {

    private Context myContext;
    private String[] groupItem;
    private String[][] childItem;
    private ReceiveData.GOCommentProblemResponse commentProblemResponse;

    public GOCommentExpandAdapter(Context context, String[] groupitem,
                                  String[][] childitem) {
        myContext = context;
        groupItem = groupitem;
        childItem = childitem;
    }

    /**
     * Keeps the response by reference; every count and lookup below reads from it.
     */
    public GOCommentExpandAdapter(Context context, ReceiveData.GOCommentProblemResponse problemResponse) {
        myContext = context;
        commentProblemResponse = problemResponse;
    }

    @Override
    public int getGroupCount() {
        // A null info list gives 0 groups.
        if(commentProblemResponse.info != null){
            return commentProblemResponse.info.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose content is null reports 0 children, so expanding it shows nothing.
        if(commentProblemResponse.info.get(groupPosition).getContent() != null){
            return commentProblemResponse.info.get(groupPosition).getContent().size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentProblemResponse.info.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw content element; getChildView casts the same element to
        // GOComProContentItem.
        return commentProblemResponse.info.get(groupPosition).getContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child position, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // false because ids are positions, which change when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView==null) {
            convertView=LayoutInflater.from(myContext).inflate(R.layout.comment_group_item, null);
            groupHolder=new GroupHolder();
            groupHolder.expand_group_item_tv=(TextView) convertView.findViewById(R.id.expand_group_item_tv);
            convertView.setTag(groupHolder);
        }else{
            groupHolder=(GroupHolder) convertView.getTag();
        }
        groupHolder.expand_group_item_tv.setText(commentProblemResponse.info.get(groupPosition).getTitle());
        // Every group bind logs the title through LogUtil.e.
        LogUtil.e("意见反馈","=content=="+commentProblemResponse.info.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView==null) {
            convertView=LayoutInflater.from(myContext).inflate(R.layout.comment_child_item, null);
            childHolder=new ChildHolder();
            childHolder.expand_child_item_tv=(TextView) convertView.findViewById(R.id.expand_child_item_tv);
            convertView.setTag(childHolder);
        }else{
            childHolder=(ChildHolder) convertView.getTag();
        }
        // Text is the 1-based position, a dot and the subtitle. For example, childPosition 2 with
        // subtitle "Login" gives "3.Login". The cast expects each content element to be a
        // GOComProContentItem.
        childHolder.expand_child_item_tv.setText(""+(childPosition+1)+"."+((GOComProContentItem) commentProblemResponse.info.get(groupPosition).getContent().get(childPosition)).getSubTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true, so child rows can be selected and clicked.
        return true;
    }

    class GroupHolder{
        TextView expand_group_item_tv;
    }

    class ChildHolder{
        TextView expand_child_item_tv;
    }
}
