/*
 * Fills a list of comment messages. getView binds each EntityMessageComment from the list given to
 * setList into a reused row held by ViewHolder, showing the sender, group, text, the commented
 * feed's text, a date and an unread tip. Every constructor calls initPhotoPre, which builds a
 * PhotoPreview that opens a feed's images through Glide when the row photo is tapped. Taps on the
 * avatar go out as a Message with what 1 and the row index under "INDEX" to the Handler given to
 * the constructor. The constructor without a Handler leaves those taps unanswered.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalvono.photo.preview.PhotoPreview;
import com.jalvono.photo.preview.interfaces.ImageLoader;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityMessageComment;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class GOMessageCommentAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private List<EntityMessageComment> list = new ArrayList<>();
    private int mRedTipMaxPosition;
    /**
     * Receives the avatar-tap messages. It stays null with the first constructor, and then taps
     * send nothing.
     */
    private Handler handler;
    private PhotoPreview photoPreview = null;

    public GOMessageCommentAdapter(Context context, int maxPostion, AppCompatActivity activity) {
        mContext = context;
        mRedTipMaxPosition = maxPostion;
        this.mActivity = activity;
        initPhotoPre(activity);
    }

    public GOMessageCommentAdapter(AppCompatActivity context, int maxPostion, Handler handler) {
        mContext = context;
        this.mRedTipMaxPosition = maxPostion;
        this.handler = handler;
        this.mActivity = context;
        initPhotoPre(context);
    }

    public GOMessageCommentAdapter(AppCompatActivity context, Handler handler) {
        mContext = context;
        this.handler = handler;
        this.mActivity = context;
        initPhotoPre(context);
    }

    /**
     * Each constructor calls this, so photoPreview exists before any row can be tapped. The
     * ImageLoader callback casts every item to String, so the image list passed to show must hold
     * URL strings.
     */
    private void initPhotoPre(AppCompatActivity activity) {
        photoPreview = new PhotoPreview(activity, new ImageLoader() {
            @Override
            public void onLoadImage(final int position, Object url, final ImageView imageView) {
                Glide.with(activity)
                        .load((String)url)
                        .into(imageView);
            }
        });

        photoPreview.setDelayShowProgressTime(200L);
        // The progress colour is set only on API 21 and later; 0xffffffff is opaque white in ARGB.
        if (Build.VERSION.SDK_INT >= 21){
            photoPreview.setProgressColor(0xffffffff);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show through. Call
     * notifyDataSetChanged after swapping lists so the view redraws. A null list makes getCount
     * report 0.
     */
    public void setList(List<EntityMessageComment> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positions, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and the ViewHolder in its tag
        // spares repeated findViewById calls. Fields below are set on each bind because a recycled
        // row still shows the previous entity.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_message_comment_item, null);
            view.setTag(new ViewHolder(view));
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final EntityMessageComment entity = list.get(positions);

        // Entity time is in seconds and is multiplied to milliseconds, e.g. 1700000000 becomes
        // 1700000000000L. A message from today shows the hour format; otherwise the month format
        // is shown.
        if (TimeUtil.isToday(entity.getTime())) {
            viewHolder.itemDateTv.setText("" + TimeUtil.getTimeHaveHour(entity.getTime() * 1000L));
        } else {
            viewHolder.itemDateTv.setText("" + TimeUtil.getTimeHaveMonth(entity.getTime() * 1000L));
        }

        viewHolder.itemName.setText(entity.getName());
        // The group name is wrapped in parentheses, e.g. a group "Team A" shows as "(Team A)".
        viewHolder.itemGroup.setText("(" + entity.getGroup_name() + ")");
        viewHolder.itemContentTv.setText(SpecialUtil.unicode2string(entity.content));
        viewHolder.itemFeedContentTv.setText(SpecialUtil.unicode2string(entity.getF_info()));
        // A null or empty icon shows the bundled default drawable instead of loading from the
        // network.
        if (!TextUtils.isEmpty(entity.getIcon())) {
            SpecialUtil.setBoyHeadImageView(mContext, SpecialUtil.getAbsoIconURL(entity.getIcon()), viewHolder.itemSystemMessageIv);
        } else {
            viewHolder.itemSystemMessageIv.setImageResource(R.drawable.go_me_icon_default);
        }
        // p_type picks the row's photo. With 0 and f_type 2, a 100x100 thumbnail of the first feed
        // image is shown; with 0 and another f_type, the photo is hidden. With 1 the group like
        // image is shown, and with 2 the company like image. Any other p_type hides it.
        if (entity.getP_type() == 0) {
            if (entity.getF_type().intValue() == 2) {
                if (entity.getF_imgs() != null && entity.getF_imgs().size() > 0) {
                    viewHolder.comment_photo_img.setVisibility(View.VISIBLE);
                    // thumbnail of the first feed image, resized by OSS
                    SpecialUtil.setSnsListImageView(mContext, SpecialUtil.getAbsoIconURL(entity.getF_imgs().get(0)) + "?x-oss-process=image/resize,m_fixed,h_100,w_100", viewHolder.comment_photo_img);
                }
            }else {
                viewHolder.comment_photo_img.setVisibility(View.GONE);
            }

            // A tap opens the preview at index 0 over this entity's whole image list, which the
            // closure captures for the row as bound now.
            viewHolder.comment_photo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoPreview.show(view,0,entity.getF_imgs());
                }
            });
        } else if (entity.getP_type() == 1 || entity.getP_type() == 2) {
            if (entity.getP_type() == 1) {
                viewHolder.comment_photo_img.setVisibility(View.VISIBLE);
                viewHolder.comment_photo_img.setImageResource(R.drawable.img_zan_group);
            } else if (entity.getP_type() == 2) {
                viewHolder.comment_photo_img.setVisibility(View.VISIBLE);
                viewHolder.comment_photo_img.setImageResource(R.drawable.img_zan_company);
            } else
                viewHolder.comment_photo_img.setVisibility(View.GONE);
        } else {
            viewHolder.comment_photo_img.setVisibility(View.GONE);
        }
        LogUtil.e("entity.isHasCommentTip", "" + entity.isHasCommentTip());
        // The tip dot is shown only while the entity reports an unread comment.
        if (entity.isHasCommentTip()) {
            viewHolder.itemTipIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemTipIv.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so that the captured positions matches the row
        // now shown. For example, tapping the avatar of row 3 sends what 1 with INDEX 3.
        viewHolder.itemSystemMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", positions);
                LogUtil.e("TAG", "点击第=" + positions + "项");
                msg.what = 1;
                msg.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });

        return view;
    }


    /**
     * Holds a row's child views, looked up once per inflated layout.
     */
    public static class ViewHolder {

        CircleImageView itemSystemMessageIv;

        TextView itemName;

        TextView itemGroup;

        TextView itemDateTv;

        TextView itemContentTv;

        ImageView itemTipIv;

        TextView itemFeedContentTv;

        ImageView comment_photo_img;

        public ViewHolder(View view) {
            itemSystemMessageIv = (CircleImageView) view.findViewById(R.id.system_message_iv);
            itemName = (TextView) view.findViewById(R.id.system_message_name_tv);
            itemGroup = (TextView) view.findViewById(R.id.system_message_group_tv);
            itemDateTv = (TextView) view.findViewById(R.id.go_comment_date_iv);
            itemContentTv = (TextView) view.findViewById(R.id.system_message_content_tv);
            itemTipIv = (ImageView) view.findViewById(R.id.system_message_tip_iv);
            comment_photo_img = (ImageView) view.findViewById(R.id.comment_photo_img);
            itemFeedContentTv = (TextView) view.findViewById(R.id.go_message_comment_feed_content_tv);
        }
    }

}
