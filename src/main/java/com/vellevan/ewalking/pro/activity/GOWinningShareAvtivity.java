/*
 * Shows a prize-win card with the user's avatar and name, the event and the prize picture. It lets
 * the user share a snapshot of that card to WeChat chat or Moments, and prompts for a delivery
 * address. onCreate binds the views through initSharePrizeView, fills them from intent extras and
 * the shared GOConstants.userInfo, then queries the address list. The reply sets
 * isHasDefaultAddress, and updateAddressTipView rewires the tip buttons from it. A share click
 * rearranges the card, captures it into shareBitmap after 300 ms, and ShareToWX sends it after 600
 * ms, so the capture runs first; onStart later restores the pre-share layout.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOShoppingLuckDrawResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOWinningShareAvtivity extends GOBaseActivity implements View.OnClickListener {
    private RelativeLayout share_winning_rel;
    private ImageView finish_share_win_iv;
    private CircleImageView share_win_head;
    private TextView winning_person_tv;//中奖人
    private TextView winning_match_des_tv;//中奖赛事
    private ImageView prize_iv;
    private TextView prize_name_tv;
    private TextView share_prize_tip;//分享
    private ImageButton share_prize_ibtn;
    private LinearLayout shareprize_choice_linear;
    private LinearLayout winshare_QRcode_linear;
    private ImageView shareprize_weixin;
    private ImageView shareprize_firendcircle;
    /**
     * True while the share-choice panel is shown; tapping the card background hides the panel only
     * when this is set, and onStart clears it.
     */
    private boolean flag = false;
    private IWXAPI api;
    private String AppID = "YOUR_WX_APP_ID";
    private String AppSecret = "YOUR_WX_APP_SECRET";
    private static final int WXSceneSession = 0;     //聊天界面
    private static final int WXSceneTimeline = 1;   //朋友圈
    /**
     * Snapshot of share_winning_rel, drawn by onClick's delayed task and then read and recycled by
     * ShareToWX's delayed task.
     */
    private Bitmap shareBitmap;
    private File file;
    private String photoUrl;//中了哪个商品的图片
    private String prizeName;//中奖商品的名字
    private String matchName; // 赛事名称

    private View mViewAddressAdd;

    /**
     * Read from the intent in onCreate; only the value 1 shows the address row, and any other
     * value or a missing extra (default 0) hides it.
     */
    private int mAddressType;

    private View mWarningView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gowinning_share_avtivity);
        GOConstants.rank_or_winning = true;
        file = new File(new File(GOConstants.Directorys.TT_TEMP),"sharePhoto.jpg");
        // Creates the temporary directory up front so the share photo path has an existing parent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        mViewAddressAdd = findViewById(R.id.ll_address);
        mAddressType = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Address_Type,0);
        if (mAddressType == 1) {
            mViewAddressAdd.setVisibility(View.VISIBLE);
        }else{
            mViewAddressAdd.setVisibility(View.GONE);
        }
        initSharePrizeView();
        photoUrl = getIntent().getStringExtra("PHOTO");
        prizeName = getIntent().getStringExtra("PRIZENAME");
        matchName = getIntent().getStringExtra("MATCH_NAME");
        LogUtil.e("MATCH_NAME","==接收=="+matchName);
        finish_share_win_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share_prize_ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the WeChat/Moments choice panel in from the bottom and marks it open, so
                // a later tap on the card background can close it.
                shareprize_choice_linear.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(GOWinningShareAvtivity.this, R.anim.slide_bottom_in);
                shareprize_choice_linear.startAnimation(animation);
                flag = true;
            }
        });
        shareprize_weixin.setOnClickListener(this);
        shareprize_firendcircle.setOnClickListener(this);
        share_winning_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag){
                    flag = false;
                    Animation animation = AnimationUtils.loadAnimation(GOWinningShareAvtivity.this, R.anim.slide_bottom_out);
                    shareprize_choice_linear.startAnimation(animation);
                    shareprize_choice_linear.setVisibility(View.GONE);
                }
            }
        });

        // Uses the bundled boy avatar when the user has no icon URL; otherwise the URL is passed
        // through getAbsoIconURL before loading.
        if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
            String imgUrl = GOConstants.userInfo.getIcon();
            SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(imgUrl), share_win_head);
        }else {
            share_win_head.setImageResource(R.drawable.icon_boy);
        }
        //设置图片
        if (!TextUtils.isEmpty(photoUrl)) {
            SpecialUtil.setSnsListImageView(this, SpecialUtil.getAbsoIconURL(photoUrl), prize_iv);
        }else {
            prize_iv.setImageResource(R.drawable.img_winshare);
        }
        prize_name_tv.setText(prizeName);//中奖的奖品名称
        // Concatenating with "" means a null user name is shown as the text "null" rather than
        // passed to setText as null.
        winning_person_tv.setText("" + GOConstants.userInfo.getName());//中奖的用户名称
        winning_match_des_tv.setText("参加 "+matchName);//中奖的赛事名称

        GOShoppingLuckDrawResponse serializableExtra = (GOShoppingLuckDrawResponse) getIntent().getSerializableExtra("Data");


        netAddressList();
    }

    /**
     * Starts true; it changes only when a reply with a body arrives, and updateAddressTipView runs
     * only after such a reply.
     */
    private boolean isHasDefaultAddress = true;

    /**
     * Fetches the user's saved addresses for GOConstants.vcode and refreshes the tip buttons; with
     * no connection it shows a toast and leaves the view unchanged.
     */
    private void netAddressList() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        RestClient.api().getShowAddressList(GOConstants.vcode).enqueue(new Callback<ReceiveData.ShopAddressListData>() {
            @Override
            public void onResponse(Call<ReceiveData.ShopAddressListData> call, Response<ReceiveData.ShopAddressListData> response) {
                if (null == response || response.body() == null) {
                    return;
                }
                // A successful reply with at least one address counts as having an address; a
                // failed flag, null info or empty list counts as none.
                if (response.body().isSuccess() && response.body().info != null && response.body().info.size() > 0) {
                    isHasDefaultAddress = true;
                } else {
                    isHasDefaultAddress = false;
                }
                updateAddressTipView();
            }

            @Override
            public void onFailure(Call<ReceiveData.ShopAddressListData> call, Throwable t) {

            }
        });

    }

    /**
     * Reconfigures the shared no_tv/ok_tv buttons on every call, so calling it again after the
     * address list reloads replaces the old listeners.
     */
    private void updateAddressTipView(){
        LogUtil.dd("testme","updateAddressTipView "+isHasDefaultAddress);
        if (isHasDefaultAddress) {
            findViewById(R.id.no_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.ok_tv)).setText("我知道了");

            // Request code 201 brings the user back through onActivityResult, which reloads the
            // address list.
            findViewById(R.id.no_tv).setOnClickListener(view -> startActivityForResult(new Intent(this, GOAddressManageActivity.class), 201));
            findViewById(R.id.ok_tv).setOnClickListener(view -> {
                finish();
            });
        } else {
            findViewById(R.id.no_tv).setVisibility(View.GONE);
            findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.ok_tv)).setText("填写地址");

            findViewById(R.id.ok_tv).setOnClickListener(view -> startActivityForResult(new Intent(this, GOAddressManageActivity.class), 201));

        }
    }

    /**
     * Builds a non-dismissable address prompt, but only for a non-null draw result whose address
     * type is nonzero.
     */
    public void showAddressDialog(GOShoppingLuckDrawResponse data) {
        if (data != null && data.getAddress_type() != 0) {

            if (!TextUtils.isEmpty(data.getDefault_address_id())) {
                // Copies a non-empty default address id into GOAddressManageActivity's static
                // AddressId before the prompt opens.
                GOAddressManageActivity.AddressId = data.getDefault_address_id();
            }

            final AlertDialog warningDialog = new AlertDialog.Builder(GOWinningShareAvtivity.this).create();
            // With both settings off, neither a touch outside nor the back key closes the dialog;
            // only its buttons act.
            warningDialog.setCanceledOnTouchOutside(false);
            warningDialog.setCancelable(false);
            mWarningView = LayoutInflater.from(GOWinningShareAvtivity.this).inflate(R.layout.go_dialog_address_tip, null);

            // Without a default address, the confirm button is hidden and the update button is
            // labelled to fill one in. With one, confirm is shown and the update button is
            // labelled to modify it.
            if (TextUtils.isEmpty(data.getDefault_address_id())) {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
                ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去填写");
            } else {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
                ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去修改");
            }


            mWarningView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the draw data and the dialog to netBindAddress.
                    netBindAddress(data, warningDialog);
                }
            });

            mWarningView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(GOWinningShareAvtivity.this, GOAddressManageActivity.class), 201);
                }
            });

            warningDialog.setView(mWarningView);
            warningDialog.show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        netAddressList();

    }


    private void initSharePrizeView() {
        share_winning_rel = (RelativeLayout) findViewById(R.id.share_winning_rel);
        finish_share_win_iv = (ImageView) findViewById(R.id.finish_share_win_iv);
        share_win_head = (CircleImageView) findViewById(R.id.share_win_head);
        winning_person_tv = (TextView)findViewById(R.id.winning_person_tv);
        winning_match_des_tv = (TextView) findViewById(R.id.winning_match_des_tv);
        prize_iv = (ImageView) findViewById(R.id.prize_iv);
        prize_name_tv = (TextView) findViewById(R.id.prize_name_tv);
        share_prize_tip = (TextView) findViewById(R.id.share_prize_tip);
        // The tip stays invisible but keeps its space in the layout; the choice panel and QR code
        // row start gone.
        share_prize_tip.setVisibility(View.INVISIBLE);
        share_prize_ibtn = (ImageButton) findViewById(R.id.share_prize_ibtn);
        shareprize_choice_linear = (LinearLayout) findViewById(R.id.shareprize_choice_linear);
        winshare_QRcode_linear = (LinearLayout) findViewById(R.id.winshare_QRcode_linear);
        shareprize_choice_linear.setVisibility(View.GONE);
        winshare_QRcode_linear.setVisibility(View.GONE);
        shareprize_weixin = (ImageView) findViewById(R.id.shareprize_weixin);
        shareprize_firendcircle = (ImageView) findViewById(R.id.shareprize_firendcircle);

    }



    /**
     * Sends shareBitmap to WeChat as an image message; sign 0 targets the chat scene and any other
     * value targets Moments.
     */
    private void ShareToWX(int sign) {
        api = WXAPIFactory.createWXAPI(this, AppID,true);
        api.registerApp(AppID);

        // The 600 ms delay lets onClick's 300 ms capture task, posted earlier on the same main
        // looper, fill shareBitmap before it is used here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WXImageObject imageObject = new WXImageObject(shareBitmap);

                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                // Builds an 80x135 thumbnail; bmpToByteArray is told to recycle it once it has
                // been compressed to bytes.
                Bitmap thumpBmp = Bitmap.createScaledBitmap(shareBitmap, 80, 135, true);
                shareBitmap.recycle();
                mediaMessage.thumbData = bmpToByteArray(thumpBmp,true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = mediaMessage;
                if(sign==0)
                    req.scene = SendMessageToWX.Req.WXSceneSession;//聊天界面
                else
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
                api.sendReq(req);
            }
        }, 600);
    }


    /**
     * Compresses a bitmap to PNG bytes and, when needRecycle is true, recycles the bitmap after
     * compression and before the bytes are returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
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
     * For type "img" and a clock reading of 12345 ms this returns "img12345"; a null type yields
     * just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {//分享
        if (!SpecialUtil.isWeixinAvilible(this)) {
            showToast("对不起，您的手机未安装微信，无法分享");
        }else {
            // Swaps in the share background, hides the close, share and tip controls and the
            // choice panel, and shows the QR code row, so the snapshot holds only the card
            // content.
            share_winning_rel.setBackgroundResource(R.drawable.img_sharezhongjiang_bg);
            finish_share_win_iv.setVisibility(View.GONE);
            share_prize_ibtn.setVisibility(View.GONE);
            share_prize_tip.setVisibility(View.GONE);
            shareprize_choice_linear.setVisibility(View.GONE);
            winshare_QRcode_linear.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 300 ms delay gives the visibility changes a layout pass before drawing.
                    // RGB_565 uses 2 bytes per pixel, so a 1080x1920 card takes about 4 MB.
                    shareBitmap  = Bitmap.createBitmap(share_winning_rel.getWidth(), share_winning_rel.getHeight(), Bitmap.Config.RGB_565);
                    share_winning_rel.draw(new Canvas(shareBitmap));
                } }, 300);

            // The click's view id selects the scene: the WeChat icon sends 0 (chat), the Moments
            // icon sends 1, and any other id sends nothing.
            switch (view.getId()) {
                //微信好友
                case R.id.shareprize_weixin:
                    ShareToWX(0);
                    break;
                //微信朋友圈
                case R.id.shareprize_firendcircle:
                    ShareToWX(1);

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        flag = false;
        share_winning_rel.setBackgroundResource(R.drawable.img_sharezj_bg);
        finish_share_win_iv.setVisibility(View.VISIBLE);
        share_prize_ibtn.setVisibility(View.VISIBLE);
        share_prize_tip.setVisibility(View.INVISIBLE);
        shareprize_choice_linear.setVisibility(View.GONE);
    }
}
