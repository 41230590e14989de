package com.vellevan.ewalking.pro.widget.wheelview;

/**
 * 滚轮选择控件。界面里没有用到它，只有滚轮的监听接口以它为参数类型。
 */
public class WheelView {
}
