/*
 * Shows one prize's details from Intent extras and lets the user enter a draw for it. onCreate
 * fills the views and sets the draw button to one of three images (sold out, too few points, draw
 * now), or hides it when a show time is still ahead or a DRAW_FLAG extra is present. A tap on the
 * button opens a waiting dialog and starts a thread that, after three seconds, posts message 0 to
 * the handler, which calls luckDraw. The Retrofit callback then opens the winning screen, the
 * no-win dialog or the error dialog, and can send handler messages 2 or 3 to disable the button.
 * The waiting dialog and the error text are fields shared by these steps.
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

import java.sql.Timestamp;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Function:商城
 */
public class GOShoppingDetailActivity extends GOBaseActivity implements View.OnClickListener{

    private WebView webview_prizedescription;
    private ImageView iv_finish_prizedetail;
    private ImageView iv_prize_big;
    private ImageView iv_drawnow;
    /**
     * Created in showLotteringDialog and dismissed later by the handler or the network callbacks,
     * so it must be assigned before message 0 leads to luckDraw.
     */
    private AlertDialog lotteringDialog;
    private AlertDialog nothingDialog;
    private AlertDialog surpriseDialog;
    private AlertDialog errorDialog;
    private TextView tv_prizename;
    private TextView tv_prizeintroduce;
    private TextView tv_simplejifen;
    private TextView tv_price;
    private String photoUrl;
    private String matchName;
    private String nameString;
    private String typeString;
    private String description;
    private int number;
    private int score;
    /**
     * This preference value is replaced in onCreate by the "people_score" extra, which falls back
     * to 0, not to the stored score.
     */
    private int mPeopleScore = GOApp.getPreferenceManager().getScore(0);
    private int apid;
    private String lpid;
    private int mid;
    private String price;
    private String urlString;
    private EditText et_phoneNumber;
    private String inputPhoto = "";
    /**
     * Shown by showErrorDialog when the server sends no message; a non-empty server message
     * overwrites it and is shown again on later errors.
     */
    private String errorMsg = "对不起，该奖品已被抽完";
    private LuckDrawDetailInResponse dataShop;
    private String showAt;
    private TextView tvShowAtTip;
    private int draw_flag;//传入DRAW_FLAG时隐藏抽奖按钮
    private TextView tvSporsor;
    private View llSponsor;
    private Button btnSponsor;
    /**
     * Only the value 1, with a non-null dataShop, routes a draw through the device check in
     * onClick.
     */
    private int mType;//如果任务抽奖的类型为1且用户手机没有与运动设备绑定，需要弹出提示框

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizedetail);

        // dataShop must be read before initView, because initView uses it to choose whether the
        // sponsor block is visible.
        dataShop = (LuckDrawDetailInResponse) getIntent().getSerializableExtra("data_shop");
        mPeopleScore = getIntent().getIntExtra("people_score",0);
        showAt = getIntent().getStringExtra("show_at");
        mType = getIntent().getIntExtra("type",0);

        // initView also copies the prize extras into fields, so it must run before the texts below
        // are set.
        initView();
        iv_finish_prizedetail.setOnClickListener(this);
        iv_drawnow.setOnClickListener(this);
        tv_prizename.setText(nameString);
        tv_prizeintroduce.setText(description);
        tv_simplejifen.setText(score+"");
        // With no "PRICE" extra, price is null and string concatenation shows the text "null"
        // inside the label.
        tv_price.setText("价值:"+price+"元");
        //获取列表页的图片信息
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageLoader.getInstance().displayImage(
                    SpecialUtil.getAbsoIconURL(photoUrl),iv_prize_big, SpecialUtil.optsDraw);
        } else {
            iv_prize_big.setImageResource(R.drawable.default_bitmap);
        }
        //判读抽取时间没到
        if (!TextUtils.isEmpty(showAt)){
            // Timestamp.valueOf expects the JDBC form "yyyy-[m]m-[d]d hh:mm:ss[.f...]" and throws
            // IllegalArgumentException on any other text.
            long showAtTime = Timestamp.valueOf(showAt).getTime();
            long currTime = new Date().getTime();
            // A show time equal to or later than now hides the button and shows the tip; the
            // checks below change only its image and clickability, so it stays hidden.
            if(showAtTime >= currTime){
                iv_drawnow.setVisibility(View.GONE);
                tvShowAtTip.setVisibility(View.VISIBLE);
            }
            LogUtil.ee("onCreate",showAtTime+"   ******   "+currTime);
        }
        //判读抽奖按钮状态
        if (number<1){
            iv_drawnow.setImageResource(R.drawable.draw_no_big);
            iv_drawnow.setClickable(false);
        }else if(mPeopleScore < score){
            iv_drawnow.setImageResource(R.drawable.no_enoughscore);
            iv_drawnow.setClickable(false);
        }else{
            iv_drawnow.setImageResource(R.drawable.draw_now_big);
            iv_drawnow.setClickable(true);
        }

        LogUtil.e("TAG", "html5===" + urlString);
        webview_prizedescription.loadUrl(urlString) ;
    }
    private void initView() {
        tvSporsor = (TextView) findViewById(R.id.tv_sponsor);
        llSponsor = findViewById(R.id.ll_sponsor_people);
        btnSponsor = (Button) findViewById(R.id.btn_go_to_sponsor);

        webview_prizedescription = (WebView) findViewById(R.id.webview_prizedescription);
        iv_finish_prizedetail = (ImageView) findViewById(R.id.iv_finish_prizedetail);

        tvShowAtTip = (TextView) findViewById(R.id.tv_show_at_tip);
        iv_prize_big = (ImageView) findViewById(R.id.iv_prize_big);
        iv_drawnow = (ImageView) findViewById(R.id.iv_drawnow);
        tv_prizename = (TextView) findViewById(R.id.tv_prizename);
        tv_prizeintroduce = (TextView) findViewById(R.id.tv_prizeintroduce);
        tv_simplejifen = (TextView) findViewById(R.id.tv_simplejifen);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // Missing extras leave the strings null, number and score 0, and apid and mid -1.
        photoUrl = getIntent().getStringExtra("PHOTO");
        matchName = getIntent().getStringExtra("MATCH_NAME");
        nameString = getIntent().getStringExtra("NAME");
        typeString = getIntent().getStringExtra("TYPE");
        description = getIntent().getStringExtra("SHORTDES");
        number = getIntent().getIntExtra("NUM", 0);
        score = getIntent().getIntExtra("SCORE", 0);
        apid = getIntent().getIntExtra("APID", -1);
        lpid = getIntent().getStringExtra("LPID");
        LogUtil.e("Lpid", "==接收==" + lpid);
        mid = getIntent().getIntExtra("MID", -1);
        price = getIntent().getStringExtra("PRICE");
        urlString = getIntent().getStringExtra("URL");
        // The assignment stores the extra in draw_flag; any value other than -1 hides the draw
        // button.
        if((draw_flag = getIntent().getIntExtra("DRAW_FLAG",-1)) != -1){
            iv_drawnow.setVisibility(View.GONE);
        }else{
            iv_drawnow.setVisibility(View.VISIBLE);
        }

        // The sponsor block is shown only for a non-empty sponsor description; the button inside
        // it is shown only when getDesc_link is non-empty.
        if (dataShop!=null&&!TextUtils.isEmpty(dataShop.getSponsor_depict())){//只有赞助商描述非空才显示
            llSponsor.setVisibility(View.VISIBLE);
            tvSporsor.setText(dataShop.getSponsor_depict());
            if (TextUtils.isEmpty(dataShop.getDesc_link())){
                btnSponsor.setVisibility(View.GONE);
            }else{
                btnSponsor.setVisibility(View.VISIBLE);
                btnSponsor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The opened web page takes its title from the sponsor description and its
                        // URL from getSponsor_link.
                        Intent intent = new Intent(GOShoppingDetailActivity.this,GOWebViewCommonActivity.class);
                        intent.putExtra("Intent_Title_Name",dataShop.getSponsor_depict());
                        intent.putExtra("Intent_Url",dataShop.getSponsor_link());
                        startActivity(intent);
                    }
                });
            }
        }else{
            llSponsor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_prizedetail:
                finish();
                break;

            case R.id.iv_drawnow:
                //抽奖
                LogUtil.ee("testme",dataShop+" "+(dataShop != null ? dataShop.getLottery_type() : null));
                // For type 1, the draw starts only if the callback reports true; when it reports
                // false, no waiting dialog appears and no request is sent.
                if(dataShop != null && mType == 1){//显示tips对话框，并判断用户有没有绑定手机设备
                    IHasHwDeviceCallBack callBack = new IHasHwDeviceCallBack() {
                        @Override
                        public void hasDevice(boolean has) {
                            if(has){
                                showLotteringDialog();
                            }
                        }
                    };

                    showLotteryTipDialog(callBack);
                }else{
                    showLotteringDialog();
                }

                // The analytics event is recorded on every tap of the draw button, whichever path
                // is taken.
                MobclickAgent.onEvent(GOApp.getCurrentApp(),"ID_GO_CLICK_SHOPPING");
                break;
        }
    }
    /**
     * 点击抽奖按钮后的弹窗显示
     */
    public void showLotteringDialog(){
        //等待的时候handler只处理抽奖动作
        new Thread() {
                // The thread only waits; the network call itself starts from the handler on the
                // thread that created it. An interrupt during the sleep skips the message, which
                // leaves the waiting dialog open.
                public void run(){
                    try {
                        sleep(3*1000);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                };
            }.start();

        lotteringDialog = new AlertDialog.Builder(this).create();
        // Taps outside the dialog are ignored, so the user cannot dismiss it while the draw is
        // waiting.
        lotteringDialog.setCanceledOnTouchOutside(false);//空白处不可点
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_lottering, null);
        lotteringDialog.setView(dialogView);
        lotteringDialog.show();
        final ImageView iv_progress = (ImageView) dialogView.findViewById(R.id.iv_progress);
        // The spinner animation runs until one of the results dismisses the dialog.
        AnimationUtil.startAnimation(iv_progress);

    }
    /**
     * 抽奖结束后中奖回来的handle
     */
    private Handler handler = new Handler(){
        // Message codes: 0 starts the draw request unless the screen was left during the wait, 1
        // carries a "RANDOM" result, 2 marks the prize as sold out, and 3 marks the user's points
        // as too low. Codes 2 and 3 only disable the button; they do not dismiss any dialog.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // isFinishing stops the request if the user left the screen during the
                    // three-second wait.
                    if (!isFinishing()) {
                        luckDraw();
                    }
                    break;
                case 1://中奖handler
                    int random = msg.getData().getInt("RANDOM");;
                    // For example, RANDOM 6 or 8 opens the surprise dialog, while 7 or a missing
                    // key (read as 0) opens the no-win dialog; both paths first close the waiting
                    // dialog.
                    if (random == 6||random == 8){//惊喜
                        lotteringDialog.dismiss();
                        showSurpriseDialog();
                    }else{
                        lotteringDialog.dismiss();
                        showNothingDialog();
                    }
                    break;
                case 2:
                    iv_drawnow.setImageResource(R.drawable.draw_no_big);
                    iv_drawnow.setClickable(false);
                    break;
                case 3:
                    iv_drawnow.setImageResource(R.drawable.no_enoughscore);
                    iv_drawnow.setClickable(false);
                    break;

            }
        };
    };

    /**
     * 未中奖对话框，包含左边取消和右边再试一次
     */
    public void showNothingDialog(){
        nothingDialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_nothing, null);
        nothingDialog.setView(dialogView);
        nothingDialog.show();
        Button btn_drawcancel = (Button) dialogView.findViewById(R.id.btn_drawcancel);
        Button btn_drawagain = (Button) dialogView.findViewById(R.id.btn_drawagain);
        btn_drawcancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                nothingDialog.dismiss();
            }
        });
        btn_drawagain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断积分够不够
                if (GOApp.getPreferenceManager().getScore(0)<score){
                    showToast("积分不足");
                }
                nothingDialog.dismiss();
                finish();

            }
        });

    }
    /**
     * 惊喜对话框在这里处理
     */
    public void showSurpriseDialog(){
        surpriseDialog = new AlertDialog.Builder(this).create();
        surpriseDialog.setCanceledOnTouchOutside(true);//空白处可点
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_surprise, null);
        surpriseDialog.setView(dialogView);
        surpriseDialog.show();
        et_phoneNumber = (EditText) dialogView.findViewById(R.id.et_phoneNumber);
        // Pre-fills the last phone number accepted in this screen, then a non-empty phone in the
        // user info replaces it.
        et_phoneNumber.setText(inputPhoto);
        Button btn_commitphone = (Button) dialogView.findViewById(R.id.btn_commitphone);
        if (!TextUtils.isEmpty(GOConstants.userInfo.getPhone())){
            et_phoneNumber.setText(GOConstants.userInfo.getPhone());
        }

        btn_commitphone.setOnClickListener(new View.OnClickListener() {
            //手机号码校验，符合规则则退出对话框
            @Override
            public void onClick(View v) {
                // The text is trimmed before both the empty check and NumberUtil.isPhone, so input
                // made only of spaces counts as empty.
                if (!TextUtils.isEmpty(et_phoneNumber.getText().toString().trim())){
                    if (NumberUtil.isPhone(et_phoneNumber.getText().toString().trim())){//匹配成功
                        // The accepted number is saved to preferences and kept in inputPhoto, so
                        // reopening the dialog pre-fills it.
                        inputPhoto = et_phoneNumber.getText().toString().trim();
                        GOApp.getPreferenceManager().setPhone(inputPhoto);
                        surpriseDialog.dismiss();
                        showToast("提交成功，可抽奖");
                    }else{
                        showToast("对不起，请输入正确的手机号码！");
                    }

                }else{
                    showToast("手机号码不能为空");
                }

            }
        });

    }

    /**
     * 抽奖函数
     */
    @SuppressWarnings("deprecation")
    private void luckDraw() {
        // Without a connection the request is skipped, and the waiting dialog closes here because
        // no callback will run.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            lotteringDialog.dismiss();
            return;
        }
        LuckDrawRequest request =new LuckDrawRequest();
        request.setUser_id(GOConstants.uid);
        request.setPrize_id(""+lpid);
        request.setMid(""+mid);
        request.setVcode(GOConstants.vcode);
        request.setFunc("lottery");
        request.setType(1);

        LogUtil.e("列表抽奖", "==REQUEST===" + request.toString());
        // The call sends the "lottery" function, lpid, the vcode and 0; the result arrives
        // asynchronously in one of the two callbacks below.
        RestClient.api().doDraw("lottery",lpid, GOConstants.vcode, 0)
                .enqueue(new Callback<ReceiveData.DoDraw>() {

                    @Override
                    public void onResponse(Call<ReceiveData.DoDraw> call, Response<ReceiveData.DoDraw> response) {
                        if (response != null && response.body() != null) {
                            // In this callback a code of -1 is the path where a draw took place;
                            // any other code is treated as an error.
                            if (response.body().getCode() == -1) {
                                lotteringDialog.dismiss();
                                //prize_id等于-1的话,不中奖
                                if(response.body().info.getPrize_id() != -1){
                                    Intent intent = new Intent(GOShoppingDetailActivity.this,GOWinningShareAvtivity.class);
                                    intent.putExtra("PHOTO",photoUrl);
                                    intent.putExtra("PRIZENAME", nameString);
                                    intent.putExtra("MATCH_NAME",matchName);
                                    intent.putExtra("Data",response.body().info);
                                    startActivity(intent);
                                }else{
                                    showNothingDialog();
                                }

                            }else{
                                // Rule 6 sends message 3 (too few points) and rule 7 sends message
                                // 2 (sold out); other rules keep the button as it was, and the
                                // error dialog opens in every case.
                                if(response.body().getRule() == 6){
                                    handler.sendEmptyMessage(3);
                                }else if(response.body().getRule() == 7){
                                    handler.sendEmptyMessage(2);
                                }

                                if(!TextUtils.isEmpty(response.body().getMsg())){//弹出之前返回的错误信息
                                    errorMsg = response.body().getMsg();
                                }
                                lotteringDialog.dismiss();
                                showErrorDialog();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.DoDraw> call, Throwable t) {
                        // On transport failure only a toast is shown and the waiting dialog
                        // closes; errorMsg is left unchanged.
                        showToast("抽奖失败"+",请检查网络");
                        lotteringDialog.dismiss();

                    }
                });

    }

    /**
     * 后台提示异常错误信息的对话框
     */
    private void showErrorDialog(){
        LogUtil.e("TAG", "出错了");
        errorDialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_error, null);
        errorDialog.setView(dialogView);
        errorDialog.show();
        TextView tv_errormsg = (TextView) dialogView.findViewById(R.id.tv_errormsg);
        // Shows errorMsg as it is now: the server's last non-empty message, or the sold-out
        // default.
        tv_errormsg.setText(errorMsg);
        Button btn_yes = (Button) dialogView.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();

            }
        });


    }
}
