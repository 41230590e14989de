package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单（如 拍照/从相册选择、删除），最后一行为"取消"。
 * 点击某一项时回调 itemsOnClick，被点击的 View 的 tag 为该项序号，随后菜单关闭。
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, String[] items, final View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        for (int i = 0; i <= items.length; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            final boolean cancel = i == items.length;
            row.setText(cancel ? "取消" : items[i]);
            row.setTag(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (!cancel && itemsOnClick != null) {
                        itemsOnClick.onClick(v);
                    }
                }
            });
            menu.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
