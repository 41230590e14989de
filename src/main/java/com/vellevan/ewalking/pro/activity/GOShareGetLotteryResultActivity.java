/*
 * Shows the result of a lottery draw passed in through the launching intent, either a prize
 * picture and name or a no-win message, and lets the user share a screenshot of the result panel
 * to WeChat chats or moments. onCreate reads the extras, wires the buttons and asks the server for
 * the user's shipping addresses. The reply sets isHasDefaultAddress, which updateAddressTipView
 * turns into one or two action buttons, and each return from a started activity asks again.
 * Sharing runs in two delayed steps: onClick restyles the panel and captures it into shareBitmap
 * after 50 ms, then ShareToWX sends it 600 ms later. Closing or going back sets a RESULT_OK
 * carrying the back flag and gate number.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOShareGetLotteryResultActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Public static value that is not read anywhere in this class.
     */
    public static int Intent_Request_Code = 1201;
    private ImageView mIvLotteryPic;
    private TextView mIvLotteryPicTip;
    private String mBadgeName;
    private String mBadgeUrl;
    private  String mGateName;
    private int mMid ;
    private int mGateNumber;
    private int mAddressType;
    private View mViewAddressAdd;
    private RelativeLayout share_winning_rel;
    private ImageView finish_share_win_iv;
    private LinearLayout winshare_QRcode_linear;

    private Bitmap shareBitmap;
    private IWXAPI api;
    private String AppID = "YOUR_WECHAT_APP_ID";
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;
    /**
     * Starts true and changes only when an address-list reply with a body arrives; until then the
     * action buttons keep the state the layout gives them.
     */
    private boolean isHasDefaultAddress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_get_lottery);

        mIvLotteryPic = findViewById(R.id.iv_badge_icon);
        mIvLotteryPicTip = findViewById(R.id.tv_badge_desc);
        mViewAddressAdd = findViewById(R.id.ll_address);
        // Must run before the close-button listener is attached below, because it fills
        // finish_share_win_iv.
        initSharePrizeView();

        // Extras are read under GOShareGetBadgeActivity's keys; an absent int extra falls back to
        // 0.
        mMid = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Mid, 0);
        mGateNumber = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 0);
        mGateName = getIntent().getStringExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name);

        mBadgeUrl = getIntent().getStringExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url);
        mBadgeName = getIntent().getStringExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name);

        mAddressType = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Address_Type, 0);

        // Only address type 1 shows the address block; any other value, including the default 0
        // when the extra is absent, hides it.
        if (mAddressType == 1) {
            mViewAddressAdd.setVisibility(View.VISIBLE);
        } else {
            mViewAddressAdd.setVisibility(View.GONE);
        }

        // Sets the result before finishing, as onBackPressed does, so the caller gets the same
        // extras either way.
        finish_share_win_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GOShareGetLotteryResultActivity.this.setResultFinish();
                GOShareGetLotteryResultActivity.this.finish();
            }
        });
        findViewById(R.id.layout_share_to_wechat).setOnClickListener(this);
        findViewById(R.id.layout_share_to_wechat_frient).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_gate_name)).setText("" + mGateName);

        // A null or empty picture URL counts as no prize: the no-win text and the empty-lottery
        // image are shown and the gate name is hidden.
        if (TextUtils.isEmpty(mBadgeUrl)) {
            mIvLotteryPicTip.setText("好遗憾,您没有中奖,祝您下次好运哦!");
            ((TextView)findViewById(R.id.tv_gate_name)).setVisibility(View.GONE);
            mIvLotteryPic.setImageResource(R.drawable.lottery_empty);
        } else {
            mIvLotteryPicTip.setText("恭喜获得" + mBadgeName);
            // The stored URL is passed through getAbsoIconURL before Glide loads it asynchronously
            // into the image view.
            Glide.with(this).load(SpecialUtil.getAbsoIconURL(mBadgeUrl)).into(mIvLotteryPic);
            LogUtil.ee("testme", "picurl "+mBadgeUrl);
        }

        // Opens the lottery list for the same mid and gate number, passing them on under the keys
        // they arrived with.
        findViewById(R.id.layout_has_get_badge_other_desc).setOnClickListener(v -> {
             Intent intent = new Intent(GOShareGetLotteryResultActivity.this, GOLotteryListByGateIdActivity.class);
             intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, mMid);
             intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, mGateNumber);
             startActivity(intent);
        });

        // The address check runs here once and again from onActivityResult.
        netAddressList();
    }

    private void netAddressList() {
        // With no network a toast is shown and the button state is left as it is.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        Call<ReceiveData.ShopAddressListData> call = RestClient.api().getShowAddressList(GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.ShopAddressListData>() {
            @Override
            public void onResponse(Call<ReceiveData.ShopAddressListData> call, Response<ReceiveData.ShopAddressListData> response) {
                // A missing body returns early, so neither the flag nor the buttons change.
                if (null == response || null == response.body()) {
                    return;
                }
                // A non-empty info list counts as having an address; an empty or null list, or an
                // unsuccessful reply, sets the flag false. For example, info of size 2 gives true
                // and size 0 gives false.
                if (response.body().isSuccess()) {
                    if (response.body().info != null && response.body().info.size() > 0) {
                        isHasDefaultAddress = true;
                    } else {
                        isHasDefaultAddress = false;
                    }
                } else {
                    isHasDefaultAddress = false;
                }
                updateAddressTipView();
            }

            // Failures are ignored, which leaves the previous button state in place.
            @Override
            public void onFailure(Call<ReceiveData.ShopAddressListData> call, Throwable t) {
            }
        });
    }

    /**
     * With an address, both buttons show: no_tv opens address management and ok_tv closes the
     * screen. Without one, no_tv is hidden and ok_tv opens address management instead. Each call
     * rebinds the listeners, and setOnClickListener keeps only the last one set.
     */
    private void updateAddressTipView() {
        LogUtil.dd("testme","updateAddressTipView "+isHasDefaultAddress);
        if (isHasDefaultAddress) {
            findViewById(R.id.no_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.ok_tv)).setText("我知道了");
            findViewById(R.id.no_tv).setOnClickListener(v -> {
                 Intent intent = new Intent(GOShareGetLotteryResultActivity.this, GOAddressManageActivity.class);
                 // Request code 201 is not checked when the result comes back, because
                 // onActivityResult refreshes for any code.
                 startActivityForResult(intent, 201);
            });
            findViewById(R.id.ok_tv).setOnClickListener(v -> {
                finish();
            });
        } else {
            findViewById(R.id.no_tv).setVisibility(View.GONE);
            findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.ok_tv)).setText("填写地址");
            findViewById(R.id.ok_tv).setOnClickListener(v -> {
                 Intent intent = new Intent(GOShareGetLotteryResultActivity.this, GOAddressManageActivity.class);
                 startActivityForResult(intent, 201);
            });
        }

    }

    /**
     * Re-queries the address list whenever any started activity returns, whatever its request or
     * result code, so changes made in address management update the buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        netAddressList();
    }



    private void initSharePrizeView() {
        share_winning_rel = (RelativeLayout) findViewById(R.id.share_winning_rel);
        finish_share_win_iv = (ImageView) findViewById(R.id.finish_share_win_iv);
        winshare_QRcode_linear = (LinearLayout) findViewById(R.id.winshare_QRcode_linear);
        // The QR-code strip starts hidden and is shown only when a share begins, so it appears in
        // the captured image.
        winshare_QRcode_linear.setVisibility(View.GONE);
    }

    //分享微信方法
    private void ShareToWX(int sign) {
        // The API object is created and registered again on every share.
        api = WXAPIFactory.createWXAPI(this, AppID, true);
        api.registerApp(AppID);

        // The runnable uses the bitmap held in shareBitmap when ShareToWX is called, so onClick
        // must have set it before ShareToWX is called.
        final Bitmap bitmap = shareBitmap;
        // The send runs 600 ms after ShareToWX is called, which itself runs 50 ms after the tap,
        // so the request reaches the SDK about 650 ms after the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is fixed at 80x135 whatever the capture's aspect ratio.
                // The captured bitmap is recycled right after, so each share click captures a fresh one.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 135, true);
                bitmap.recycle();
                // bmpToByteArray PNG-encodes the thumbnail and, because needRecycle is true,
                // recycles it.
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //获取唯一值
                req.transaction = buildTransaction("img");
                req.message = msg;

                // WXSceneSession (0) maps to the SDK's session scene; any other sign uses the
                // local WXSceneTimeline value 1.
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
     * Encodes the bitmap as PNG, a lossless format for which the quality argument 100 has no
     * effect, and then optionally recycles it. The bytes are read after the recycle, which works
     * because compress has already written them into the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the try block is there only because
            // close declares IOException.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type yields the millisecond timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onClick(final View v) {
        // If WeChat is not installed, a toast is shown and the panel is left unchanged.
        if (!SpecialUtil.isWeixinAvilible(this)) {
            showToast("对不起，您的手机未安装微信，无法分享");
            return;
        }
        // Restyles the panel before capture (dark background, close icon hidden, QR strip shown)
        // so that the screenshot contains these changes.
        share_winning_rel.setBackgroundResource(R.color.color_494949);
        finish_share_win_iv.setVisibility(View.GONE);
        winshare_QRcode_linear.setVisibility(View.VISIBLE);

        // The capture is posted to run 50 ms later instead of inline, so it runs after this click
        // handler returns and the view changes above have been applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The size comes from the panel's current layout, so a zero width or height makes
                // createBitmap throw. RGB_565 stores 2 bytes per pixel with no alpha, so a
                // 1080x1920 panel takes about 4 MB.
                shareBitmap = Bitmap.createBitmap(share_winning_rel.getWidth(), share_winning_rel.getHeight(), Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(shareBitmap);
                share_winning_rel.draw(canvas);

                // The clicked view's id picks the scene: the wechat button gives a chat share and
                // the friend button gives a moments share.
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

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible again, this resets the background and shows the
        // close icon; the QR strip's visibility is not touched here.
        share_winning_rel.setBackgroundResource(R.color.color_494949);
        finish_share_win_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // does not receive it.
        setResultFinish();
        super.onBackPressed();
    }

    private void setResultFinish() {
        Intent data = new Intent();
        // Returns the Back_Auto value this activity was launched with, or -1 if it was absent,
        // together with the gate number.
        data.putExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, -1));
        data.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number,mGateNumber);
        setResult(RESULT_OK, data);
    }
}
