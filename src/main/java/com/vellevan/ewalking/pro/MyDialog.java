/*
 * Shows a caller-supplied view in a centred dialog of the given theme. Any width or height of 0 or
 * below becomes WRAP_CONTENT, so -1 (MATCH_PARENT) also wraps; for example, (600, 0) gives a
 * window 600 px wide and as tall as its content.
 */
package com.vellevan.ewalking.pro;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示传入布局的居中对话框；按钮等回调由调用方在布局上设置。
 * width/height 为 px，传 0 时按内容大小。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
