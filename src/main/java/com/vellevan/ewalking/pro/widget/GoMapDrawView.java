/*
 * Places gate icons and avatar markers as child views over a map, each at a map dot position
 * scaled to the screen width. setMapJson must run first: it stores the map, sets the static scale
 * factor and collects the dots flagged as levels. setMapGate reads the match info from setMapJson
 * and stores the rank info whose frame images drawMeHeaderIcon and drawOtherTeamIcon load. Each
 * drawing call only appends views, and Glide fills the images asynchronously after the views are
 * added.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapDrawResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;

import java.util.ArrayList;

import totem.util.LogUtil;

public class GoMapDrawView extends FrameLayout {

    /**
     * Dots flagged as levels, in dot-list order, gathered by setMapJson; setMapGate draws one gate
     * per entry, and every setMapJson call appends to this list.
     */
    ArrayList<GOGodMapDrawResponse.GOMapCheckPointDrawResponse> mLevelXYInfoList = new ArrayList<GOGodMapDrawResponse.GOMapCheckPointDrawResponse>();
    ArrayList<GOGodMapResponse.GOMapCheckPointResponse> mLevelInfoList;

    public GoMapDrawView(Context context) {
        super(context);
    }

    public GoMapDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoMapDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GOGodMapResponse mMapBaseResponse;
    private GOGodMapDetailResponse mRankInfo;
    private EntityCompeteList mMatchInfo;
    /**
     * Screen pixels per map unit, shared by all instances because it is static. Both x and y are
     * multiplied by this width ratio, so the map keeps its aspect ratio.
     */
    static float mScaleX;
    /**
     * Marker sizes are fixed pixel counts: positions scale with mScaleX but icon sizes do not.
     */
    static final int Map_Me_Head_Icon_Width = 100;
    static final int Map_Me_Head_Icon_Height = 140;
    static final int Map_Gate_Icon_Height = 100;
    static final int Map_Other_Head_Icon_Height = 120;

    /**
     * Needs a map whose drawing_map has a non-zero map_width and a dot list; match is kept for
     * setMapGate's image choice.
     */
    public void setMapJson(GOGodMapResponse response, EntityCompeteList match) {
        mMapBaseResponse = response;
        mLevelInfoList = response.getLevelInfo();
        mMatchInfo = match;
        ArrayList<GOGodMapDrawResponse.GOMapCheckPointDrawResponse> dotInfoList = mMapBaseResponse.getDrawing_map().getDot_list();

        int[] ScreenSize = ScreenSizeUtil.getDevicePx();
        // Example: a 1080 px wide screen and a map width of 720 give 1.5, so a dot at (200, 400)
        // maps to (300, 600). The float cast avoids integer division.
        mScaleX = (float)ScreenSize[0] / mMapBaseResponse.getDrawing_map().getMap_width();
        float points[] = new float[dotInfoList.size() * 2];
        for(int i = 0; i < dotInfoList.size(); i++) {
            // Only dots flagged as levels become gates, but every dot still gets scaled
            // coordinates.
            if (dotInfoList.get(i).getIsLevel()) {
                mLevelXYInfoList.add(dotInfoList.get(i));
            }
            points[i * 2] = (float) (dotInfoList.get(i).getX() * mScaleX);
            points[i * 2 + 1] = (float) (dotInfoList.get(i).getY() * mScaleX);
        }
    }

    public interface OnGateClickListener {
        void onClick(int index);
    }

    public interface OnMeHeadClickListener {
        void onClick();
    }

    /**
     * Needs setMapJson first for mMatchInfo and mLevelXYInfoList; rankInfo is kept for the
     * head-icon methods.
     */
    public void setMapGate(int passCount, GOGodMapDetailResponse rankInfo, final OnGateClickListener onGateClickListener) {
        mRankInfo = rankInfo;
        String lockedLevel = null;
        String unlockLevel = null;
        // Surprise images replace the normal lock images when the match supports badges or gate
        // lotteries, for either state.
        if (mMatchInfo.getIs_support_badge() == 1 || mMatchInfo.getIs_support_gate_lottery() == 1) {
            lockedLevel = rankInfo.getSurprise_lock();
            unlockLevel = rankInfo.getSurprise_unlock();
        } else {
            lockedLevel = rankInfo.getLock_img();
            unlockLevel = rankInfo.getUnlock_img();

        }
        for (int i = 0; i < mLevelXYInfoList.size(); i++) {
            GOGodMapDrawResponse.GOMapCheckPointDrawResponse response = mLevelXYInfoList.get(i);
            ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Map_Gate_Icon_Height, Map_Gate_Icon_Height);
            // Centres the 100 px icon on the dot: a dot scaled to (300, 600) gives left and top
            // margins of 250 and 550.
            params.setMargins((int)(response.getX() * mScaleX) - Map_Gate_Icon_Height / 2,
                    (int) (response.getY() * mScaleX)  - Map_Gate_Icon_Height / 2, 0, 0);
            imageView.setLayoutParams(params);
            // The first passCount gates are unlocked and clickable; with passCount 3, gates 0, 1
            // and 2 respond and the rest stay locked with no listener.
            if (i < passCount) {
                Glide.with(GoMapDrawView.this).load(unlockLevel).into(imageView);
                // The lambda cannot capture the changing loop counter, so a final copy carries
                // this gate's position in the level list.
                final int index = i;
                imageView.setOnClickListener(v -> onGateClickListener.onClick(index));
            } else {
                Glide.with(GoMapDrawView.this).load(lockedLevel).into(imageView);
            }
            addView(imageView);
        }
    }

    /**
     * index addresses the full dot list, not the level list; reads mRankInfo, so setMapGate must
     * run before this.
     */
    public void drawMeHeaderIcon(int index, String url, final OnMeHeadClickListener onMeHeadClickListener, boolean isMyOneself) {
        LogUtil.dd("testme", "drawMeHeaderIcon()" + index);
        final int height;
        if (isMyOneself) {
            height = Map_Me_Head_Icon_Height;
        } else {
            height = Map_Other_Head_Icon_Height;
        }
        // The container takes the frame as its background and holds the avatar, so the frame and
        // the round photo move and click as one unit.
        final RelativeLayout frameLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Map_Me_Head_Icon_Width, height);
        GOGodMapDrawResponse.GOMapCheckPointDrawResponse response = mMapBaseResponse.getDrawing_map().getDot_list().get(index);
        if (isMyOneself) {
            LogUtil.ee("testme", "坐标： x = " + response.getX() + "; y =" + response.getY());
        }
        // Centres the marker horizontally and puts its bottom edge on the dot: self height 140 and
        // a dot at (300, 600) give margins 250 and 460.
        params.setMargins((int)(response.getX() * mScaleX) - Map_Me_Head_Icon_Width / 2,
                (int) (response.getY() * mScaleX) - height, 0, 0);
        frameLayout.setLayoutParams(params);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMeHeadClickListener.onClick();
            }
        });

        String me_frame = null;
        String other_frame = null;
        if (isMyOneself) {
            me_frame = mRankInfo.getPhoto_frame();
            // The frame arrives asynchronously and becomes the container's background once Glide
            // delivers it.
            Glide.with(this).load(me_frame).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    frameLayout.setBackground(resource);
                }});
        } else {
            other_frame = mRankInfo.getOther_photo_frame();
            Glide.with(GoMapDrawView.this).load(other_frame).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    frameLayout.setBackground(resource);
                }});
        }

        // Other users always get a photo; the current user gets one only when is_show_photo is 1,
        // otherwise only the frame shows.
        if (!isMyOneself || mRankInfo.getIs_show_photo() == 1) {
            ImageView imageView = new ImageView(getContext());
            // The photo takes 80% of the marker: 80 by 112 px for self, 80 by 96 px for others,
            // circle-cropped and centred horizontally.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (Map_Me_Head_Icon_Width * 0.8), (int) (height * 0.8));
            params1.setMargins(0, 3, 0, 0);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(params1);
            Glide.with(GoMapDrawView.this).load(url).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            frameLayout.addView(imageView);
        }
        addView(frameLayout);
    }

    /**
     * Draws a 100 px square marker whose bottom edge sits on dot index, with nums shown as white
     * centred text over the other-player frame.
     */
    public void drawOtherTeamIcon(int index, int nums, OnMeHeadClickListener onMeHeadClickListener) {
        LogUtil.dd("testme", "drawOtherTeamIcon()" + index + " " + nums);
        RelativeLayout frameLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Map_Me_Head_Icon_Width, Map_Me_Head_Icon_Width);
        GOGodMapDrawResponse.GOMapCheckPointDrawResponse response = mMapBaseResponse.getDrawing_map().getDot_list().get(index);
        // Example: a dot scaled to (300, 600) gives margins 250 and 500.
        params.setMargins((int)(response.getX() * mScaleX) - Map_Me_Head_Icon_Width / 2,
                (int) (response.getY() * mScaleX) - Map_Me_Head_Icon_Width, 0, 0);
        frameLayout.setLayoutParams(params);
        ImageView imageView = new ImageView(getContext());
        Glide.with(this).load(mRankInfo.getOther_photo_frame()).into(imageView);

        // Only the frame image gets the click listener, not the container or the text.
        imageView.setOnClickListener(v -> onMeHeadClickListener.onClick());

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // The text fills the square, so the centred count sits in the middle of the frame.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params2);
        textView.setText(nums + "");

        frameLayout.addView(imageView);
        frameLayout.addView(textView);
        addView(frameLayout);
    }

}
