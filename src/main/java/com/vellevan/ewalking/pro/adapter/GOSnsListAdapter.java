/*
 * Binds a feed of EntitySnsList posts to rows of go_fragment_sns_item, showing author, group,
 * time, text, like and comment counts, and either a video player or an image grid. getView fills a
 * recycled row through its ViewHolder and wires click handlers for that row. The like area calls
 * OnZanClickListener or OnCancelZanClickListener depending on getMe, the comment area opens
 * GOSnsDetailActivity, the delete area calls deletelick, and the avatar posts a Message with what
 * 1 to the Handler. Images load through Glide and open full screen through one PhotoPreview built
 * in the constructor. Listener fields are read at tap time, so they may be registered after rows
 * are bound.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalvono.photo.preview.PhotoPreview;
import com.jalvono.photo.preview.interfaces.ImageLoader;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOSnsDetailActivity;
import com.vellevan.ewalking.pro.entity.EntitySnsList;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class GOSnsListAdapter extends BaseAdapter {
    private Context mContext;
    private Handler handler;

    private List<EntitySnsList> mTodayRankList = new ArrayList<>();
    /**
     * A single preview serves every row. Each row's image clicks hand it the whole path list
     * together with a start index.
     */
    private PhotoPreview photoPreview = null;

    /**
     * A value of -1 forces the icon_boy default avatar. Any other value picks the default from the
     * signed-in user's sex.
     */
    private int isMe;
    private Activity mActivity;

    public GOSnsListAdapter(Context context, Handler handler, int isMe, final AppCompatActivity activity) {
        this.mContext = context;
        this.handler = handler;
        this.isMe = isMe;
        this.mActivity = activity;
        // The preview's loader casts each uri to String and loads it with Glide into the ImageView
        // the preview provides.
        photoPreview = new PhotoPreview(activity, new ImageLoader() {
            @Override
            public void onLoadImage(int position, Object uri, ImageView imageView) {
                Glide.with(activity).load((String) uri).into(imageView);

            }
        });
        photoPreview.setDelayShowProgressTime(200);

        // The white progress colour is applied only on API level 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photoPreview.setProgressColor(Color.WHITE);
        }
    }

    /**
     * zanClick is called for a post the user has not liked (getMe 0). deletelick is called from
     * the delete area.
     */
    public interface OnZanClickListener {
        void zanClick(EntitySnsList entitySns);

        void deletelick(EntitySnsList entitySns);
    }

    /**
     * Called when the like area is tapped on a post that is already liked (getMe 1).
     */
    public interface OnCancelZanClickListener {
        void cancelzanClick(EntitySnsList entitySns);
    }

    private OnZanClickListener mOnZanClickListener;

    public void setOnZanClickListener(OnZanClickListener listener) {
        this.mOnZanClickListener = listener;
    }

    private OnCancelZanClickListener mOnCancelZanClickListener;

    public void setOnCancelZanClickListener(OnCancelZanClickListener listener) {
        this.mOnCancelZanClickListener = listener;
    }


    /**
     * The list is kept by reference, so later changes the caller makes to it are what getView
     * reads.
     */
    public void setTodayRankList(List<EntitySnsList> listTodayRank) {
        this.mTodayRankList = listTodayRank;
    }


    @Override
    public int getCount() {
        if (mTodayRankList.size() != 0) {
            return mTodayRankList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mTodayRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_fragment_sns_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final EntitySnsList entitySns = mTodayRankList.get(positions);

        // With an icon path, the avatar loads from its absolute URL. Without one, the default
        // depends on isMe and GOConstants.userInfo: isMe 0 with sex 0 gives icon_girl, other sexes
        // give icon_boy, and isMe -1 always gives icon_boy.
        if (!TextUtils.isEmpty(entitySns.getIcon())) {

            LogUtil.ee("GOSnsListAdapter", SpecialUtil.getAbsoIconURL(entitySns.getIcon()));
            SpecialUtil.setBoyHeadImageView(mContext, SpecialUtil.getAbsoIconURL(entitySns.getIcon()), mHolder.itemIconIv);
        } else {
            if (isMe != -1) {

                if (GOConstants.userInfo.getSex() == 0) {
                    mHolder.itemIconIv.setImageResource(R.drawable.icon_girl);
                } else {
                    mHolder.itemIconIv.setImageResource(R.drawable.icon_boy);
                }
            } else {
                mHolder.itemIconIv.setImageResource(R.drawable.icon_boy);
            }
        }

        mHolder.itemName.setText(entitySns.getName());
        // Visibility is set in both branches so that a recycled row never keeps the state of the
        // post it showed before. GONE removes the empty text from the layout.
        if (!TextUtils.isEmpty(entitySns.content)) {
            mHolder.itemContent.setVisibility(View.VISIBLE);
            mHolder.itemContent.setText(SpecialUtil.unicode2string(entitySns.content));
        } else {
            mHolder.itemContent.setVisibility(View.GONE);
        }

        // isToday receives the raw seconds value, while the formatters receive it scaled to
        // milliseconds. Today's posts show the hour form and older ones the month form.
        if (TimeUtil.isToday(entitySns.getTime())) {//今天
            mHolder.itemTimeTv.setText("" + TimeUtil.getTimeHaveHour(entitySns.getTime() * 1000L));
        } else {
            mHolder.itemTimeTv.setText("" + TimeUtil.getTimeHaveMonth(entitySns.getTime() * 1000L));
        }

        // The delete area shows only when the post's uid, turned into text, equals
        // GOConstants.uid. For example, uid 42 matches "42".
        if (GOConstants.uid.equals("" + entitySns.getUid())) {
            mHolder.itemDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.itemDeleteLayout.setVisibility(View.GONE);
        }


        // Counts of 0 or less hide the number view instead of showing 0.
        if (entitySns.getPraise_count() > 0) {
            mHolder.itemZanNumberTv.setVisibility(View.VISIBLE);
            mHolder.itemZanNumberTv.setText("" + entitySns.getPraise_count());
        } else {
            mHolder.itemZanNumberTv.setVisibility(View.GONE);
        }

        if (entitySns.getComment_count() > 0) {
            mHolder.itemCommentNumberIv.setVisibility(View.VISIBLE);
            mHolder.itemCommentNumberIv.setText("" + entitySns.getComment_count());
        } else {
            mHolder.itemCommentNumberIv.setVisibility(View.GONE);
        }

        mHolder.sns_department_tv.setText(entitySns.getGroup_name() + "");

        // getMe above 0 shows the liked icon. The click handler below distinguishes 0 from 1.
        if (entitySns.getMe() > 0) {
            mHolder.itemZanIv.setImageResource(R.drawable.go_sns_zan_selected);
        } else {
            mHolder.itemZanIv.setImageResource(R.drawable.go_sns_zan_default);
        }

        // A tap goes to the like callback when getMe is 0 and to the cancel callback when getMe is
        // 1. Other values do nothing, as does an unset OnZanClickListener. isFastClick filters out
        // rapid repeat taps.
        mHolder.sns_item_zan_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZanClickListener != null) {
                    if (entitySns.getMe() == 0) {
                        if (!SpecialUtil.isFastClick()) {
                            mOnZanClickListener.zanClick(entitySns);
                        }
                    } else if (entitySns.getMe() == 1) {
                        if (!SpecialUtil.isFastClick()) {
                            mOnCancelZanClickListener.cancelzanClick(entitySns);
                        }
                    }
                }

            }
        });

        // Opens the detail screen with the whole entity plus SEEUID, FID and FLAG 1 as extras.
        // Passing the entity through putExtra requires EntitySnsList to be Parcelable or
        // Serializable.
        mHolder.sns_item_comment_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entitySns != null) {
                    /** 点击评论 进入详情页*/
                    Intent intent = new Intent(mContext, GOSnsDetailActivity.class);
                    intent.putExtra("intent_feed_entity", entitySns);
                    intent.putExtra("SEEUID", entitySns.getUid());
                    intent.putExtra("FID", entitySns.getFid());
                    intent.putExtra("FLAG", 1);
                    mContext.startActivity(intent);
                }

            }
        });

        mHolder.itemDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entitySns != null) {
                    if (mOnZanClickListener != null) {
                        mOnZanClickListener.deletelick(entitySns);
                    }
                }
            }
        });

        // The captured position is sent under INDEX, so the Handler can look the post up in its
        // own copy of the list.
        mHolder.itemIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", positions);
                LogUtil.e("TAG", "点击第=" + positions + "项");
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

        // An empty video URL means a text or picture post: the player is hidden and the picture
        // area shown. A video post does the reverse.
        if (TextUtils.isEmpty(entitySns.getVideo_url())) {   //文本或图片帖子
            mHolder.jzvdStdVideo.setVisibility(View.GONE);
            mHolder.picLayout.setVisibility(View.VISIBLE);

            //九宫格
            if (entitySns.getF_imgs() != null && entitySns.getF_imgs().size() > 0) {
                final ArrayList<String> paths = entitySns.getF_imgs();
                // Shared by every grid load: centre crop, corners rounded by 20 pixels, a
                // placeholder while loading and img_winshare on error.
                RequestOptions options = new RequestOptions();
                options.centerCrop()
                        .placeholder(R.drawable.img_bg_com_default)
                        .transform(new CenterCrop(), new RoundedCorners(20))
                        .error(R.drawable.img_winshare);
                // Each of the six cells opens the preview at its own index over the full path
                // list. Cells with no image are INVISIBLE or in a GONE row, so they take no taps.
                for (int i = 0; i < mHolder.imageViews.size(); i++) {
                    final int positionImage = i;
                    mHolder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPreview.show(v, positionImage, paths);
                        }
                    });
                }

                // The single large image opens the preview at the first path.
                mHolder.sns_photo_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoPreview.show(v, 0, paths);
                    }
                });
                // The layout is chosen by image count. One image uses the large single view, two
                // or three use the first row of three, and four to six use both rows. For example,
                // five paths fill cells 0 to 4 and leave cell 5 INVISIBLE.
                if (paths.size() == 1) {
                    mHolder.sns_photo_img.setVisibility(View.VISIBLE);
                    mHolder.sns_photo_img_layout1.setVisibility(View.GONE);
                    mHolder.sns_photo_img_layout2.setVisibility(View.GONE);
                    String uri = paths.get(0);

                    // A resize query is appended to the single image only when the URL is empty or
                    // does not already carry one, so the query is never doubled.
                    if (TextUtils.isEmpty(uri) || !uri.contains("?x-oss-process")) {
                        uri = uri + "?x-oss-process=image/resize,m_lfit,h_600,w_700";
                    }

                    Glide.with(mContext)
                            .load(uri)
                            .apply(options)
                            .thumbnail(0.1f)
                            .into(mHolder.sns_photo_img);

                } else if (paths.size() <= 3) {
                    mHolder.sns_photo_img.setVisibility(View.GONE);
                    mHolder.sns_photo_img_layout1.setVisibility(View.VISIBLE);
                    mHolder.sns_photo_img_layout2.setVisibility(View.GONE);
                    // Grid cells always get a fixed-size resize query appended. INVISIBLE rather
                    // than GONE keeps the empty cells' space, so the remaining cells keep their
                    // positions.
                    for (int i = 0; i < 3; i++) {
                        if (i <= paths.size() - 1) {
                            Glide.with(mContext)
                                    .load(paths.get(i) + "?x-oss-process=image/resize,m_fixed,h_100,w_100")
                                    .apply(options)
                                    .thumbnail(0.1f)
                                    .into(mHolder.imageViews.get(i));
                            mHolder.imageViews.get(i).setVisibility(View.VISIBLE);
                        } else {
                            mHolder.imageViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (paths.size() <= 6) {
                    mHolder.sns_photo_img.setVisibility(View.GONE);
                    mHolder.sns_photo_img_layout1.setVisibility(View.VISIBLE);
                    mHolder.sns_photo_img_layout2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        if (i <= paths.size() - 1) {
                            Glide.with(mContext)
                                    .load(paths.get(i) + "?x-oss-process=image/resize,m_fixed,h_100,w_100")
                                    .apply(options)
                                    .thumbnail(0.1f)
                                    .into(mHolder.imageViews.get(i));
                            mHolder.imageViews.get(i).setVisibility(View.VISIBLE);
                        } else {
                            mHolder.imageViews.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                // With no images, all picture views are hidden and only the text remains.
                mHolder.sns_photo_img.setVisibility(View.GONE);
                mHolder.sns_photo_img_layout1.setVisibility(View.GONE);
                mHolder.sns_photo_img_layout2.setVisibility(View.GONE);
            }
        } else {   // 视频帖子
            mHolder.jzvdStdVideo.setVisibility(View.VISIBLE);
            mHolder.picLayout.setVisibility(View.GONE);
            // Video titles longer than 10 characters keep their first 9 plus "...". A 12-character
            // text becomes 9 characters and the ellipsis, while 10 or fewer stay whole.
            String title_v = entitySns.getContent();
            if (!TextUtils.isEmpty(title_v) && title_v.length() > 10) {
                title_v = title_v.substring(0, 9) + "...";
            }
            // The fullscreen button and placeholder background are set before setUp binds the URL
            // and title.
            mHolder.jzvdStdVideo.fullscreenButton.setVisibility(View.VISIBLE);
            mHolder.jzvdStdVideo.setBackgroundResource(R.drawable.img_bg_com_default);
            mHolder.jzvdStdVideo.setUp(entitySns.getVideo_url(), title_v);

        }

        return convertView;
    }

    /**
     * Holds every child view of one row, found once when the row is inflated.
     */
    public static class ViewHolder {
        CircleImageView itemIconIv;
        TextView itemName;
        TextView sns_department_tv;
        TextView itemContent;
        TextView itemTimeTv;
        TextView itemZanNumberTv;
        TextView itemCommentNumberIv;
        ImageView itemZanIv;
        ImageView itemCommentIv;
        ImageView itemDeleteIv;
        LinearLayout sns_item_zan_linear;
        LinearLayout sns_item_comment_linear;

        View itemDeleteLayout;

        JzvdStd jzvdStdVideo;

        View picLayout;
        ImageView sns_photo_img;
        View sns_photo_img_layout1;
        View sns_photo_img_layout2;
        ImageView sns_photo_img1;
        ImageView sns_photo_img2;
        ImageView sns_photo_img3;
        ImageView sns_photo_img4;
        ImageView sns_photo_img5;
        ImageView sns_photo_img6;


        /**
         * Grid cells in order 1 to 6, so index i in getView corresponds to path i and to preview
         * index i.
         */
        ArrayList<ImageView> imageViews = new ArrayList<>();

        public ViewHolder(View view) {
            itemIconIv = (CircleImageView) view.findViewById(R.id.sns_icon_iv);
            itemName = (TextView) view.findViewById(R.id.sns_name_tv);
            sns_department_tv = (TextView) view.findViewById(R.id.sns_department_tv);

            itemContent = (TextView) view.findViewById(R.id.sns_content_tv);
            itemTimeTv = (TextView) view.findViewById(R.id.sns_time_tv);
            itemZanNumberTv = (TextView) view.findViewById(R.id.sns_zan_number_tv);
            itemCommentNumberIv = (TextView) view.findViewById(R.id.sns_comment_number_tv);

            itemZanIv = (ImageView) view.findViewById(R.id.sns_zan_iv);
            itemCommentIv = (ImageView) view.findViewById(R.id.sns_comment_iv);
            itemDeleteIv = (ImageView) view.findViewById(R.id.sns_comment_share_iv);

            itemDeleteLayout = view.findViewById(R.id.sns_delete_feed_layout);
            sns_item_zan_linear = (LinearLayout) view.findViewById(R.id.sns_item_zan_linear);
            sns_item_comment_linear = (LinearLayout) view.findViewById(R.id.sns_item_comment_linear);


            jzvdStdVideo = view.findViewById(R.id.jz_video);

            picLayout = view.findViewById(R.id.sns_pic_layout);
            sns_photo_img = (ImageView) view.findViewById(R.id.sns_photo_img);
            sns_photo_img_layout1 = view.findViewById(R.id.sns_photo_layout1);
            sns_photo_img_layout2 = view.findViewById(R.id.sns_photo_layout2);
            sns_photo_img1 = (ImageView) view.findViewById(R.id.sns_photo_img_1);
            sns_photo_img2 = (ImageView) view.findViewById(R.id.sns_photo_img_2);
            sns_photo_img3 = (ImageView) view.findViewById(R.id.sns_photo_img_3);
            sns_photo_img4 = (ImageView) view.findViewById(R.id.sns_photo_img_4);
            sns_photo_img5 = (ImageView) view.findViewById(R.id.sns_photo_img_5);
            sns_photo_img6 = (ImageView) view.findViewById(R.id.sns_photo_img_6);
            imageViews.add(sns_photo_img1);
            imageViews.add(sns_photo_img2);
            imageViews.add(sns_photo_img3);
            imageViews.add(sns_photo_img4);
            imageViews.add(sns_photo_img5);
            imageViews.add(sns_photo_img6);

        }
    }
}
