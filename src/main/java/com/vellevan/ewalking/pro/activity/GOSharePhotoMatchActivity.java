/*
 * Shows a picture loaded from the "url" extra as the background of a panel and lets the user share
 * a screenshot of that panel to WeChat chats or moments. onCreate prepares a temp file path, binds
 * the views, reads the extras, starts the Glide load and registers the WeChat API a single time. A
 * share click switches the panel to its share look, with the choice buttons and title hidden and
 * the QR strip shown. ShareToWX then captures the panel 600 ms later, recompresses the capture as
 * JPEG and sends it with a small PNG thumbnail. onResume brings back the normal look when the user
 * returns.
 */
package com.vellevan.ewalking.pro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GOSharePhotoMatchActivity extends GOBaseActivity implements View.OnClickListener {
    private ImageView finish_share_iv;
    private LinearLayout share_layout_to_picture;
    private LinearLayout share_choice_linear;
    private LinearLayout share_QRcode_linear;
    private ImageView share_weixin;
    private ImageView share_firendcircle;
    private TextView title_share_tv;
    private TextView share_time_tv;


    private Bitmap shareBitmap;
    private IWXAPI api;
    public static String AppID = "YOUR_WECHAT_APP_ID";
    public static String AppSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Scene values passed to ShareToWX: 0 maps to the SDK's session scene, and any other value is
     * sent as 1.
     */
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
    private File file;
    private String mUrl;
    private String mMatchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goshare_photo);
        // Clears the shared rank_or_winning flag in GOConstants each time this screen is created.
        GOConstants.rank_or_winning = false;
        // Logs an entry event to Umeng analytics against the application object.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_SHARE_COME_IN");

        file = new File(new File(GOConstants.Directorys.TT_TEMP), "sharePhoto.jpg");
        // Creates the temp directory if it does not exist yet.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Order matters here: the views must be bound and the extras read before setData attaches
        // listeners and loads mUrl.
        initView();
        getIntentData();
        setData();

        // Created once for this activity and reused by every later share.
        api = WXAPIFactory.createWXAPI(this, AppID, true);
        api.registerApp(AppID);
    }

    private void getIntentData() {
        mUrl = getIntent().getStringExtra("url");
        mMatchName = getIntent().getStringExtra("match_name");
    }

    private void initView() {
        share_layout_to_picture = (LinearLayout) findViewById(R.id.share_layout_to_picture);
        finish_share_iv = (ImageView) findViewById(R.id.finish_share_iv);
        title_share_tv = (TextView) findViewById(R.id.title_share_tv);
        share_time_tv = (TextView) findViewById(R.id.share_time_tv);
        share_choice_linear = (LinearLayout) findViewById(R.id.share_choice_linear);
        share_QRcode_linear = (LinearLayout) findViewById(R.id.share_QRcode_linear);
        share_weixin = (ImageView) findViewById(R.id.share_weixin);
        share_firendcircle = (ImageView) findViewById(R.id.share_firendcircle);
    }

    private void setData() {
        finish_share_iv.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View arg0) {
                                                   finish();
                                               }
                                           }
        );
        title_share_tv.setVisibility(View.VISIBLE);

        // 在分享的时候会用到
        RequestOptions options = new RequestOptions();
        // Center-crops the image and names the default share image as both the placeholder and the
        // error image.
        options.centerCrop().placeholder(R.drawable.share_img_default).error(R.drawable.share_img_default);
        // Only onResourceReady is overridden, so the background changes only when a drawable is
        // actually delivered.
        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // setBackground exists from API 16; older versions fall back to
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    share_layout_to_picture.setBackground(resource);
                } else {
                    share_layout_to_picture.setBackgroundDrawable(resource);
                }
            }
        };
        // thumbnail(0.1f) also requests a copy at one tenth of the size, which can arrive first;
        // every delivery replaces the background.
        Glide.with(this).load(mUrl).apply(options).thumbnail(0.1f).into(simpleTarget);

        TimeUtil.getTime7(System.currentTimeMillis());
        share_time_tv.setText("");
        // Starting state: share choices visible and QR strip hidden, the same state onResume
        // restores.
        share_choice_linear.setVisibility(View.VISIBLE);
        share_QRcode_linear.setVisibility(View.GONE);
        share_weixin.setOnClickListener(this);
        share_firendcircle.setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        // If WeChat is not installed, a toast is shown and the panel keeps its normal look.
        if (!SpecialUtil.isWeixinAvilible(this)) {
            showToast("对不起，您的手机未安装微信，无法分享");
            return;
        }
        // Hides the controls and shows the QR strip so that the later capture contains only the
        // picture and the strip.
        share_choice_linear.setVisibility(View.GONE);
        share_QRcode_linear.setVisibility(View.VISIBLE);
        finish_share_iv.setVisibility(View.GONE);
        title_share_tv.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.share_weixin:
                ShareToWX(WXSceneSession);
                break;
            case R.id.share_firendcircle:
                ShareToWX(WXSceneTimeline);
                break;
            default:
                break;

        }
    }

    //分享微信方法
    private void ShareToWX(int sign) {
        // Capture and send both run 600 ms after the click. The capture uses the panel's size at
        // that moment, so a zero width or height makes createBitmap throw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                shareBitmap = Bitmap.createBitmap(share_layout_to_picture.getWidth(), share_layout_to_picture.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(shareBitmap);
                share_layout_to_picture.draw(canvas);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //这里控制一下图片的质量
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] imageInByte = baos.toByteArray();
                // The JPEG round trip at quality 50 produces a new bitmap of the same dimensions
                // that carries the compression loss; the original capture is then recycled.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

                shareBitmap.recycle();

                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is scaled to a fixed 65x100 whatever the capture's shape, and
                // bmpToByteArray then PNG-encodes it and recycles it.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 65, 100, true);
                bitmap.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //获取唯一值
                req.transaction = buildTransaction("img");
                req.message = msg;
                // WXSceneSession (0) selects the SDK's session scene; any other sign sends the
                // local value 1.
                if (sign == WXSceneSession) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = WXSceneTimeline;
                }
                api.sendReq(req);
            }
        }, 600);

    }

    /**
     * PNG-encodes the bitmap, for which the quality argument has no effect, and recycles it when
     * asked; the bytes remain valid after the recycle.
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

    public static String buildTransaction(final String type) {
        // A null type yields the millisecond timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        // Brings back the normal look each time the activity resumes, for instance after the user
        // returns from WeChat, so the controls hidden for the capture reappear.
        super.onResume();
        share_choice_linear.setVisibility(View.VISIBLE);
        share_QRcode_linear.setVisibility(View.GONE);
        finish_share_iv.setVisibility(View.VISIBLE);
        title_share_tv.setVisibility(View.VISIBLE);
    }
}
