/*
 * Shows department names in a full-width drop-down PopupWindow. addItems fills the list and marks
 * the selected row, and the item click listener is passed straight to the inner ListView. Showing
 * the window dims the whole activity window and dismissing it restores it.
 */
package com.vellevan.ewalking.pro.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityDepartmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉的部门选择菜单：列出部门名称，当前选中项用主题色标出；弹出时页面变暗。
 */
public class PopMenuCategory extends PopupWindow {

    private final Context mContext;
    private final Activity mActivity;
    private final ListView mListView;
    /**
     * Shared with the adapter, which reads it on every getView.
     */
    private final List<EntityDepartmentInfo> mItems = new ArrayList<>();
    private int mSelectIndex;

    public PopMenuCategory(Context context, Activity activity) {
        super(context);
        mContext = context;
        mActivity = activity;
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(new CategoryAdapter());
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Because the window is focusable and outside-touchable, a tap outside closes it; the
        // transparent background leaves only the list visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void addItems(List<EntityDepartmentInfo> items, int selectIndex) {
        // Items are appended, so rows from earlier calls stay and selectIndex counts across the
        // whole list.
        mItems.addAll(items);
        mSelectIndex = selectIndex;
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Only this one-argument overload dims the activity; the other show methods leave the
        // window alpha unchanged.
        setWindowAlpha(0.6f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Alpha returns to full on every dismissal that goes through dismiss().
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // The attributes are changed and then set back so the window manager applies the new alpha
        // to the whole activity window, content included.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always the TextViews built below, so the cast holds.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(15);
                // A minimum height of 45dp, converted with the screen density.
                tv.setMinHeight((int) (45 * mContext.getResources().getDisplayMetrics().density));
            }
            tv.setText(mItems.get(position).getName());
            // A selectIndex of -1 or one past the end highlights no row.
            tv.setTextColor(position == mSelectIndex
                    ? ContextCompat.getColor(mContext, R.color.theme_bac_color)
                    : ContextCompat.getColor(mContext, R.color.color_333333));
            return tv;
        }
    }
}
