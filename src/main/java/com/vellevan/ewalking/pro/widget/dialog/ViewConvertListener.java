/*
 * Callback NiceDialog calls from onCreateView with the view holder and the dialog, so the code can
 * fill in views and dismiss it.
 */
package com.vellevan.ewalking.pro.widget.dialog;

/**
 * 对话框布局创建后回调，用于给布局里的控件赋值、设置点击事件。
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
