/*
 * Builds certificate dialogs from a GetCerResponse (or a step result) and the signed-in user in
 * GOConstants.userInfo, styles them by a theme number, and wires buttons that share the rendered
 * card to WeChat or save it to the gallery. Each dialog method inflates a layout, sizes a
 * MyCustomDialog from the screen's pixel size, fills and colours the views, then shows it. Sharing
 * and saving rasterise the view with id share_pic_layout into the static shareBitmap from a
 * delayed main-thread Handler. ShareToWX reads that same field 600 ms after being called, so the
 * capture posted 300 ms after the click must run first. The field is shared by every dialog and is
 * recycled after each share.
 */
package com.vellevan.ewalking.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.MyCustomDialog;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOHtmlRichTextViewActivity;
import com.vellevan.ewalking.pro.activity.GOShareActivity;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GetCerResponse;
import com.vellevan.ewalking.pro.model.net.GoWanStepResponse;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.LogUtil;

/**
 * Holds only static members; the dialogs keep no state of their own besides the shared bitmap
 * below.
 */
public class MyCerDialogUtil {

    /**
     * Most recently captured card image, written by the capture runnables in every dialog and
     * read, scaled and recycled by ShareToWX. Because it is static, whichever capture runs last is
     * the image that gets shared or saved, whichever dialog it came from.
     */
    private static Bitmap shareBitmap;

    /**
     * Shows the step-result dialog for entity, showing only the user's name. The btn_cancel button
     * opens a rich-text page with entity.getExplain(), btn_commit calls the server, and the two
     * share buttons send a snapshot of the card. With isSave true, the card is also captured and
     * saved to the gallery 2 seconds after the dialog is shown.
     */
    public static void showWanInfoDialogForShare(final GOBaseActivity activity, boolean isSave, final GoWanStepResponse entity) {
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.go_get_wan_result_dialog_custom, null);
        // Division runs before multiplication: on a 1080×2340 screen, 1080/8 = 135 and ×7 gives
        // 945 wide, 2340/6 = 390 and ×5 gives 1950 high. Index 0 of getDevicePx is used as the
        // width and index 1 as the height.
        int width = ScreenSizeUtil.getDevicePx()[0] / 8 * 7;
        int height = ScreenSizeUtil.getDevicePx()[1] / 6 * 5;
        final MyCustomDialog getCerDialog = new MyCustomDialog(activity, width, height, dialogView, R.style.RoundCornerDialog);

        // Only this subtree is drawn into the shared or saved bitmap, so anything meant to appear
        // in the image must sit inside it.
        final View cerLayout = dialogView.findViewById(R.id.share_pic_layout);

        TextView nameTv = dialogView.findViewById(R.id.tv_cer_user_name);

        // Reads the global user directly, so a user must already be stored in GOConstants.userInfo
        // before this method runs.
        String userName = GOConstants.userInfo.getName();
        nameTv.setText(userName);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not close the dialog; it starts the rich-text activity with the
                // entity's explanation text, leaving the dialog open underneath.
                Intent intent = new Intent(activity, GOHtmlRichTextViewActivity.class);
                intent.putExtra(GOHtmlRichTextViewActivity.Intent_Tv_Desc, entity.getExplain());
                activity.startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends GOConstants.vcode to getWanStepGetCert; enqueue runs the call off the main
                // thread and, with Retrofit's default on Android, delivers the callbacks back on
                // the main thread, where dismissing the dialog is allowed.
                Call<BaseResponse20> call = RestClient.api().getWanStepGetCert(GOConstants.vcode);
                call.enqueue(new Callback<BaseResponse20>() {
                    @Override
                    public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {

                        // Retrofit leaves the body null for non-2xx responses, so the dialog stays
                        // open then; any parsed body dismisses it without its contents being
                        // checked.
                        if (response.body() == null) {
                            return;
                        }
                        getCerDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse20> call, Throwable t) {

                    }
                });
            }
        });
        dialogView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bails out before scheduling a capture, so when WeChat is missing shareBitmap
                // keeps whatever it held before.
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }
                // new Handler() binds to the looper of the calling thread, here the UI thread, so
                // this capture and the send posted inside ShareToWX run in order on one queue:
                // capture at 300 ms, send at 600 ms. Shortening the gap or swapping the delays
                // would make ShareToWX read an older or recycled bitmap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // RGB_565 stores two bytes per pixel and no alpha: a 945×1500 card takes
                        // 945×1500×2 = 2,835,000 bytes, and transparent areas come out black.
                        // createBitmap throws IllegalArgumentException if the layout has not been
                        // measured yet and reports a width or height of 0.
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                // Sign 0 sends the image to a chat session.
                MyCerDialogUtil.ShareToWX(activity, 0);
            }
        });
        dialogView.findViewById(R.id.share_firendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }
                // Same capture as the chat button; only the target scene differs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                // Any non-zero sign sends to the timeline; 1 is used here.
                MyCerDialogUtil.ShareToWX(activity, 1);
            }
        });
        // The dialog must be shown before any capture, since cerLayout only gets a size once the
        // dialog window is laid out.
        getCerDialog.show();
        if (isSave) {
            // The 2-second delay leaves time for the shown dialog to lay out before the card is
            // drawn; it is measured from show(), not from any click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(shareBitmap);
                    cerLayout.draw(canvas);
                    SpecialUtil.saveImageToGallery(activity, shareBitmap);
                    // The success toast follows saveImageToGallery directly; no result from the
                    // save is checked before it is shown.
                    activity.showToast("保存图库成功");
                }
            }, 2000);
        }
    }

    /**
     * Builds the shareable certificate dialog. The theme picks the colour set: 0 is black, 1 is
     * red, 2 is the theme colour and 3 is a custom image loaded from the response. A question
     * certificate always renders with the theme-colour look. When isSelectColor is true, themes 1 and 2 swap
     * styles: 1 gets the theme-colour look and 2 gets the red look. When isSave is true, the
     * rendered card is also written to the gallery.
     */
    public static void showCerInfoDialogForShare(final GOBaseActivity activity, final GetCerResponse response, int theme, String vellevanName, int percent, String cerSecondMatchName, boolean isSave, boolean isSelectColor) {
        // Returns silently when either argument is null, so no dialog appears.
        if (response == null || activity == null) return;
        if (response == null) return;
        UserInfo userInfo = GOConstants.userInfo;
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView;
        // Every theme other than 3, including values above 3, keeps this share layout; theme 3
        // replaces it with the custom layout and the first inflation is discarded.
        dialogView = factory.inflate(R.layout.go_get_cer_result_dialog_for_share, null);
        if (theme == 3) {
            dialogView = factory.inflate(R.layout.go_get_cer_result_dialog_custom, null);
        }
        int width = ScreenSizeUtil.getDevicePx()[0] / 8 * 7;
        int height = ScreenSizeUtil.getDevicePx()[1] / 6 * 5;
        // Same 7/8 by 5/6 screen sizing as the step dialog, but with the R.style.dialog theme.
        MyCustomDialog cerDialog = new MyCustomDialog(activity, width, height, dialogView, R.style.dialog);

        // The card root: it receives the style backgrounds below and is the view rasterised for
        // sharing and saving.
        final View cerLayout = dialogView.findViewById(R.id.share_pic_layout);
        ImageView iconIv = dialogView.findViewById(R.id.go_me_icon_iv);
        TextView nameTv = dialogView.findViewById(R.id.name_tv);
        TextView cNameTv = dialogView.findViewById(R.id.c_name_tv);
        TextView personCountTv = dialogView.findViewById(R.id.c_person_count_tv);
        TextView rankTv = dialogView.findViewById(R.id.c_person_rank_tv);
        ImageView companyLogoIv = dialogView.findViewById(R.id.logo_iv);
        TextView vellevanCompanyNameTv = dialogView.findViewById(R.id.vellevan_company_name_tv);
        ImageView cerLeftIv = dialogView.findViewById(R.id.iv_match_name_left_icon);
        ImageView cerRightIv = dialogView.findViewById(R.id.iv_match_name_right_icon);
        View viewOldDate = dialogView.findViewById(R.id.view_old_date_view);
        View viewNewDate = dialogView.findViewById(R.id.view_new_date_view);
        TextView tvNewNameShow = dialogView.findViewById(R.id.tv_new_date_show);
        View includeSecondMatchName = dialogView.findViewById(R.id.rl_match_second_name);
        TextView cSecondNameTv = dialogView.findViewById(R.id.c_second_name_tv);
        TextView completeDescTv = dialogView.findViewById(R.id.compete_desc_tv);
        TextView completeQuestionDescTv = dialogView.findViewById(R.id.compete_desc_question_tv);
        View endTimeLayout = dialogView.findViewById(R.id.end_time_layout);

        // The day, hour and minute blocks reuse one included layout, so each block is found first
        // and then tv_time1/tv_time2 inside it. Only the day block uses a third digit view,
        // tv_time3; in the hour and minute blocks tv_time_desc is the unit label.
        TextView day1Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time1);
        TextView day2Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time2);
        TextView day3Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time3);
        TextView hour1Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time1);
        TextView hour2Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time2);
        TextView hour3Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time_desc);
        TextView minute1Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time1);
        TextView minute2Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time2);
        TextView minute3Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time_desc);

        // Sets the unit labels for hours and minutes; the day block's label is left as the layout
        // defines it.
        hour3Tv.setText("时");
        minute3Tv.setText("分");

        // The effective style starts as theme and is changed only for question certificates below.
        // The layout was already picked from the raw theme, so theme 3 with a question percent of
        // 80 keeps the custom layout but is styled as 1 or 2.
        int rounDiText = theme;
        // Both are hidden first and shown only when their data is present, so a reused layout
        // never keeps stale visibility.
        includeSecondMatchName.setVisibility(View.GONE);
        completeQuestionDescTv.setVisibility(View.GONE);

        //代表是答题证书
        if (response.getQuestion_current_percent() > -1) {
            // A percent of -1 or less marks an ordinary certificate. For 0 and up, isSelectColor
            // true picks 1, whose isSelectColor branch draws cer_bg_question, and false picks 2,
            // whose non-select branch does the same.
            rounDiText = isSelectColor ? 1 : 2;
        }

        // TextUtils.isEmpty is true for both null and "", so either leaves the second match name
        // hidden.
        if (!TextUtils.isEmpty(cerSecondMatchName)) {
            includeSecondMatchName.setVisibility(View.VISIBLE);
            cSecondNameTv.setText(cerSecondMatchName);
        }
        // For a null or empty name, the text from the layout stays as it is.
        if (!TextUtils.isEmpty(vellevanName)) {
            vellevanCompanyNameTv.setText(vellevanName);
        }

        // Styles 1 and 2 each split on isSelectColor, and the red and theme-colour view setups are
        // duplicated across those four branches; changing either look means editing both copies.
        if (rounDiText == 1) {
            //红色
            if (isSelectColor) {
                cerLeftIv.setBackgroundResource(R.drawable.cer_for_share_theme_left);
                cerRightIv.setBackgroundResource(R.drawable.cer_for_share_theme_right);
                viewOldDate.setVisibility(View.GONE);
                viewNewDate.setVisibility(View.VISIBLE);
                viewNewDate.setBackgroundResource(R.color.color_EFFAFF);
                tvNewNameShow.setTextColor(ContextCompat.getColor(activity, R.color.color_4CBED6));
                // Only the theme-colour look has a question variant: it swaps in cer_bg_question,
                // hides the end-time block and shows the accuracy line.
                if (response.getQuestion_current_percent() > -1) {
                    cerLayout.setBackgroundResource(R.drawable.cer_bg_question);
                    endTimeLayout.setVisibility(View.GONE);
                    completeDescTv.setText("成功到达终点的知识达人！");
                    completeDescTv.setVisibility(View.VISIBLE);
                    completeQuestionDescTv.setVisibility(View.VISIBLE);
                    // The number shown is the percent argument, not
                    // response.getQuestion_current_percent(), which only serves as the flag;
                    // percent 85 yields a line ending in "85%！".
                    completeQuestionDescTv.setText("您的答题正确率为" + percent + "%！");
                } else {
                    cerLayout.setBackgroundResource(R.drawable.cer_for_share_theme_bg);
                }
                cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));
                rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));

                day1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                day2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                day3Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                hour1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                hour2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                minute1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                minute2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            } else {
                // Red look: the share-specific red background, side ornaments, date strip colours
                // and red digit boxes.
                cerLayout.setBackgroundResource(R.drawable.cer_for_share_red_bg);
                cerLeftIv.setBackgroundResource(R.drawable.cer_for_share_red_left);
                cerRightIv.setBackgroundResource(R.drawable.cer_for_share_red_right);
                viewOldDate.setVisibility(View.GONE);
                viewNewDate.setVisibility(View.VISIBLE);
                viewNewDate.setBackgroundResource(R.color.color_F8E4E1);
                tvNewNameShow.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                day1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                day2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                day3Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                hour1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                hour2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                minute1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                minute2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            }
        } else if (rounDiText == 2) {
            //刚好是主题色
            if (isSelectColor) {
                // With isSelectColor true, style 2 gets the red set, the same as the plain style 1
                // branch.
                cerLayout.setBackgroundResource(R.drawable.cer_for_share_red_bg);
                cerLeftIv.setBackgroundResource(R.drawable.cer_for_share_red_left);
                cerRightIv.setBackgroundResource(R.drawable.cer_for_share_red_right);
                viewOldDate.setVisibility(View.GONE);
                viewNewDate.setVisibility(View.VISIBLE);
                viewNewDate.setBackgroundResource(R.color.color_F8E4E1);
                tvNewNameShow.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
                day1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                day2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                day3Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                hour1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                hour2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                minute1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
                minute2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            } else {
                // Unswapped style 2: the theme-colour look, with the question variant handled just
                // below.
                cerLeftIv.setBackgroundResource(R.drawable.cer_for_share_theme_left);
                cerRightIv.setBackgroundResource(R.drawable.cer_for_share_theme_right);
                viewOldDate.setVisibility(View.GONE);
                viewNewDate.setVisibility(View.VISIBLE);
                viewNewDate.setBackgroundResource(R.color.color_EFFAFF);
                tvNewNameShow.setTextColor(ContextCompat.getColor(activity, R.color.color_4CBED6));
                if (response.getQuestion_current_percent() > -1) {
                    cerLayout.setBackgroundResource(R.drawable.cer_bg_question);
                    endTimeLayout.setVisibility(View.GONE);
                    completeDescTv.setText("成功到达终点的知识达人！");
                    completeDescTv.setVisibility(View.VISIBLE);
                    completeQuestionDescTv.setVisibility(View.VISIBLE);
                    completeQuestionDescTv.setText("您的答题正确率为" + percent + "%！");
                } else {
                    cerLayout.setBackgroundResource(R.drawable.cer_for_share_theme_bg);
                }
                cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));
                rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));
                day1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                day2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                day3Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                hour1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                hour2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                minute1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
                minute2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            }
        } else if (rounDiText == 0) {
            // Black look with gold text colours. It has no question variant and is never reached
            // for a question certificate, because the override above always yields 1 or 2.
            cerLayout.setBackgroundResource(R.drawable.cer_for_share_black_bg);
            cerLeftIv.setBackgroundResource(R.drawable.cer_for_share_black_left);
            cerRightIv.setBackgroundResource(R.drawable.cer_for_share_black_right);
            viewOldDate.setVisibility(View.GONE);
            viewNewDate.setVisibility(View.VISIBLE);
            viewNewDate.setBackgroundResource(R.color.color_FFF8EB);
            tvNewNameShow.setTextColor(ContextCompat.getColor(activity, R.color.color_FDC353));
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_FCBB45));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_FCBB45));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
        } else if (rounDiText == 3) {
            //加载自定义的图片
            Glide.with(activity).load(response.getCer_custom_url()).into(new CustomTarget<Drawable>() {
                // Glide.with(activity) ties the load to the activity's lifecycle and delivers the
                // result later, so the custom background may appear after the dialog is already on
                // screen; until then the layout's own background shows.
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    cerLayout.setBackground(resource);

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
            // Custom cards hide the company name and logo; the name text set above stays in the
            // view but is not drawn.
            vellevanCompanyNameTv.setVisibility(View.GONE);
            companyLogoIv.setVisibility(View.GONE);
            // A single dark text colour and the custom digit-box drawable are used for every
            // custom image, whatever its colours.
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_294268));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_294268));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
        }

        // With an icon path, sex 0 loads through the girl-avatar helper and any other value
        // through the boy-avatar helper; without one, the matching local drawable is used.
        if (!TextUtils.isEmpty(userInfo.getIcon())) {
            if (userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            } else {
                SpecialUtil.setBoyHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            }
        } else {
            if (userInfo.getSex() == 0) {
                iconIv.setImageResource(R.drawable.icon_girl);
            } else {
                LogUtil.e("性别", "=男的==" + userInfo.getSex());
                iconIv.setImageResource(R.drawable.icon_boy);
            }
        }
        nameTv.setText(userInfo.getName());
        cNameTv.setText(response.getMatch_name());
        // Concatenating with "" turns the number into text; passing an int straight to setText
        // would be read as a string resource id.
        personCountTv.setText("" + response.getPersons());
        rankTv.setText("" + response.getCurrent_rank());

        // Debug log of the elapsed time only; nothing on screen depends on it.
        LogUtil.d("testme", TimeUtil.formatSecondsToDateString(response.getGet_time() - response.getStart_time()));
        // Styles 0 to 2 show the match's start and end dates; style 3 and above show the elapsed
        // time in the digit boxes instead. Multiplying by 1000L does the scaling in long
        // arithmetic, so large timestamps do not overflow int.
        if (rounDiText < 3) {
            tvNewNameShow.setText("赛事起止：" + TimeUtil.getYYYYMMDDByTime(response.getStart_time() * 1000L) + "-"
                    + TimeUtil.getYYYYMMDDByTime(response.getEnd_time() * 1000L));
        } else {
            // Elapsed time is get_time minus start_time. A 7-entry array fills three day digits
            // (indices 0–2), then hours (3–4) and minutes (5–6), and reveals day3Tv. Any other
            // size is read as six entries with two day digits, so the array must hold at least
            // six.
            ArrayList<String> upTimeArr = TimeUtil.formatSecondsToDateArray(response.getGet_time() - response.getStart_time());
            if (upTimeArr.size() == 7) {
                day3Tv.setVisibility(View.VISIBLE);
                day1Tv.setText(upTimeArr.get(0));
                day2Tv.setText(upTimeArr.get(1));
                day3Tv.setText(upTimeArr.get(2));
                hour1Tv.setText(upTimeArr.get(3));
                hour2Tv.setText(upTimeArr.get(4));
                minute1Tv.setText(upTimeArr.get(5));
                minute2Tv.setText(upTimeArr.get(6));
            } else {
                day1Tv.setText(upTimeArr.get(0));
                day2Tv.setText(upTimeArr.get(1));
                hour1Tv.setText(upTimeArr.get(2));
                hour2Tv.setText(upTimeArr.get(3));
                minute1Tv.setText(upTimeArr.get(4));
                minute2Tv.setText(upTimeArr.get(5));
            }
        }
        // Share buttons behave as in the step dialog: check for WeChat, capture at 300 ms, send
        // from ShareToWX at 600 ms.
        dialogView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                MyCerDialogUtil.ShareToWX(activity, 0);
            }
        });
        dialogView.findViewById(R.id.share_firendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                MyCerDialogUtil.ShareToWX(activity, 1);
            }
        });
        cerDialog.show();
        // Same delayed save as the step dialog, capturing whatever background and texts the card
        // shows two seconds after show().
        if (isSave) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(shareBitmap);
                    cerLayout.draw(canvas);
                    SpecialUtil.saveImageToGallery(activity, shareBitmap);
                    activity.showToast("保存图库成功");
                }
            }, 2000);
        }
    }

    /**
     * Non-share variant that takes the style number directly: 0 black, 1 red, 2 theme colour, 3
     * custom image, 4 winter. There is no isSelectColor swap, and the digit boxes always show
     * elapsed time, never a date range.
     */
    public static void showCerInfoDialog(final GOBaseActivity activity, GetCerResponse response, int rounDiText, String vellevanName, int percent, String cerSecondMatchName, boolean isSave) {
        if (response == null || activity == null) return;
        if (response == null) return;
        UserInfo userInfo = GOConstants.userInfo;
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView;
        // Base layout for styles 0–2 and for any unrecognised number; 3 and 4 replace it below.
        dialogView = factory.inflate(R.layout.go_get_cer_result_dialog, null);
        if (rounDiText == 3) {
            dialogView = factory.inflate(R.layout.go_get_cer_result_dialog_custom, null);

        } else if (rounDiText == 4) {
            dialogView = factory.inflate(R.layout.go_get_cer_result_dialog_winter, null);

        }
        int width = ScreenSizeUtil.getDevicePx()[0] / 8 * 7;
        int height = ScreenSizeUtil.getDevicePx()[1] / 6 * 5;
        // Same size formula as the other share dialogs: 7/8 of the screen width by 5/6 of its
        // height.
        MyCustomDialog cerDialog = new MyCustomDialog(activity, width, height, dialogView, R.style.dialog);

        final View cerLayout = dialogView.findViewById(R.id.share_pic_layout);
        ImageView iconIv = dialogView.findViewById(R.id.go_me_icon_iv);
        TextView nameTv = dialogView.findViewById(R.id.name_tv);
        TextView cNameTv = dialogView.findViewById(R.id.c_name_tv);
        TextView personCountTv = dialogView.findViewById(R.id.c_person_count_tv);
        TextView rankTv = dialogView.findViewById(R.id.c_person_rank_tv);
        ImageView companyLogoIv = dialogView.findViewById(R.id.logo_iv);
        TextView vellevanCompanyNameTv = dialogView.findViewById(R.id.vellevan_company_name_tv);
        View includeSecondMatchName = dialogView.findViewById(R.id.rl_match_second_name);
        TextView cSecondNameTv = dialogView.findViewById(R.id.c_second_name_tv);
        TextView completeDescTv = dialogView.findViewById(R.id.compete_desc_tv);
        TextView completeQuestionDescTv = dialogView.findViewById(R.id.compete_desc_question_tv);
        View endTimeLayout = dialogView.findViewById(R.id.end_time_layout);

        TextView day1Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time1);
        TextView day2Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time2);
        TextView day3Tv = dialogView.findViewById(R.id.ll_time_day).findViewById(R.id.tv_time3);
        TextView hour1Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time1);
        TextView hour2Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time2);
        TextView hour3Tv = dialogView.findViewById(R.id.ll_time_hour).findViewById(R.id.tv_time_desc);
        TextView minute1Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time1);
        TextView minute2Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time2);
        TextView minute3Tv = dialogView.findViewById(R.id.ll_time_minute).findViewById(R.id.tv_time_desc);

        hour3Tv.setText("时");
        minute3Tv.setText("分");

        includeSecondMatchName.setVisibility(View.GONE);
        completeQuestionDescTv.setVisibility(View.GONE);

        //代表是答题证书
        if (response.getQuestion_current_percent() > -1) {
            // Question certificates always use style 2, and this runs after the layout was chosen;
            // input 4 with percent 90 keeps the winter layout but gets the theme-colour styling.
            rounDiText = 2;
        }

        if (!TextUtils.isEmpty(cerSecondMatchName)) {
            includeSecondMatchName.setVisibility(View.VISIBLE);
            cSecondNameTv.setText(cerSecondMatchName);
        }
        if (!TextUtils.isEmpty(vellevanName)) {
            vellevanCompanyNameTv.setText(vellevanName);
        }

        if (rounDiText == 1) {
            //红色
            cerLayout.setBackgroundResource(R.drawable.cer_bg_red);
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_CF3323));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_red_num);
        } else if (rounDiText == 2) {
            //刚好是主题色
            if (response.getQuestion_current_percent() > -1) {
                // Question variant: swaps the background, hides the end-time block and shows the
                // completion and accuracy lines using the caller's percent.
                cerLayout.setBackgroundResource(R.drawable.cer_bg_question);
                endTimeLayout.setVisibility(View.GONE);
                completeDescTv.setText("成功到达终点的知识达人！");
                completeDescTv.setVisibility(View.VISIBLE);
                completeQuestionDescTv.setVisibility(View.VISIBLE);
                completeQuestionDescTv.setText("您的答题正确率为" + percent + "%！");
            } else {
                cerLayout.setBackgroundResource(R.drawable.cer_bg_theme_color);
            }
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_3EA7D6));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
        } else if (rounDiText == 4) {
            //冬季贴花风格的证书
            includeSecondMatchName.setVisibility(View.GONE);
            // The winter card keeps its layout's own background; only the text colours and digit
            // boxes are set.
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_4CBED6));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_4CBED6));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_theme_num);
        } else if (rounDiText == 0) {
            // Black style for the non-share dialog, using cer_bg_black and the same gold text and
            // black digit boxes as the share version.
            cerLayout.setBackgroundResource(R.drawable.cer_bg_black);
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_FCBB45));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_FCBB45));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_black_num);
        } else if (rounDiText == 3) {
            //加载自定义的图片
            Glide.with(activity).load(response.getCer_custom_url()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    cerLayout.setBackground(resource);

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
            vellevanCompanyNameTv.setVisibility(View.GONE);
            companyLogoIv.setVisibility(View.GONE);
            cNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_294268));
            rankTv.setTextColor(ContextCompat.getColor(activity, R.color.color_294268));
            day1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            day2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            day3Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            hour1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            hour2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            minute1Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
            minute2Tv.setBackgroundResource(R.drawable.bg_cer_custom_num);
        }

        // Same avatar rule as the other dialogs: sex 0 gets the girl helper or drawable, any other
        // value the boy one.
        if (!TextUtils.isEmpty(userInfo.getIcon())) {
            if (userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            } else {
                SpecialUtil.setBoyHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            }
        } else {
            if (userInfo.getSex() == 0) {
                iconIv.setImageResource(R.drawable.icon_girl);
            } else {
                LogUtil.e("性别", "=男的==" + userInfo.getSex());
                iconIv.setImageResource(R.drawable.icon_boy);
            }
        }
        nameTv.setText(userInfo.getName());
        cNameTv.setText(response.getMatch_name());
        personCountTv.setText("" + response.getPersons());
        rankTv.setText("" + response.getCurrent_rank());

        LogUtil.d("testme", TimeUtil.formatSecondsToDateString(response.getGet_time() - response.getStart_time()));
        // Unlike the share dialog, every style here fills the digit boxes from the elapsed time,
        // with the same 7-entry and 6-entry layouts.
        ArrayList<String> upTimeArr = TimeUtil.formatSecondsToDateArray(response.getGet_time() - response.getStart_time());
        if (upTimeArr.size() == 7) {
            day3Tv.setVisibility(View.VISIBLE);
            day1Tv.setText(upTimeArr.get(0));
            day2Tv.setText(upTimeArr.get(1));
            day3Tv.setText(upTimeArr.get(2));
            hour1Tv.setText(upTimeArr.get(3));
            hour2Tv.setText(upTimeArr.get(4));
            minute1Tv.setText(upTimeArr.get(5));
            minute2Tv.setText(upTimeArr.get(6));
        } else {
            day1Tv.setText(upTimeArr.get(0));
            day2Tv.setText(upTimeArr.get(1));
            hour1Tv.setText(upTimeArr.get(2));
            hour2Tv.setText(upTimeArr.get(3));
            minute1Tv.setText(upTimeArr.get(4));
            minute2Tv.setText(upTimeArr.get(5));
        }
        // Share and save wiring matches the other dialogs and writes into the same static
        // shareBitmap.
        dialogView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                MyCerDialogUtil.ShareToWX(activity, 0);
            }
        });
        dialogView.findViewById(R.id.share_firendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpecialUtil.isWeixinAvilible(activity)) {
                    activity.showToast("对不起，您的手机未安装微信，无法分享");
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        cerLayout.draw(canvas);
                    }
                }, 300);
                MyCerDialogUtil.ShareToWX(activity, 1);
            }
        });
        cerDialog.show();
        if (isSave) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareBitmap = Bitmap.createBitmap(cerLayout.getWidth(), cerLayout.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(shareBitmap);
                    cerLayout.draw(canvas);
                    SpecialUtil.saveImageToGallery(activity, shareBitmap);
                    activity.showToast("保存图库成功");
                }
            }, 2000);
        }
    }

    /**
     * Shows the "light" certificate: a fixed red background colour, the match's date range,
     * participant count and elapsed time as plain text, plus two images and text lines taken from
     * response.getLight(). It is sized 4/5 of the width by 7/8 of the height, so a 1080×2340
     * screen gives 864×2044. Nothing here wires share buttons or saves to the gallery.
     */
    public static void showCerInfoDialogSpecial(final GOBaseActivity activity, GetCerResponse response) {
        if (response == null || activity == null) return;
        RequestOptions options2 = new RequestOptions();
        // This placeholder is shown in both light images until Glide finishes loading them.
        options2.placeholder(R.drawable.match_place_icon);
        UserInfo userInfo = GOConstants.userInfo;
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.go_get_cer_result_dialog_light, null);
        int width = ScreenSizeUtil.getDevicePx()[0] / 5 * 4;
        int height = ScreenSizeUtil.getDevicePx()[1] / 8 * 7;
        MyCustomDialog cerDialog = new MyCustomDialog(activity, width, height, dialogView, R.style.dialog);

        final View cerLayout = dialogView.findViewById(R.id.share_pic_layout);
        ImageView iconIv = dialogView.findViewById(R.id.go_me_icon_iv);
        TextView nameTv = dialogView.findViewById(R.id.name_tv);
        TextView cNameTv = dialogView.findViewById(R.id.c_name_tv);
        TextView timeNameTv = dialogView.findViewById(R.id.c_time_name_tv);
        TextView personCountTv = dialogView.findViewById(R.id.c_person_count_tv);
        TextView runeRunTimeTv = dialogView.findViewById(R.id.end_time_rank_tv);
        TextView vellevanCompanyNameTv = dialogView.findViewById(R.id.vellevan_company_name_tv);
        ImageView lightBgIv = dialogView.findViewById(R.id.iv_light_cert_bg);
        ImageView lightSloganIv = dialogView.findViewById(R.id.iv_light_cert_slogan);

        TextView completeQuestionDescTv = dialogView.findViewById(R.id.compete_desc_question_tv);
        View endTimeLayout = dialogView.findViewById(R.id.end_time_layout);

        // Hidden because this card never shows a question-accuracy line.
        completeQuestionDescTv.setVisibility(View.GONE);

        // A plain colour resource replaces any background the layout sets on the card root.
        cerLayout.setBackgroundResource(R.color.cer_theme_type_red_color);

        if (!TextUtils.isEmpty(userInfo.getIcon())) {
            if (userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            } else {
                SpecialUtil.setBoyHeadImageView(activity, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), iconIv);
            }
        } else {
            if (userInfo.getSex() == 0) {
                iconIv.setImageResource(R.drawable.icon_girl);
            } else {
                LogUtil.e("性别", "=男的==" + userInfo.getSex());
                iconIv.setImageResource(R.drawable.icon_boy);
            }
        }
        nameTv.setText(userInfo.getName());
        cNameTv.setText(response.getMatch_name());
        // Dates are scaled by 1000 in long arithmetic before formatting, as in the other dialogs.
        timeNameTv.setText(TimeUtil.getYYYYMMDDByTime(response.getStart_time() * 1000L) + "-"
                + TimeUtil.getYYYYMMDDByTime(response.getEnd_time() * 1000L));
        personCountTv.setText("" + response.getPersons());
        // Elapsed time appears as one formatted string here, rather than split into digit boxes.
        runeRunTimeTv.setText(TimeUtil.formatSecondsToDateString(response.getGet_time() - response.getStart_time()));
        //加载背景
        Glide.with(activity).setDefaultRequestOptions(options2).load(response.getLight().getImg1()).into(lightBgIv);
        Glide.with(activity).setDefaultRequestOptions(options2).load(response.getLight().getImg2()).into(lightSloganIv);
        // Joins the lines with a newline between each pair and none after the last: ["a", "b",
        // "c"] gives "a\nb\nc", and an empty list leaves an empty buffer.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < response.getLight().getText().size(); i++) {
            String text = response.getLight().getText().get(i);
            if (i == response.getLight().getText().size() - 1) {
                buffer.append(text);
            } else {
                buffer.append(text + "\n");
            }
        }
        // In this layout, the company-name view carries the joined light text.
        vellevanCompanyNameTv.setText(buffer);

        cerDialog.show();
    }

    /**
     * 分享内容到微信
     *
     * @param sign 0：朋友 其他：朋友圈
     */
    private static void ShareToWX(final Activity activity, final int sign) {
        // Creates and registers the API with GOShareActivity's app id before any request is sent;
        // the third argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, GOShareActivity.AppID, true);
        api.registerApp(GOShareActivity.AppID);
        // The 600 ms delay has to be longer than the 300 ms capture delay used by the click
        // handlers; both run on the same main looper, so the capture finishes before this runnable
        // reads shareBitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WXImageObject imgObj = new WXImageObject(shareBitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // Stops without sending if the bitmap has already been recycled, which happens
                // when an earlier share recycled it and no new capture replaced it.
                if (shareBitmap.isRecycled()) return;
                // Builds a 65×100 pixel filtered thumbnail for the message preview, then recycles
                // the full bitmap; every later share or save therefore depends on a fresh capture.
                Bitmap bmp = Bitmap.createScaledBitmap(shareBitmap, 65, 100, true);
                shareBitmap.recycle();
                msg.thumbData = GOShareActivity.bmpToByteArray(bmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A transaction tag built from "img" identifies this request.
                req.transaction = GOShareActivity.buildTransaction("img");
                req.message = msg;
                // 0 picks a chat session and every other value picks the timeline, matching the
                // callers' 0 and 1.
                if (sign == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }
        }, 600);
    }
}
