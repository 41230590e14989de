/*
 * Shows one donation item described by Intent extras and lets the user run a timed server draw for
 * it. onCreate reads the serialized "data_shop" object, lets initView read the other extras, fills
 * the views, and enables the draw button only when stock is at least 1 and the stored score covers
 * the cost. Tapping the button opens a waiting dialog and starts a thread that sleeps 3 seconds,
 * then posts message 0 to the handler, which calls luckDraw on the main thread. The Retrofit
 * callback in luckDraw then opens the winning-share screen, shows the no-win dialog, or disables
 * the button and shows an error dialog. Each dialog field is reassigned on every display, so a
 * later dismiss reaches only the most recently built instance.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailInResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AnimationUtil;
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import retrofit2.Call;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 赞助，捐物详情页
 */
public class GOShoppingDetailSendActivity extends GOBaseActivity implements View.OnClickListener {

	private WebView webview_prizedescription;
	private ImageView iv_finish_prizedetail;
	private ImageView iv_drawnow;
	private ImageView iv_prize_big;
	private TextView tv_prizename;
	private TextView tv_price;
	private TextView tv_prizeintroduce;
	private TextView tv_simplejifen;
	private EditText et_phoneNumber;
	/**
	 * Assigned in showLotteringDialog right after the timer thread starts; the 3-second sleep
	 * gives it time to be set before luckDraw or its callback dismisses it.
	 */
	private AlertDialog lotteringDialog;//抽奖等待
	private AlertDialog nothingDialog;//未中奖
	private AlertDialog surpriseDialog;//惊喜弹窗
	private AlertDialog errorDialog;// 错误弹窗
	// 接收Intent传递的数据
	private String photoUrl;//图片
	private String nameString;//奖品名
	private String typeString;//奖品类

	private String urlString;//H5地址
	private String description ;//简介
	private int number ;//剩余数量
	private int score ;//分数
	private int apid;//活动id
	private int mid;
	private String lpid;//奖品id
	private String price;//价格

	/**
	 * Holds the last valid number submitted from the win dialog, so a reopened dialog is prefilled
	 * with it unless the user profile has a phone.
	 */
	private String inputPhoto = "";//电话
	/**
	 * Defaults to -1 when the extra is missing, which keeps the draw button visible.
	 */
	private int draw_flag;//是否可以抽奖：-1可以，其他不可以

	/**
	 * Replaced by the server message whenever a failed draw carries one, and the replacement stays
	 * for later errors on this screen.
	 */
	private String errorMsg = "对不起，该奖品已被抽完";//抽奖失败提示
	private String matchName;

	/**
	 * Null when the "data_shop" extra is absent; initView checks for null before reading sponsor
	 * fields.
	 */
	private LuckDrawDetailInResponse dataShop;

	// 赞助附加信息
	private TextView tvSporsor;
	private View llSponsor;
	private Button btnSponsor;

	/**
	 * Built without a Looper, so it binds to the thread that creates the activity (the main
	 * thread), which lets the background timer thread hand the draw back to the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts the draw after the wait, unless the screen was left during it.
			// Messages 2 and 3 disable the draw button with the matching image. Message 1 reads a
			// "RANDOM" int and shows the win dialog for 6 or 8, and the no-win dialog otherwise.
			switch (msg.what) {
				case 0:
					if (!isFinishing()) {
						luckDraw();
					}
					break;
				case 1:
					int random =  msg.getData().getInt("RANDOM");

					if(6 == random || 8 == random){//惊喜该填写电话信息了
						lotteringDialog.dismiss();
						showSurpriseDialog();
					}else {//真遗憾,你没中奖,再抽一次
						lotteringDialog.dismiss();
						showNothingDialog();
					}
					break;
				case 2:
					iv_drawnow.setImageResource(R.drawable.draw_sent_no_big);
					iv_drawnow.setClickable(false);
					break;
				case 3:
					iv_drawnow.setImageResource(R.drawable.no_enoughscore);
					iv_drawnow.setClickable(false);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_prizedetail);
		// Must be read before initView, which uses dataShop to decide whether the sponsor section
		// is shown.
		dataShop = (LuckDrawDetailInResponse) getIntent().getSerializableExtra("data_shop");
		initView();//初始化
		iv_finish_prizedetail.setOnClickListener(this);
		iv_drawnow.setOnClickListener(this);
		/***显示数据***/
		tv_prizename.setText(nameString);
		tv_prizeintroduce.setText(description);
		// Concatenating with "" turns the int into text; setText(int) would treat the number as a
		// resource id.
		tv_simplejifen.setText("" + score);
		tv_price.setText("价值:" + price + "元");

		if (!TextUtils.isEmpty(photoUrl)) {
			ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(photoUrl), iv_prize_big, SpecialUtil.optsDraw);
		} else {
			iv_prize_big.setImageResource(R.drawable.default_bitmap);
		}
		//判断数量
		if (number < 1) {
			iv_drawnow.setImageResource(R.drawable.draw_sent_no_big);
			iv_drawnow.setClickable(false);
		} else if(GOApp.getPreferenceManager().getScore(0) < score){
				iv_drawnow.setImageResource(R.drawable.no_enoughscore);
				iv_drawnow.setClickable(false);
		}else {
			iv_drawnow.setImageResource(R.drawable.draw_send_now);
			iv_drawnow.setClickable(true);

		}
		LogUtil.e("TAG", "html5===" + urlString);
		// Loads the H5 description page from the "URL" extra.
		webview_prizedescription.loadUrl(urlString);

	}

	/** 界面初始化 */
	private void initView() {
		tvSporsor = (TextView) findViewById(R.id.tv_sponsor);
		llSponsor = findViewById(R.id.ll_sponsor_people);
		btnSponsor = (Button) findViewById(R.id.btn_go_to_sponsor);

		// Title栏设置
		TextView tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText("捐赠物品");

		webview_prizedescription = (WebView) findViewById(R.id.webview_prizedescription);
		iv_finish_prizedetail = (ImageView) findViewById(R.id.iv_finish_prizedetail);
		iv_prize_big = (ImageView) findViewById(R.id.iv_prize_big);
		iv_drawnow = (ImageView) findViewById(R.id.iv_drawnow);
		tv_prizename = (TextView) findViewById(R.id.tv_prizename);
		tv_prizeintroduce = (TextView) findViewById(R.id.tv_prizeintroduce);
		tv_simplejifen = (TextView) findViewById(R.id.tv_simplejifen);
		tv_price = (TextView) findViewById(R.id.tv_price);

		// 列表里获取的数据
		photoUrl = getIntent().getStringExtra("PHOTO");
		matchName = getIntent().getStringExtra("MATCH_NAME");
		nameString = getIntent().getStringExtra("NAME");
		typeString = getIntent().getStringExtra("TYPE");
		description = getIntent().getStringExtra("SHORTDES");//描述
		// Missing NUM and SCORE extras default to 0, so a missing NUM disables the draw button in
		// onCreate; APID and MID default to -1.
		number = getIntent().getIntExtra("NUM", 0);//数量
		score = getIntent().getIntExtra("SCORE", 0);//分数
		apid = getIntent().getIntExtra("APID", -1);
		lpid = getIntent().getStringExtra("LPID");
		LogUtil.e("Lpid", "==接收==" + lpid);


		mid = getIntent().getIntExtra("MID", -1);
		price = getIntent().getStringExtra("PRICE");//价格
		urlString = getIntent().getStringExtra("URL");
		draw_flag = getIntent().getIntExtra("DRAW_FLAG",-1);

		// Any value other than -1 hides the button entirely, whatever clickable state onCreate
		// sets afterwards.
		if (draw_flag != -1){
			iv_drawnow.setVisibility(View.GONE);
		}else{
			iv_drawnow.setVisibility(View.VISIBLE);
		}
		if (dataShop != null && !TextUtils.isEmpty(dataShop.getSponsor_depict())) {
			llSponsor.setVisibility(View.VISIBLE);
			tvSporsor.setText(dataShop.getSponsor_depict());

			// The sponsor button is shown only when desc_link is non-empty.
			if (TextUtils.isEmpty(dataShop.getDesc_link())) {
				btnSponsor.setVisibility(View.GONE);
			} else {
				btnSponsor.setVisibility(View.VISIBLE);
				// Opens the common web view with the sponsor description as title and sponsor_link
				// as the URL.
				btnSponsor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentToSponsor = new Intent(GOShoppingDetailSendActivity.this, GOWebViewCommonActivity.class);
						intentToSponsor.putExtra("Intent_Title_Name",
								dataShop.getSponsor_depict());
						intentToSponsor.putExtra("Intent_Url", dataShop.getSponsor_link());
						startActivity(intentToSponsor);
					}
				});
			}
		} else {
			llSponsor.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_drawnow:
				// Each tap starts a new waiting dialog and a new 3-second timer.
				showLotteringDialog();
				MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_SHOPPING");
				break;
			case R.id.iv_finish_prizedetail:
				finish();
				break;
		}

	}


	/**
	 * 抽奖等待显示
	 **/
	public void showLotteringDialog() {

		//3秒后开始抽奖
		new Thread() {
			public void run() {
				try {
					// The sleep runs off the main thread; message 0 brings control back to the
					// handler, where luckDraw runs.
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();

		lotteringDialog = new AlertDialog.Builder(this).create();
		// Outside taps cannot close this dialog, so it stays up until luckDraw or its callback
		// dismisses it.
		lotteringDialog.setCanceledOnTouchOutside(false);//拒绝点击Dialog外
		View dView = LayoutInflater.from(this).inflate(R.layout.dialog_lottering, null);
		TextView contentTv = (TextView) dView.findViewById(R.id.content_tv);
		contentTv.setText("请您稍等片刻");
		lotteringDialog.setView(dView);
		lotteringDialog.show();
		// 开始动画
		ImageView ProgressBar = (ImageView) dView.findViewById(R.id.iv_progress);
		AnimationUtil.startAnimation(ProgressBar);
	}

	/**
	 * 遗憾！没中奖提示
	 **/
	public void showNothingDialog() {
		nothingDialog = new AlertDialog.Builder(this).create();
		View dView = LayoutInflater.from(this).inflate(R.layout.dialog_nothing, null);
		nothingDialog.setView(dView);
		nothingDialog.show();
		Button btn_drawcancel = (Button) dView.findViewById(R.id.btn_drawcancel);
		Button btn_drawagain = (Button) dView.findViewById(R.id.btn_drawagain);

		btn_drawcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nothingDialog.dismiss();

			}
		});
		btn_drawagain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Draw-again rechecks the stored score against the cost; on a shortfall it only
				// shows a toast and closes this dialog.
				if(GOApp.getPreferenceManager().getScore(0) < score){
					showToast("积分不足");
					nothingDialog.dismiss();
				}else {
					showLotteringDialog();
					nothingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 惊喜！恭喜你中奖了显示
	 **/
	public void showSurpriseDialog() {
		surpriseDialog = new AlertDialog.Builder(this).create();
		surpriseDialog.setCanceledOnTouchOutside(true);
		View dView = LayoutInflater.from(this).inflate(R.layout.dialog_surprise, null);
		surpriseDialog.setView(dView);
		surpriseDialog.show();
		et_phoneNumber = (EditText) dView.findViewById(R.id.et_phoneNumber);
		et_phoneNumber.setText(inputPhoto);
		Button btn_commitPhone = (Button) dView.findViewById(R.id.btn_commitphone);
		// A non-empty profile phone replaces the inputPhoto prefill set just above.
		if (!(TextUtils.isEmpty(GOConstants.userInfo.getPhone()))){
			et_phoneNumber.setText(GOConstants.userInfo.getPhone());
		}

		btn_commitPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed before the check, so blank text is rejected first, then
				// NumberUtil.isPhone checks the format; only a passing number is stored in
				// inputPhoto and in preferences.
				if (TextUtils.isEmpty(et_phoneNumber.getText().toString().trim())) {
					showToast("手机号码不能为空");
				} else if (!NumberUtil.isPhone(et_phoneNumber.getText().toString().trim())) {
					showToast("对不起，请输入正确的手机号码！");
				} else {
					inputPhoto = et_phoneNumber.getText().toString().trim();
					GOApp.getPreferenceManager().setPhone(inputPhoto);
					surpriseDialog.dismiss();
					showToast("提交成功，可捐赠");
				}
			}
		});
	}


	// 抽奖
	private void luckDraw() {
		// Without a connection no request is sent, and the waiting dialog is dismissed so the
		// screen is not left blocked.
		if (!Device.hasInternet(getApplicationContext())) {
			showToast("请检查网络");
			lotteringDialog.dismiss();
			return;
		}
		LuckDrawRequest request = new LuckDrawRequest();
		request.setUser_id(GOConstants.uid);
		request.setPrize_id(lpid + "");
		request.setMid(mid + "");
		request.setVcode(GOConstants.vcode);

		request.setFunc("lottery");
		request.setType(1);
		LogUtil.e("列表抽奖", "==REQUEST===" + request.toString());

		Call<ReceiveData.DoDraw> call = RestClient.api().doDraw("lottery", lpid,
				GOConstants.vcode, 0);
		call.enqueue(new retrofit2.Callback<ReceiveData.DoDraw>() {
			@Override
			public void onResponse(Call<ReceiveData.DoDraw> call,
								   Response<ReceiveData.DoDraw> response) {
				if (response == null || response.body() == null) {
					return;
				}
				// Code -1 means the draw ran; a prize_id of -1 in info means nothing was won, and
				// any other id opens the share screen with the photo, name, match name and the
				// info object.
				if (response.body().getCode() == -1) {
					lotteringDialog.dismiss();
					if (response.body().info.getPrize_id() != -1) {

						Intent it = new Intent(GOShoppingDetailSendActivity.this,
								GOWinningShareSendAvtivity.class);
						it.putExtra("PHOTO",photoUrl);
						it.putExtra("PRIZENAME",nameString);
						it.putExtra("MATCH_NAME",matchName);
						it.putExtra("Data",response.body().info);
						startActivity(it);

					} else {
						showNothingDialog();
					}

				} else {

					// Rule 6 queues message 3 (no_enoughscore image) and rule 7 queues message 2
					// (sold-out image); other rules leave the button unchanged. The image change
					// runs after this callback returns, so the error dialog is already showing.
					if (response.body().getRule() == 6){
						handler.sendEmptyMessage(3);
					}else if (response.body().getRule() == 7){
						handler.sendEmptyMessage(2);
					}
					if (!TextUtils.isEmpty(response.body().getMsg())) {
						errorMsg = response.body().getMsg();
					}
					lotteringDialog.dismiss();
					//提示抽奖失败
					showErrorDialog();
				}
			}

			@Override
			public void onFailure(Call<ReceiveData.DoDraw> call, Throwable t) {
				// A transport failure shows a toast only, leaving errorMsg unchanged and showing
				// no error dialog.
				showToast("抽奖失败,请检查网络");
				lotteringDialog.dismiss();
			}
		});

	}


	/** 抽奖失败提示 */
	private void showErrorDialog() {
		LogUtil.e("TAG", "出错了");
		errorDialog = new AlertDialog.Builder(this).create();
		View dView = LayoutInflater.from(this).inflate(R.layout.dialog_error, null);
		errorDialog.setView(dView);
		errorDialog.show();
		TextView tv_timeout = (TextView) dView.findViewById(R.id.tv_errormsg);
		Button btn_yes = (Button) dView.findViewById(R.id.btn_yes);
		// Shows the current errorMsg, which is the default sold-out text unless a server message
		// has replaced it.
		tv_timeout.setText(errorMsg);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorDialog.dismiss();
			}
		});
	}

}
