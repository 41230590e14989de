/*
 * Builds a PopupWindow in two steps: the set calls only store options, and apply inflates the
 * layout, creates the window from them and lets OnViewListener bind the content. showAtAnchorView
 * then measures the content and turns the chosen vertical and horizontal placement into offsets
 * for showAsDropDown. apply must run before showAtAnchorView, which reads mPopupWindow.
 */
package com.vellevan.ewalking.pro.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 链式构建的 PopupWindow：create().setContext(..).setContentView(layoutId)...apply()，
 * 再用 {@link #showAtAnchorView} 相对锚点控件弹出。
 */
public class EasyPopup {

    // 垂直方向位置
    public static final int V_CENTER = 0;
    /**
     * BELOW and ALIGN_LEFT fall to the default case, adding no shift to the drop-down position.
     */
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    // 水平方向位置
    public static final int H_CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    private Context mContext;
    private int mLayoutId;
    /**
     * -1 means setAnimationStyle is never called and the window keeps its default animation.
     */
    private int mAnimationStyle = -1;
    /**
     * One flag drives both the window's focusability and its outside touches.
     */
    private boolean mFocusAndOutsideEnable = true;
    private OnViewListener mOnViewListener;
    private PopupWindow mPopupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    /** 是否获取焦点、点击外部关闭 */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    /** 按已设置的参数创建弹窗 */
    public EasyPopup apply() {
        View contentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        if (mOnViewListener != null) {
            mOnViewListener.initViews(contentView, this);
        }
        return this;
    }

    /**
     * 相对锚点弹出。
     *
     * @param vertGravity  {@link #V_CENTER}/{@link #ABOVE}/{@link #BELOW}/{@link #ALIGN_TOP}/{@link #ALIGN_BOTTOM}
     * @param horizGravity {@link #H_CENTER}/{@link #LEFT}/{@link #RIGHT}/{@link #ALIGN_LEFT}/{@link #ALIGN_RIGHT}
     * @param x            在计算出的位置上再水平偏移（px）
     * @param y            在计算出的位置上再垂直偏移（px）
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        View content = mPopupWindow.getContentView();
        // Measuring with no limits gives the content's natural size before the window has been
        // shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // showAsDropDown 的原点在锚点左下角
        switch (vertGravity) {
            case ABOVE:
                // Offsets start at the anchor's bottom-left corner. Example: anchor 100 px high,
                // popup 60 px high gives y -= 160, putting the popup's bottom at the anchor's top.
                y -= h + anchor.getHeight();
                break;
            case ALIGN_TOP:
                // Moves the popup's top up to the anchor's top.
                y -= anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                // Puts the popup's bottom level with the anchor's bottom.
                y -= h;
                break;
            case V_CENTER:
                // Example: anchor 100 px, popup 60 px gives y -= 80, so the popup's top is 20 px
                // below the anchor's top and both centers line up.
                y -= anchor.getHeight() / 2 + h / 2;
                break;
            default:
                break;
        }
        switch (horizGravity) {
            case LEFT:
                // The popup's right edge meets the anchor's left edge.
                x -= w;
                break;
            case RIGHT:
                // The popup's left edge meets the anchor's right edge.
                x += anchor.getWidth();
                break;
            case ALIGN_RIGHT:
                // Example: popup 200 px, anchor 80 px gives x -= 120, so the right edges line up.
                x -= w - anchor.getWidth();
                break;
            case H_CENTER:
                // Example: anchor 80 px, popup 200 px gives x += -60, centering the popup over the
                // anchor.
                x += anchor.getWidth() / 2 - w / 2;
                break;
            default:
                break;
        }
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        // Safe to call before apply, when there is no window yet.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnViewListener {
        /**
         * Called from apply with the inflated content view and this builder, so listeners can bind
         * views and dismiss.
         */
        void initViews(View view, EasyPopup basePopup);
    }
}
