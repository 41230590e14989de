/*
 * Shows a caller-supplied view in a centred dialog of the given theme. Width and height in pixels
 * are written unchanged into the window's layout params, so layout constants such as MATCH_PARENT
 * also pass through.
 */
package com.vellevan.ewalking.pro;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 固定宽高（px）的居中对话框，显示传入的布局（证书、结果卡片等）。
 */
public class MyCustomDialog extends Dialog {

    public MyCustomDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }
}
