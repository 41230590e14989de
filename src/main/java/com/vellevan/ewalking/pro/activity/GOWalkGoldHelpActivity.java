/*
 * Shows the walk-gold balance as a yuan amount, together with a button that leads into the shop.
 * It first displays the balance cached under NET_WALK_GOLD_NUMBER, which GOWalkGoldActivity or an
 * earlier reply here wrote. It then requests the module list, and for each entry of type 1 with
 * non-negative money it re-caches and redraws the balance. The shopping type received in the
 * intent is forwarded to GOShopCenterZflActivity when the button is tapped.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.TimeUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOWalkGoldHelpActivity extends GOBaseActivity implements View.OnClickListener {
    private static final String TAG = GOWalkGoldHelpActivity.class.getSimpleName();
    public static final String Intent_Shopping_Type="Intent_Shopping_Type";
    public static final String Intent_Shopping_Type_Name="Intent_Shopping_Type_Name";
    private TextView mGoldMoneyTv;
    private TextView mGoldNubmberTv;
    private ImageView mGoShoppingIv;
    /**
     * Read from Intent_Shopping_Type in initData, defaulting to 0, and passed unchanged to the
     * shop screen.
     */
    private int mJumpShoppingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_walk_gold_help);
        initView();
        initData();
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.go_shopping_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGoldMoneyTv=(TextView)findViewById(R.id.go_walk_help_money_number_tv);
        mGoldNubmberTv=(TextView)findViewById(R.id.go_gold_number_tv);
        mGoShoppingIv=(ImageView)findViewById(R.id.go_go_shopping_iv);
        mGoShoppingIv.setOnClickListener(this);

        // These placeholders are overwritten at once by showMoney unless the cached number is
        // negative.
        mGoldMoneyTv.setText("￥~");
        mGoldNubmberTv.setText("走币余额 ~");
    }

    private void initData(){
        Intent intent=getIntent();
        mJumpShoppingType=intent.getIntExtra(Intent_Shopping_Type,0);
        String numberCache = PreferencesManager.getInstance(this).getGoCache("NET_WALK_GOLD_NUMBER");
        int number=0;
        // A missing or empty cache counts as zero, so a first visit shows ￥0 until a reply
        // arrives.
        if(!TextUtils.isEmpty(numberCache)){
            number=Integer.parseInt(numberCache);
        }
        // The cached value is shown before the request so the screen has a balance while waiting
        // or when offline.
        showMoney(number);
        netWalkGoldData();
    }

    /**
     * 展示当前走币的人民币
     * @param walkGoldNumber 走币数量//单位(分)
     * */
    private void showMoney(int walkGoldNumber){
        // A negative amount returns early and leaves whatever text is already shown.
        if(walkGoldNumber<0){
            return;
        }
        // Zero is printed as a plain "0" without going through the formatter.
        if(walkGoldNumber==0){
            mGoldMoneyTv.setText("￥0");
            mGoldNubmberTv.setText("走币余额 0");
            return;
        }
        // The amount is in fen, so 1234 becomes 12.34 before TimeUtil.dfPoint formats it, while
        // the balance line shows the raw 1234.
        double w=walkGoldNumber/100.0;
        String money= TimeUtil.dfPoint.format(w);
        mGoldMoneyTv.setText("￥"+money);
        mGoldNubmberTv.setText("走币余额 "+walkGoldNumber);
    }

    public void netWalkGoldData() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        RestClient.api().getWalkGoldModule("extend", GOConstants.vcode).enqueue(new Callback<ReceiveData.WalkGoldModuleResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.WalkGoldModuleResponse> call, Response<ReceiveData.WalkGoldModuleResponse> response) {
                // On a failed or unsuccessful reply the cached value stays on screen and in
                // preferences.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    if(response.body().info != null && response.body().info.size()!=0){
                        for (GoWalkGoldModuleResponse goWalkGoldModuleResponse:response.body().info){
                            // Every matching entry overwrites both the cache and the display, so
                            // the last type-1 entry in the list is the one that remains.
                            if(goWalkGoldModuleResponse.getType()==1&&goWalkGoldModuleResponse.getMoney()>=0){
                                PreferencesManager.getInstance(GOWalkGoldHelpActivity.this).setGoCache("NET_WALK_GOLD_NUMBER", ""+goWalkGoldModuleResponse.getMoney());
                                showMoney(goWalkGoldModuleResponse.getMoney());
                            }
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<ReceiveData.WalkGoldModuleResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_go_shopping_iv:{
                Intent intent = new Intent(this, GOShopCenterZflActivity.class);
                intent.putExtra(GOWalkGoldHelpActivity.Intent_Shopping_Type, mJumpShoppingType);
                startActivity(intent);
                // The screen finishes after launching the shop, so going back from the shop skips
                // it.
                finish();
                return;
            }
        }
    }
}
