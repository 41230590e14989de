/*
 * Shows a badge just won at a gate, with its name, image and owned count, claims the badge from
 * the server, and can share a snapshot of the screen to WeChat. onCreate reads the mid, gate
 * number, count, gate name, badge name and image URL from intent extras, fills the views, wires
 * the buttons and calls netGetBadge. A successful claim raises the shown count by one. A share tap
 * first checks that WeChat is installed and switches to the QR layout. After 50 ms it captures
 * share_winning_rel and calls ShareToWX, which sends the image 600 ms later. Leaving through the
 * close button or back key returns RESULT_OK with the back-auto flag and the gate number.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOShareGetBadgeActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView finish_share_win_iv;
    private LinearLayout winshare_QRcode_linear;
    private RelativeLayout share_winning_rel;
    private String AppID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private Bitmap shareBitmap;

    /**
     * These are the intent extra keys. The caller uses them to pass data in, setResultFinish uses
     * them for the reply, and the badge list screen gets the mid and gate number under the same
     * keys.
     */
    public static String Intent_Param_Back_Auto = "Intent_Param_Back_Auto";
    public static String Intent_Param_Badge_Has_Number = "Intent_Param_Badge_Has_Number";
    public static String Intent_Param_Badge_Pic_Url = "Intent_Param_Badge_Pic_Url";
    public static String Intent_Param_Badge_Name = "Intent_Param_Badge_Name";
    public static String Intent_Param_Gate_Name = "Intent_Param_Gate_Name";
    public static String Intent_Param_Gate_Number = "Intent_Param_Gate_Number";
    public static String Intent_Param_Mid = "Intent_Param_Mid";
    public static String Intent_Param_Address_Type = "Intent_Param_Address_Type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_get_badge);
        // This binds the views the close listener and the share flow use, and hides the QR block
        // before anything is shown.
        initSharePrizeView();

        // Missing int extras read as 0. Missing string extras stay null and show as the text null
        // in the views below.
        mMid = getIntent().getIntExtra(Intent_Param_Mid, 0);
        mGateNumber = getIntent().getIntExtra(Intent_Param_Gate_Number, 0);
        mBadgeHasNumber = getIntent().getIntExtra(Intent_Param_Badge_Has_Number, 0);
        mGateName = getIntent().getStringExtra(Intent_Param_Gate_Name);
        mBadgeName = getIntent().getStringExtra(Intent_Param_Badge_Name);
        mBadgeUrl = getIntent().getStringExtra(Intent_Param_Badge_Pic_Url);

        // The result is set before finish so the caller receives the gate number and back-auto
        // value.
        finish_share_win_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResultFinish();
                finish();
            }

        });

        findViewById(R.id.layout_share_to_wechat).setOnClickListener(this);
        findViewById(R.id.layout_share_to_wechat_frient).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_gate_name)).setText(mGateName + "");
        // Load the badge image
        {
            ImageView iv_badge_icon = (ImageView) findViewById(R.id.iv_badge_icon);
            // Glide loads the URL in the background and puts the image into the view when it is
            // ready.
            Glide.with(this)
                    .load(mBadgeUrl)
                    .into(iv_badge_icon);
        }
        ((TextView) findViewById(R.id.tv_badge_name)).setText(mBadgeName + "");
        ((TextView) findViewById(R.id.tv_has_badge_number)).setText(mBadgeHasNumber + "");

        // Opens the full badge list for the same mid and gate, passing them under this class's
        // extra keys.
        findViewById(R.id.layout_has_get_badge_other_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GOShareGetBadgeActivity.this,
                        GOBadgeListByGateIdActivity.class);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, mMid);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, mGateNumber);
                startActivity(intent);
            }
        });

        netGetBadge();
    }

    private int mMid;
    private int mGateNumber;
    private int mBadgeHasNumber;
    private String mGateName;
    private String mBadgeName;
    private String mBadgeUrl;
    public static int Intent_Request_Code = 1200;

    /**
     * With no connection it only shows a toast and does not call the server. Otherwise the
     * progress bar is shown, and both callbacks dismiss it.
     */
    private void netGetBadge() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        {
            showAnimationProgressBar();
            // Claims the badge for the current vcode, mid and gate number; the response arrives on
            // a later callback.
            RestClient.api().getBadge(GOConstants.vcode, mMid, mGateNumber).enqueue(new
                                                                                            Callback<BaseResponse20>() {
                                                                                                @Override
                                                                                                public void onResponse(Call<BaseResponse20> call,
                                                                                                                       Response<BaseResponse20> response) {
                                                                                                    dismissAnimationProgressBar();
                                                                                                    // On success, with an extra count of 2 the view
                                                                                                    // shows 3. mBadgeHasNumber itself stays 2. A null
                                                                                                    // body or a failed result leaves the view as set
                                                                                                    // from the extra.
                                                                                                    if (response.body() != null && response.body().isSuccess()) {
                                                                                                        ((TextView)
                                                                                                                findViewById(R.id.tv_has_badge_number)).setText(((mBadgeHasNumber + 1) + ""));
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onFailure(Call<BaseResponse20> call,
                                                                                                                      Throwable t) {
                                                                                                    dismissAnimationProgressBar();
                                                                                                    // A transport failure only shows a toast; the
                                                                                                    // displayed count is left unchanged.
                                                                                                    showToast("网络错误");
                                                                                                }
                                                                                            }
            );
        }
    }

    private void initSharePrizeView() {
        share_winning_rel = (RelativeLayout) findViewById(R.id.share_winning_rel);
        finish_share_win_iv = (ImageView) findViewById(R.id.finish_share_win_iv);
        winshare_QRcode_linear = (LinearLayout) findViewById(R.id.winshare_QRcode_linear);
        // The QR block stays hidden until a share tap turns it on for the capture.
        winshare_QRcode_linear.setVisibility(View.GONE);
    }

    /**
     * The runnable uses the bitmap captured for this tap, copied into a final local, even if a
     * later tap replaces shareBitmap.
     */
    private void ShareToWX(final int x) {
        api = WXAPIFactory.createWXAPI(GOShareGetBadgeActivity.this, AppID, true);
        api.registerApp(AppID);
        final Bitmap bitmap = shareBitmap;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                // The thumbnail is 80x135. The full bitmap is recycled only after the image object
                // and thumbnail have been made from it, and the thumbnail is recycled inside
                // bmpToByteArray.
                Bitmap thumpBitmap = Bitmap.createScaledBitmap(bitmap, 80, 135, true);
                bitmap.recycle();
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
     * Compresses to lossless PNG, recycles the bitmap only after compress has written its bytes,
     * and returns the bytes even if closing the in-memory stream throws.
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
     * The transaction id is the type followed by the current millisecond count, or just the count
     * when the type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * These are private codes passed to ShareToWX, which maps them to the SDK's scene fields.
     */
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;

    @Override
    public void onClick(final View v) {

        // Without WeChat installed, the toast is shown and the screen is left as it was.
        if (!SpecialUtil.isWeixinAvilible(this)) {
            showToast("对不起，您的手机未安装微信，无法分享");
            return;
        }

        // The background is set, the close button hidden and the QR block shown so the capture
        // shows the shareable version of the screen.
        share_winning_rel.setBackgroundResource(R.color.color_494949);
        finish_share_win_iv.setVisibility(View.GONE);
        winshare_QRcode_linear.setVisibility(View.VISIBLE);
        {
            // Capture the share layout once the view changes above have been drawn
            Handler handler = new Handler();
            // The 50 ms delay lets the layout redraw before drawing. Because capture and dispatch
            // run in the same runnable, the bitmap always exists before ShareToWX reads it, and
            // the send happens about 650 ms after the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    {
                        shareBitmap = Bitmap.createBitmap(share_winning_rel.getWidth(), share_winning_rel.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(shareBitmap);
                        share_winning_rel.draw(canvas);

                    }
                    // Only the two registered share layouts reach here; any other id captures the
                    // screen but sends nothing.
                    switch (v.getId()) {
                        case R.id.layout_share_to_wechat:
                            ShareToWX(WXSceneSession);
                            break;
                        case R.id.layout_share_to_wechat_frient:
                            ShareToWX(WXSceneTimeline);
                            break;
                        default:
                            break;
                    }
                }
            }, 50);
        }
    }

    /**
     * Coming back to the screen restores the dark background and the close button that a share tap
     * hid.
     */
    @Override
    protected void onStart() {
        super.onStart();
        share_winning_rel.setBackgroundResource(R.color.color_494949);
        finish_share_win_iv.setVisibility(View.VISIBLE);
    }

    /**
     * The result has to be set before super.onBackPressed finishes the activity, or the caller
     * would not get it.
     */
    public void onBackPressed() {
        setResultFinish();
        super.onBackPressed();
    }

    private void setResultFinish() {
        Intent intent = new Intent();
        // The incoming back-auto value is passed back unchanged, or -1 if it was absent, together
        // with the gate number the screen was opened for.
        intent.putExtra(Intent_Param_Back_Auto, getIntent().getIntExtra(Intent_Param_Back_Auto, -1));
        intent.putExtra(Intent_Param_Gate_Number, mGateNumber);
        setResult(Activity.RESULT_OK, intent);
    }
}
