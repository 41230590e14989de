/*
 * Concrete dialog set up by chained calls: a layout id and a ViewConvertListener that binds the
 * views once the layout is inflated, then show.
 */
package com.vellevan.ewalking.pro.widget.dialog;

/**
 * 通过布局 id 和 {@link ViewConvertListener} 组装的通用对话框：
 * NiceDialog.init().setLayoutId(R.layout.xxx).setConvertListener(...).show(fragmentManager)
 */
public class NiceDialog extends BaseNiceDialog {

    private ViewConvertListener mConvertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        // 0 until setLayoutId is called, so the id must be set before show.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Without a listener the layout is shown as inflated.
        if (mConvertListener != null) {
            mConvertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        mConvertListener = convertListener;
        return this;
    }
}
