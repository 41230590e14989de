/*
 * Shows a card with the user's avatar, name, pace and share time, then turns the card into an
 * image and sends it to a WeChat chat or to Moments. onCreate sets a global flag, logs an
 * analytics event and makes the temp folder. It then binds the views, reads the intent extras and
 * fills the card, in that order, because setData uses both. A share tap hides the controls and
 * shows the QR block. The card is drawn into shareBitmap 300 ms after the tap, and ShareToWX sends
 * it 600 ms after the tap, so the send relies on the capture having run first. onResume puts the
 * button layout back after the user returns.
 */
package com.vellevan.ewalking.pro.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GOShareActivity extends GOBaseActivity implements View.OnClickListener {
    private ImageView finish_share_iv;
    private TextView my_sharename_tv;
    private CircleImageView share_icon_iv;
    private TextView share_pace_tv;
    private TextView share_time_tv;
    private LinearLayout share_layout_to_picture;
    private LinearLayout share_choice_linear;
    private LinearLayout share_QRcode_linear;
    private ImageView share_weixin;
    private ImageView share_firendcircle;
    public static String AppID = "YOUR_WECHAT_APP_ID";
    public static String AppSecret = "YOUR_WECHAT_APP_SECRET";
    private String icon;
    private String myName;
    private int rank;
    private int pace;
    private IWXAPI api;
    private LinearLayout pace_invisiable_linear;
    private TextView title_share_tv;
    private ImageView flag_title_iv;
    private Bitmap shareBitmap;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goshare);
        GOConstants.rank_or_winning
                = false;
        MobclickAgent.onEvent(GOApp.getCurrentApp(),
                "ID_GO_SHARE_COME_IN");
        file = new File(new File(GOConstants.Directorys.TT_TEMP), "sharePhoto.jpg");
        // mkdirs creates every missing parent folder of the temp path, not just the last one.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Views must be bound before setData touches them, and the extras must be read before
        // setData uses icon, myName, rank and pace.
        initView();
        getIntentData();
        setData();

    }

    private void getIntentData() {
        icon = getIntent().getStringExtra("HEADIMG");
        myName = getIntent().getStringExtra("MYNAME");
        // A missing RANK or PACE extra reads as -1.
        rank = getIntent().getIntExtra("RANK", -1);
        pace = getIntent().getIntExtra("PACE", -1);
    }

    private void initView() {
        share_layout_to_picture = (LinearLayout) findViewById(R.id.share_layout_to_picture);
        finish_share_iv = (ImageView) findViewById(R.id.finish_share_iv);
        title_share_tv = (TextView) findViewById(R.id.title_share_tv);
        flag_title_iv = (ImageView) findViewById(R.id.flag_title_iv);
        share_icon_iv = (CircleImageView) findViewById(R.id.share_icon_iv);
        my_sharename_tv = (TextView) findViewById(R.id.my_sharename_tv);
        share_pace_tv = (TextView) findViewById(R.id.share_pace_tv);
        share_time_tv = (TextView) findViewById(R.id.share_time_tv);

        share_choice_linear = (LinearLayout) findViewById(R.id.share_choice_linear);
        share_QRcode_linear = (LinearLayout) findViewById(R.id.share_QRcode_linear);
        pace_invisiable_linear = (LinearLayout) findViewById(R.id.pace_invisiable_linear);
        share_weixin = (ImageView) findViewById(R.id.share_weixin);
        share_firendcircle = (ImageView) findViewById(R.id.share_firendcircle);
    }

    private void setData() {
        finish_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_share_tv.setVisibility(View.VISIBLE);
        // Rank 2 with pace 5000 gets the first-rank image, while rank 4, or any rank with pace 0,
        // gets the other-rank image. A missing rank (-1) with a nonzero pace also gets the
        // first-rank image.
        if (rank > 3 || pace == 0) {
            flag_title_iv.setImageResource(R.drawable.go_share_other_rank);
        } else {
            flag_title_iv.setImageResource(R.drawable.go_share_first_rank);
        }
        // A null or empty icon falls back to the default drawable; otherwise the stored path is
        // turned into an absolute URL before loading.
        if (!TextUtils.isEmpty(icon)) {
            SpecialUtil.setBoyHeadImageView(GOShareActivity.this, SpecialUtil.getAbsoIconURL(icon), share_icon_iv);
        } else {
            share_icon_iv.setImageResource(R.drawable.go_compete_default_icon);
        }
        my_sharename_tv.setText(myName);
        // Concatenating with an empty string turns the int into text, so a missing extra shows -1.
        share_pace_tv.setText(pace + "");
        TimeUtil.getTime7(System.currentTimeMillis());
        share_time_tv.setText("分享时间：" + TimeUtil.getTime7(System.currentTimeMillis()));

        // Starting state: the share buttons are visible and the QR block is hidden until a share
        // tap swaps them.
        share_choice_linear.setVisibility(View.VISIBLE);
        share_QRcode_linear.setVisibility(View.GONE);

        share_weixin.setOnClickListener(this);
        share_firendcircle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {


        // The controls and title are hidden and the QR block is shown so the captured image holds
        // only the card and the code.
        share_choice_linear.setVisibility(View.GONE);
        share_QRcode_linear.setVisibility(View.VISIBLE);
        finish_share_iv.setVisibility(View.GONE);
        title_share_tv.setVisibility(View.GONE);

        // Capture the share layout once the view changes above have been drawn
        Handler handler = new Handler();
        // The delay lets the layout redraw with the new visibility before it is drawn to the
        // canvas. RGB_565 has no alpha and uses two bytes per pixel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareBitmap = Bitmap.createBitmap(share_layout_to_picture.getWidth(), share_layout_to_picture.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(shareBitmap);
                share_layout_to_picture.draw(canvas);
            }
        }, 300);

        // Only the two share buttons are registered with this listener. Any other id would get the
        // UI change and capture but no send.
        switch (v.getId()) {
            case R.id.share_weixin:
                ShareToWX(WXSceneSession);
                break;
            case R.id.share_firendcircle:
                ShareToWX(WXSceneTimeline);
                break;
        }

    }

    /**
     * x is this class's scene constant, 0 or 1, and is mapped to the SDK scene value inside the
     * runnable.
     */
    private void ShareToWX(final int x) {
        // A new API instance is created and registered with AppID on each share tap.
        api = WXAPIFactory.createWXAPI(GOShareActivity.this, AppID, true);
        api.registerApp(AppID);

        Handler handler = new Handler();
        // This runs 600 ms after the tap, later than the 300 ms capture, so shareBitmap holds the
        // drawn card when it is read here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject(shareBitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                // The 65x100 thumbnail is scaled from the full image. The full bitmap is recycled
                // only after both the image object and the thumbnail have been built from it.
                Bitmap thumpBitmap = Bitmap.createScaledBitmap(shareBitmap, 65, 100, true);
                shareBitmap.recycle();
                msg.thumbData = bmpToByteArray(thumpBitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                if (x == WXSceneSession) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }
        }, 600);

    }

    /**
     * The bitmap is compressed to lossless PNG, so the quality value 100 has no effect. It is
     * recycled only after compress has written its bytes, and a failed close of the in-memory
     * stream is printed but still returns the bytes.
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
        // The transaction id is the type followed by the current millisecond count. A null type
        // gives the bare count, so two calls in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * These are local codes passed to ShareToWX, not the SDK's own scene fields.
     */
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat restores the choice buttons, close button, title and pace row that
        // a share tap hid or may hide.
        share_choice_linear.setVisibility(View.VISIBLE);
        share_QRcode_linear.setVisibility(View.GONE);
        finish_share_iv.setVisibility(View.VISIBLE);
        title_share_tv.setVisibility(View.VISIBLE);
        pace_invisiable_linear.setVisibility(View.VISIBLE);
    }


}
