/*
 * Base DialogFragment whose subclasses supply a layout id and a callback that fills in the
 * inflated view. onCreateView inflates the layout and hands a ViewHolder to convertView; onStart
 * applies the stored gravity, width, height and outside-touch setting to the dialog's window. The
 * setters only store values, so they take effect at the next onStart.
 */
package com.vellevan.ewalking.pro.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment 形式的对话框基类：显示 {@link #intLayoutId()} 的布局，
 * 由 {@link #convertView} 绑定控件；可设置位置、左右边距（dp）、高度（dp）和点击外部是否关闭。
 */
public abstract class BaseNiceDialog extends DialogFragment {

    /**
     * Protected so subclasses can store the id that intLayoutId returns.
     */
    protected int layoutId;
    private int margin;
    private int height;
    private int gravity = Gravity.CENTER;
    private boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Read from outCancel on every start, so setOutCancel takes effect when the dialog is
        // shown again.
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        // Margins are dp on each side. Example: 1080 px wide, density 3, margin 16 dp gives 1080 -
        // 2 * 48 = 984 px.
        lp.width = dm.widthPixels - 2 * (int) (margin * dm.density);
        // Zero or a negative height means wrap the content.
        lp.height = height > 0 ? (int) (height * dm.density) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /** 左右边距，单位 dp */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** 高度，单位 dp；不设置时随内容 */
    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /** 显示位置，如 Gravity.CENTER、Gravity.BOTTOM */
    public BaseNiceDialog setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** 点击对话框外部是否关闭 */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        if (!isAdded()) {
            // The guard stops adding an already added dialog twice; the tag is the current time,
            // so each show uses a new tag. State loss is allowed, so a call after the state is
            // saved still commits.
            manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
        }
        return this;
    }
}
