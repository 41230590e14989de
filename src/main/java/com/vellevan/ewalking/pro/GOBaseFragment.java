/*
 * A base fragment that gives subclasses shared UI helpers: a reusable animated progress dialog,
 * one reused toast, title-bar setup, filling and clearing the body-scale value fields, a
 * permission prompt and an inline video dialog. onAttach records the context and builds the
 * progress dialog and its inflated view once; the show and dismiss calls reuse them. The title
 * helpers search mView, which this class never assigns, so a subclass must set it before calling
 * them. The toast and dismiss helpers return quietly when no context has been attached.
 */
package com.vellevan.ewalking.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.jzvd.JzvdStd;

import com.vellevan.ewalking.pro.activity.DirectPlayActivity;

import java.util.HashMap;

public class GOBaseFragment extends Fragment {

    /**
     * Subclasses must assign this root view. setTitleLeftImageView, setTitleRightImageView and
     * setTitleTextView all call findViewById on it and fail if it is null.
     */
    protected View mView;
    /**
     * This is null until onAttach, and showToast and dismissAnimationProgressBar use that as a
     * guard.
     */
    protected Context mContext;

    private boolean isDestroyed = false;

    /**
     * One Toast is created lazily and reused, so each message replaces the text of the same toast
     * rather than creating another.
     */
    private Toast mToast;
    //animation progress bar
    private AlertDialog dialog;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // The progress dialog and its content view are built once per attach and reused by every
        // showAnimationProgressBar call.
        dialog = new AlertDialog.Builder(getActivity()).create();
        view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_animation, null);

    }

    /**
     * 没有权限，不能查询
     */
    public void showScanPermissionDialog(final GOBaseActivity.OnCallBack onCallBack, int type) {
        // A type of 1 selects the scan layout, and any other value selects the head-update layout.
        // Both layouts must contain tv_back and tv_continue_open_account. Back only dismisses.
        // Continue dismisses and then calls onCallBack, which must be non-null by then.
        final Dialog dialog = new Dialog(getActivity(), R.style.TranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;
        if (type == 1) {
            view = View.inflate(getActivity(), R.layout.dialog_scan_permission_grant, null);
        } else {
            view = View.inflate(getActivity(), R.layout.dialog_update_head_permission_grant, null);
        }


        TextView tv_back = view.findViewById(R.id.tv_back);
        TextView tv_continue_open_account = view.findViewById(R.id.tv_continue_open_account);
        TextView tv = view.findViewById(R.id.tv_agree_desc);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_continue_open_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCallBack.onCallBack();
            }
        });

        // The dialog is not cancelable, so the back key and outside touches do not close it; only
        // the two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showAnimationProgressBar() {
        // The same inflated view is set on every show, with zero spacing on all sides.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The window is resized to 150 by 120 dp after show(). At a density of 2.0, that is 300 by
        // 240 px.
        attributes.width = dp2px(150);
        attributes.height = dp2px(120);
        dialog.getWindow().setAttributes(attributes);

        ImageView iv = view.findViewById(R.id.progressBar_img);
        // The progressBar_img drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException; start() then runs its frames.
        AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
        ad.start();

    }

    private int dp2px(int dp) {
        // applyDimension multiplies dp by the screen density, and the int cast truncates. For
        // example, 150 dp at a density of 2.75 gives 412.5, which becomes 412.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * This returns without touching the dialog when the fragment is flagged destroyed or has no
     * attached context.
     */
    public void dismissAnimationProgressBar() {
        if (isDestroyed) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (isDestroyed) {
            return;
        }

        if (mContext == null) {
            return;
        }
        if (mToast == null) {
            // The toast is created once with empty text; later calls only change the text and show
            // it again.
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }

        mToast.setText(msg);
        mToast.show();
    }

    /**
     * The title views are looked up from mView on first use and cached for later calls.
     */
    private ImageView mTitleLeftIv = null;
    private TextView mTitleLeftTv = null;
    private View mTitleLeftLayout = null;

    private ImageView mTitleRightIv = null;
    private TextView mTitleRightTv = null;
    private View mTitleRightLayout = null;


    /**
     * This first hides both views and disables the layout, then enables the one matching showType.
     * Any other type leaves everything hidden and disabled. resID is used as a background drawable
     * for the image case and as a string resource for the text case.
     */
    public void setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType showType, int resID)
    {
        if (showType == null)
            return;

        // The lookup repeats whenever any of the three cached views is still null, so a layout
        // missing one of these ids is searched on every call.
        if(mTitleLeftIv == null || mTitleLeftTv == null || mTitleLeftLayout == null) {
            mTitleLeftIv = (ImageView) mView.findViewById(R.id.base_title_left_iv);
            mTitleLeftTv = (TextView) mView.findViewById(R.id.base_title_left_tv);
            mTitleLeftLayout = mView.findViewById(R.id.base_title_left_layout);
        }

        mTitleLeftIv.setVisibility(View.GONE);
        mTitleLeftTv.setVisibility(View.GONE);
        mTitleLeftLayout.setEnabled(false);

        if (showType == GOConstants.LogicControl.EnumTitileShowType.ShowImageView)
        {
            mTitleLeftIv.setBackgroundResource(resID);
            mTitleLeftIv.setVisibility(View.VISIBLE);
            mTitleLeftLayout.setEnabled(true);
        }
        else if (showType == GOConstants.LogicControl.EnumTitileShowType.ShowTextView)
        {
            mTitleLeftTv.setText(resID);
            mTitleLeftTv.setVisibility(View.VISIBLE);
            mTitleLeftLayout.setEnabled(true);
        }
    }

    /**
     * This mirrors setTitleLeftImageView for the right-side title views, with the same
     * hide-then-enable order.
     */
    public void setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType showType, int resID)
    {
        if (showType == null)
            return;

        if(mTitleRightIv == null || mTitleRightTv == null || mTitleRightLayout == null) {
            mTitleRightIv = (ImageView) mView.findViewById(R.id.base_title_right_iv);
            mTitleRightTv = (TextView) mView.findViewById(R.id.base_title_right_tv);
            mTitleRightLayout = mView.findViewById(R.id.base_title_right_layout);
        }

        mTitleRightIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.GONE);
        mTitleRightLayout.setEnabled(false);

        if (showType == GOConstants.LogicControl.EnumTitileShowType.ShowImageView)
        {
            mTitleRightIv.setBackgroundResource(resID);
            mTitleRightIv.setVisibility(View.VISIBLE);
            mTitleRightLayout.setEnabled(true);
        }
        else if (showType == GOConstants.LogicControl.EnumTitileShowType.ShowTextView)
        {
            mTitleRightTv.setText(resID);
            mTitleRightTv.setVisibility(View.VISIBLE);
            mTitleRightLayout.setEnabled(true);
        }
    }

    public void setTitleTextView(String title)
    {
        // This looks the title view up again on each call instead of caching it.
        TextView baseTitle = (TextView) mView.findViewById(R.id.base_title_name_tv);
        baseTitle.setText(title);
    }


    //===============华为体征秤数据回显处理===========================

    /**
     * 华为体征秤数据带入到对应栏位
     * @param hwCommonUIView
     * @param map
     */
    public void updateHwWeightCommonUI(View hwCommonUIView, HashMap<String,String> map){
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_score)).setText(map.get("2029"));//分数
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_score_value)).setText(map.get("2029"));//分数
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_zhifang_value)).setText(map.get("2031"));//脂肪
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_guge_value)).setText(map.get("2053"));//骨骼
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_neizang_value)).setText(map.get("2026"));//内臓
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_base_value)).setText(map.get("2024"));//基础代谢
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_water_value)).setText(map.get("2033"));//水分
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_salt_value)).setText(map.get("2027"));//盐分
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_protein_value)).setText(map.get("2028"));//蛋白率
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_muscle_value)).setText(map.get("2023"));//肌肉量
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_body_age_value)).setText(map.get("2030"));//身体年龄
    }

    /**
     * 清空华为体征秤各栏位
     * @param hwCommonUIView
     */
    public void setEmptyHwWeightCommonUI(View hwCommonUIView){
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_score)).setText("");//分数
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_score_value)).setText("");//分数
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_zhifang_value)).setText("");//脂肪
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_guge_value)).setText("");//骨骼
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_neizang_value)).setText("");//内臓
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_base_value)).setText("");//基础代谢
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_water_value)).setText("");//水分
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_salt_value)).setText("");//盐分
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_protein_value)).setText("");//蛋白率
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_muscle_value)).setText("");//肌肉量
        ((TextView) hwCommonUIView.findViewById(R.id.tv_weight_item_body_age_value)).setText("");//身体年龄
    }



    /**
     * An empty or null URL returns without calling either callback. Below API 24 it calls
     * onCallBack and shows nothing. Otherwise it plays the URL in a JzvdStd player inside a
     * dialog.
     */
    public void showMatchMp4Dialog(final String mp4FileUrl, GOBaseActivity.OnCallBack onCallBack, GOBaseActivity.OnCallBack onCallBackAlt) {
        if(TextUtils.isEmpty(mp4FileUrl)){
            return;
        }

        //1.在android 7.0以下走回调
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            // onCallBack must be non-null on this path.
            onCallBack.onCallBack();
            return;
        }

        //2.在android 7.0以上走dialog方式

        final Dialog dialog = new Dialog(getActivity(), R.style.TranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_mp4_new, null);
        final JzvdStd myJzvdStd = (JzvdStd) view.findViewById(R.id.video_view);
        // The back icon dismisses and releases playback. The dismiss listener below also releases,
        // so closing the dialog any other way stops the video too.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JzvdStd.releaseAllVideos();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                JzvdStd.releaseAllVideos();
            }
        });

        ImageView fullscreen = myJzvdStd.fullscreenButton;
        fullscreen.setVisibility(View.VISIBLE);

        // Fullscreen dismisses the dialog, which releases the inline player through the dismiss
        // listener. It then opens DirectPlayActivity with the URL in the "video_url" extra, so
        // playback starts again there.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //restart full screen play.
                Intent intent = new Intent(getActivity(), DirectPlayActivity.class);
                intent.putExtra("video_url", mp4FileUrl);
                startActivity(intent);
            }
        });


        // This drawable shows behind the player before the first frame appears.
        myJzvdStd.setBackgroundResource(R.drawable.img_bg_com_default);

        // setUp passes the URL with an empty title, and startVideo begins playback before the
        // dialog is shown.
        myJzvdStd.setUp(mp4FileUrl,"");
        myJzvdStd.startVideo();

        // A cancelable dialog closes with the back key, and that dismissal also triggers the
        // release in the dismiss listener.
        dialog.setCancelable(true);

        dialog.setContentView(view);
        dialog.show();

    }


}
