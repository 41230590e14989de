// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;

/** A bottom dialog with a cancel / title / submit bar above the view the subclass makes. */
public abstract class ConfirmPopup {
    protected final Activity activity;
    private Dialog dialog;
    private boolean canceledOnTouchOutside = true;
    private int topPadding;
    private int topHeight = 40;
    private boolean topLineVisible = true;
    private boolean cancelVisible = true;
    private CharSequence cancelText = "取消";
    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;
    private CharSequence submitText = "确定";
    private int submitTextColor = 0xFF0288CE;
    private int submitTextSize;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** Padding above the wheels, in px. */
    public void setTopPadding(int px) {
        topPadding = px;
    }

    /** Height of the cancel/title/submit bar, in dp. */
    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    protected abstract View makeCenterView();

    /** Called when the submit button is clicked, before the dialog closes. */
    protected abstract void onSubmit();

    private TextView makeText(CharSequence text, int color, int sizeSp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        if (sizeSp > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        tv.setGravity(Gravity.CENTER);
        int pad = ConvertUtils.toPx(activity, 12);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        TextView cancel = makeText(cancelText, Color.BLACK, 0);
        cancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = makeText(titleText, titleTextColor, titleTextSize);
        TextView submit = makeText(submitText, submitTextColor, submitTextSize);
        submit.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.toPx(activity, topHeight));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        View center = makeCenterView();
        center.setPadding(0, topPadding, 0, 0);
        root.addView(center, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
