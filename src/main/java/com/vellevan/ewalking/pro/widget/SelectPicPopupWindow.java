package com.vellevan.ewalking.pro.widget;

import android.widget.PopupWindow;

/**
 * 底部弹出的选项菜单。只在 GOMyDynamicActivity 里声明为字段，没有被创建。
 */
public class SelectPicPopupWindow extends PopupWindow {
}
