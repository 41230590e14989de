/*
 * Shows a donation-share card and lets the user send a screenshot of it to WeChat. The card is
 * built from intent extras (photo, prize name, match name) plus the global user's avatar and name.
 * The share button slides in a platform picker and sets flag, and a tap on the background slides
 * it out. Picking a platform hides the controls, shows the QR code block, captures the card into
 * shareBitmap after 300 ms, and ShareToWX sends it after 600 ms, so the capture is queued first. A
 * Serializable "Data" extra opens a non-cancelable address dialog, which onActivityResult
 * refreshes when the address screen returns.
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
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import totem.util.LogUtil;

public class GOWinningShareSendAvtivity extends GOBaseActivity implements View.OnClickListener{

	/*---------------控件------------------*/
	//背景
	private RelativeLayout share_winning_rel;
	//关闭按钮
	private ImageView finish_share_win_iv;
	//头像
	private CircleImageView share_win_head;
	//捐赠人
	private TextView winning_person_tv;
	//捐赠赛事
	private TextView winning_match_des_tv;
	//捐赠奖品Iv
	private ImageView prize_iv;
	//捐赠奖品名称tv
	private TextView prize_name_tv;
	//分享按钮
	private ImageButton share_prize_ibtn;
	//分享提示tv
	private TextView share_prize_tip;
	//选择分享平台按钮
	private LinearLayout shareprize_choice_linear;
	//微信分享
	private ImageView shareprize_weixin;
	// 朋友圈分享
	private ImageView shareprize_firendcircle;
	//获奖二维码分享
	private LinearLayout winshare_QRcode_linear;
	
	/*---------------流程控制------------------*/
	//分享标志
	private boolean flag = false;
	//地址提示弹窗布局
	private View mWarningView;
	
	/*---------------数据------------------*/
	//分享照片
	private Bitmap shareBitmap;
	//待分享文件
	private File file;
	//获奖照片
	private String photoUrl;
	//奖品名称
	private String prizeName;
	//赛事名称
	private String matchName;
	
	/*---------------微信------------------*/
	//微信appId
	private String AppID = "YOUR_WECHAT_APP_ID";
	//微信appSecret
	private String AppSecret = "YOUR_WECHAT_APP_SECRET";
	/**
	 * Created again on every ShareToWX call and held so the delayed runnable can send through it.
	 */
	private IWXAPI api;
	
	/*********分享*********/
	private static final int WXSceneSession = 0;
	/**
	 * These values are passed to ShareToWX as sign; 0 picks a chat session, and any other value
	 * picks the timeline.
	 */
	private static final int WXSceneTimeline = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gowinning_share_avtivity);
		
		GOConstants.rank_or_winning = true;
		// The folder is created up front so that its parent directory exists even on first launch.
		file = new File(new File(GOConstants.Directorys.TT_TEMP), "sharePhoto.jpg");
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		/*------------------------------初始化控件-----------------------------*/
		initSharePrizeView();
		photoUrl = getIntent().getStringExtra("PHOTO");
		prizeName = getIntent().getStringExtra("PRIZENAME");
		matchName = getIntent().getStringExtra("MATCH_NAME");
		LogUtil.e("MATCH_NAME", "==接收=="+matchName);
		
		
		finish_share_win_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭
				finish();
			}
		});
		// 分享提示点击
		share_prize_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// flag becomes true only while the picker is open, and the background listener
				// uses it to decide whether to slide the picker out.
				shareprize_choice_linear.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(GOWinningShareSendAvtivity.this, R.anim.slide_bottom_in);
				shareprize_choice_linear.startAnimation(animation);
				flag = true;
			}
		});
		shareprize_weixin.setOnClickListener(this);
		shareprize_firendcircle.setOnClickListener(this);
		
		
		
		share_winning_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on the background do nothing unless the picker is open, so the slide-out
				// animation never plays on a hidden picker.
				if(flag){
					flag = false;
					Animation animation = AnimationUtils.loadAnimation(GOWinningShareSendAvtivity.this, R.anim.slide_bottom_out);
					shareprize_choice_linear.startAnimation(animation);
					shareprize_choice_linear.setVisibility(View.GONE);
				}
			}
		});
		
		/*---------------填充数据---------------*/
		//头像加载
		if(!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
			SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), share_win_head);
		}else{
			share_win_head.setImageResource(R.drawable.icon_boy);
		}
		//获奖照片加载
		if(!TextUtils.isEmpty(photoUrl)){
			SpecialUtil.setSnsListImageView(this, SpecialUtil.getAbsoIconURL(photoUrl),prize_iv);
		}else{
			prize_iv.setImageResource(R.drawable.img_winshare);
		}
		prize_name_tv.setText(prizeName);
		// Concatenating with an empty string shows "null" rather than throwing when the name is
		// null.
		winning_person_tv.setText(""+GOConstants.userInfo.getName());
		winning_match_des_tv.setText("参加 "+matchName);
		// The address flow runs only when the caller passed a "Data" extra; showAddressDialog also
		// returns when address_type is 0.
		GOShoppingLuckDrawResponse data = (GOShoppingLuckDrawResponse) getIntent().getSerializableExtra("Data");
		if(data!=null){
			//需要填写地址信息
			showAddressDialog(data);
		}
		
	}
	
	
	//填写地址信息
	public void showAddressDialog(final GOShoppingLuckDrawResponse data ) {
		// An address_type of 0 means no address is needed, so no dialog is built.
		if(data==null || data.getAddress_type()==0)
			return;
		if(!TextUtils.isEmpty(data.getDefault_address_id())){
			// Seeds the static AddressId shared with GOAddressManageActivity, which
			// onActivityResult later reads back.
			GOAddressManageActivity.AddressId = data.getDefault_address_id();
		}
		final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
		// The dialog can't be dismissed by a tap outside or by back, so the user must use one of
		// its two buttons.
		warningDialog.setCanceledOnTouchOutside(false);
		warningDialog.setCancelable(false);
		mWarningView = LayoutInflater.from(this).inflate(R.layout.go_dialog_address_tip,
				null);
		// With no default address, the confirm button is hidden and the other button reads "去填写".
		// With an address, both show and it reads "去修改".
		if(TextUtils.isEmpty(data.getDefault_address_id())){//没有地址
			mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
			((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去填写");
		}else{
			mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
			((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去修改");
		}
		mWarningView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the response and the dialog to netBindAddress, so that method can close
				// the dialog.
				netBindAddress(data,warningDialog);
			}
		});
		mWarningView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GOWinningShareSendAvtivity.this,GOAddressManageActivity.class);
				// The result comes back through onActivityResult, which ignores the request code
				// and checks only resultCode.
				startActivityForResult(intent, 201);
			}
		});
		warningDialog.setView(mWarningView);
		warningDialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 801 refreshes the dialog. mWarningView must already have been inflated
		// by showAddressDialog, and the button state is rebuilt from the static AddressId.
		if(resultCode == 801){
			if(TextUtils.isEmpty(GOAddressManageActivity.AddressId)){//没有地址
				mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
				((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去填写");
			}else{
				mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
				((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去修改");
			}
		}
	}
	
	/** 初始化分享控件 */
	private void initSharePrizeView() {
		//背景
		share_winning_rel = (RelativeLayout) findViewById(R.id.share_winning_rel);
		//关闭按钮
		finish_share_win_iv = (ImageView) findViewById(R.id.finish_share_win_iv);
		//头像
		share_win_head = (CircleImageView) findViewById(R.id.share_win_head);
		//捐赠人
		winning_person_tv = (TextView) findViewById(R.id.winning_person_tv);
		//捐赠赛事
		winning_match_des_tv = (TextView) findViewById(R.id.winning_match_des_tv);
		//捐赠奖品Iv
		prize_iv = (ImageView) findViewById(R.id.prize_iv);
		//捐赠奖品名称tv
		prize_name_tv = (TextView) findViewById(R.id.prize_name_tv);
		//分享提示tv
		share_prize_tip = (TextView) findViewById(R.id.share_prize_tip);
		// INVISIBLE rather than GONE keeps the tip's space, so the layout doesn't shift.
		share_prize_tip.setVisibility(View.INVISIBLE);
		//分享按钮
		 share_prize_ibtn= (ImageButton) findViewById(R.id.share_prize_ibtn);
		//选择分享平台按钮
		shareprize_choice_linear = (LinearLayout) findViewById(R.id.shareprize_choice_linear);
		// The picker stays hidden until the share button is tapped.
		shareprize_choice_linear.setVisibility(View.GONE);
		//获奖二维码分享
		winshare_QRcode_linear = (LinearLayout) findViewById(R.id.winshare_QRcode_linear);
		// The QR code block is shown only in the captured share image; onClick makes it visible
		// just before the capture.
		winshare_QRcode_linear.setVisibility(View.GONE);
		//微信分享
		shareprize_weixin = (ImageView) findViewById(R.id.shareprize_weixin);
		shareprize_firendcircle = (ImageView) findViewById(R.id.shareprize_firendcircle);
		((TextView)findViewById(R.id.winning_match_des_flag_tv)).setText("捐赠了");
		share_winning_rel.setBackgroundResource(R.drawable.img_sharezj_bg_send);
	
	}
	

	/**
	 * Relies on shareBitmap having been captured by the 300 ms runnable in onClick before this 600
	 * ms runnable runs.
	 */
	private void ShareToWX(int sign) {
		
		api = WXAPIFactory.createWXAPI(GOWinningShareSendAvtivity.this, AppID, true);
		api.registerApp(AppID);
		new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
				WXImageObject webpage = new WXImageObject(shareBitmap);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
		        // Builds an 80×135 thumbnail from the full image. shareBitmap is then recycled, so
		        // every share needs a fresh capture.
		        Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 80, 135, true);
		        shareBitmap.recycle();
		        msg.thumbData = bmpToByteArray(thumb, true);

		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("img");
		        req.message = msg;
		        // sign 0 maps to WXSceneSession, and any other value maps to WXSceneTimeline.
		        if (sign == 0) {
					req.scene = WXSceneSession;
				} else {
					req.scene = WXSceneTimeline;
				}
		        api.sendReq(req);
				
			}
		}, 600);
		
	}
	
	/**
	 * Encodes bmp as PNG into memory and optionally recycles it. The bytes are already in the
	 * stream at that point, so recycling before toByteArray is fine.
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
	
  private String buildTransaction(final String type) {
      // Makes a unique transaction id by adding the current millis to the type; for example, "img"
      // at 12345 ms gives "img12345", and a null type gives just "12345".
      return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }
  
  @Override
  public void onClick(View v) {
  	// Without WeChat installed, only a toast appears, and nothing is hidden or captured.
  	if (!SpecialUtil.isWeixinAvilible(GOWinningShareSendAvtivity.this)) {
  		showToast("对不起，您的手机未安装微信，无法分享");
  		return;
      }
  	
  	share_winning_rel.setBackgroundResource(R.drawable.img_sharezj_bg_send);
  	
		// The close button, share button, tip and picker are hidden and the QR code block is
		// shown, so the screenshot contains the card and QR code without the controls.
		finish_share_win_iv.setVisibility(View.GONE);
		share_prize_ibtn.setVisibility(View.GONE);
		share_prize_tip.setVisibility(View.GONE);
		shareprize_choice_linear.setVisibility(View.GONE);
		winshare_QRcode_linear.setVisibility(View.VISIBLE);
      	
      	// 界面刷新后截取分享图
      	new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
			
				// Draws the card at its current laid-out size into an RGB_565 bitmap; the delay
				// lets the visibility changes above be laid out first.
				shareBitmap = Bitmap.createBitmap(share_winning_rel.getWidth(), share_winning_rel.getHeight(), Bitmap.Config.RGB_565);
				share_winning_rel.draw(new Canvas(shareBitmap));
				
			}
		}, 300);
      	
      	switch (v.getId()) {
  	    case R.id.shareprize_weixin:
  	        ShareToWX(WXSceneSession);
  	        break;
  	    case R.id.shareprize_firendcircle:
  	        ShareToWX(WXSceneTimeline);
  	        break;    
  	}
  
  }
  /**
   * Runs each time the activity becomes visible, for example on return from WeChat. It closes the
   * picker and shows again the buttons that were hidden for the capture.
   */
  @Override
protected void onStart() {
	super.onStart();
	flag = false;
	share_winning_rel.setBackgroundResource(R.drawable.img_sharezj_bg_send);
	finish_share_win_iv.setVisibility(View.VISIBLE);
	share_prize_ibtn.setVisibility(View.VISIBLE);
	share_prize_tip.setVisibility(View.INVISIBLE);
	shareprize_choice_linear.setVisibility(View.GONE);
}
}
