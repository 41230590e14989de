/*
 * Lets the user share the photo passed in from the single-photo screen as an image message to
 * WeChat, either to a chat or to Moments. initData takes the album from the intent bundle, sets
 * the title and picture, starts an asynchronous Glide load into shareBitmap, and builds the share
 * popup. The share icon opens that popup. Each of its two entries calls ShareToWX with a scene
 * number, then getAlbumShare, then dismisses the popup. Text typed in the input is copied into
 * mTvXiangFa, whose text becomes the message description.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.TriangleDrawable;
import com.vellevan.ewalking.pro.widget.popup.EasyPopup;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOActiveOnePicShareActivity extends GOBaseActivity implements View.OnClickListener {

    private TextView mTvXiangFa;
    private ImageView mIvSharePic;
    private TextView mTvShareTitle;
    private EditText mEtInputShareContent;
    private AlbumBean albumBean;
    /**
     * Picture to load and show. initData replaces it with the album's image when an album is
     * passed.
     */
    private String picUrl = "http://img.my.csdn.net/uploads/201309/01/1378037235_7476.jpg";
    private ImageView mIvPicSahre;
    private EasyPopup mActionPop;
    private RelativeLayout mTitleActionPicShareLayout;
    /**
     * Application id given to createWXAPI and registerApp in ShareToWX.
     */
    public static String AppID = "YOUR_WECHAT_APP_ID";
    public static String AppSecret = "YOUR_WECHAT_APP_SECRET";
    private ImageView mIvPicShareBack;
    private IWXAPI api;
    /**
     * Id sent with getAlbumShare. It stays null when no album was passed.
     */
    private String photoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activepicshare);
        initView();
    }

    private void initView() {
        mTitleActionPicShareLayout = (RelativeLayout) findViewById(R.id.title_action_picshare_layout);
        mIvPicShareBack = (ImageView) findViewById(R.id.iv_picshare_finish);
        mIvSharePic = (ImageView) findViewById(R.id.iv_sharepic);
        mIvPicSahre = (ImageView) findViewById(R.id.iv_pic_share);
        mTvXiangFa = (TextView) findViewById(R.id.tv_xiangfa);
        mTvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        mEtInputShareContent = (EditText) findViewById(R.id.et_input_sharecontent);
        mIvSharePic.setOnClickListener(this);
        mIvPicShareBack.setOnClickListener(this);
        initData();
        mEtInputShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvXiangFa.setText(s.toString());
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // The sender stores the album under "album" inside the extra "bundle". A null album leaves
        // picUrl, the title and photoId unchanged.
        Bundle bundle = intent.getBundleExtra("bundle");
        albumBean = bundle.getParcelable("album");
        if (albumBean != null) {
            picUrl = albumBean.getAlbum();
            photoId = String.valueOf(albumBean.getId());
            mTvShareTitle.setText(albumBean.getTitle());
        }
        // The bitmap loads asynchronously; until it arrives shareBitmap stays null and a share
        // does nothing.
        Glide.with(this)
                .asBitmap()
                .load(picUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareBitmap = resource;
                    }
                });
        initCirclePop();
        SpecialUtil.setActionImageView(GOActiveOnePicShareActivity.this,picUrl,mIvPicSahre);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_sharepic) {
            // Example: if dp2px(20) gives 60 and the icon is 40 px wide, xoff = 60 - 20 = 40. If
            // the title bar is 150 px high and the icon 60 px, yoff = (150 - 60) / 2 = 45.
            int xoff = ScreenSizeUtil.dp2px(20) -  view.getWidth()/2;
            int yoff = (mTitleActionPicShareLayout.getHeight() - view.getHeight()) / 2;
            mActionPop.showAtAnchorView(view, 2, 4, xoff, yoff);
        }else if (view.getId() == R.id.iv_picshare_finish) {
            finish();
        }
    }

    private void initCirclePop() {
        mActionPop = (EasyPopup) EasyPopup.create().setContext(GOActiveOnePicShareActivity.this)
                //加载布局
                .setContentView(R.layout.layout_share_pop)
                //设置动画
                .setAnimationStyle(R.style.RightTop2PopAnim)
                //设置view
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        View arrowView = view.findViewById(R.id.v_arrow);
                        arrowView.setBackground(new TriangleDrawable(12, Color.parseColor("#FFFFFF")));
                        View tvWXPYQ = view.findViewById(R.id.tv_wxpyq);
                        tvWXPYQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Scene 1 is the SDK's Moments scene and 0 its chat scene.
                                // getAlbumShare is sent right away, before the delayed send in
                                // ShareToWX runs, so it goes out even when no image is sent.
                                ShareToWX(1);
                                getAlbumShare();
                                mActionPop.dismiss();
                            }
                        });
                        View tvWX = view.findViewById(R.id.tv_wx);
                        tvWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareToWX(0);
                                getAlbumShare();
                                mActionPop.dismiss();
                            }
                        });
                    }
                })
                //设置外部是否可触摸
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    /**
     * Written by the Glide callback and read by the delayed runnable in ShareToWX. Both run on the
     * main thread.
     */
    private Bitmap shareBitmap;

    /**
     * Creates and registers the API object on each call, then waits 600 ms on the current looper
     * before building the message. If the bitmap has not loaded by then, nothing is sent.
     */
    private void ShareToWX(final int sign) {
        api = WXAPIFactory.createWXAPI(GOActiveOnePicShareActivity.this, AppID, true);
        api.registerApp(AppID);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shareBitmap == null) {
                    return;
                }
                WXImageObject imageObject = new WXImageObject(shareBitmap);
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                mediaMessage.title = mTvShareTitle.getText().toString().trim();
                mediaMessage.description = mTvXiangFa.getText().toString().trim();
                // The ARGB_8888 copy is the source of the 65 by 100 thumbnail, so scaling never
                // touches shareBitmap itself.
                Bitmap bmp = shareBitmap.copy(Bitmap.Config.ARGB_8888, false);
                // createScaledBitmap can return its source when the size already matches, which is
                // why the check below compares the two.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 65, 100, true);
                // Only the working copy is recycled, so shareBitmap stays usable for later shares.
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                // Passing true recycles the thumbnail inside bmpToByteArray once its bytes are
                // written.
                mediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("imgshareappdata");
                req.message = mediaMessage;
                req.scene = sign;//用户朋友圈，或者0：会话
                api.sendReq(req);
            }
        }, 600);
    }

    /**
     * Compresses to PNG, which ignores the quality argument because it is lossless. The bitmap is
     * recycled only after compress has written its bytes, and the array is copied out before the
     * stream is closed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: "imgshareappdata" at 1700000000000 ms gives "imgshareappdata1700000000000". A null
     * type gives the millisecond count alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reports the share for photoId. A failed call is ignored.
     */
    private void getAlbumShare() {
        RestClient.api().getAlbumShare(GOConstants.vcode, photoId).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                // The result code is read but not acted on.
                if (response.body() != null) {
                    response.body().getCode();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }
}
