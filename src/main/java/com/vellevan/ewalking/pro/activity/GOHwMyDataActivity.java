/*
 * Shows the user's BMI, weight and sleep figures fetched from the server and links to screens for
 * setting height and weight or viewing weight and sleep history. initView binds the views and
 * click handlers, then starts the network load. The load's callback fills the labels and publishes
 * BMI and weight into two static fields, which GOHwInputWeightActivity reads when it submits. The
 * weight and sleep entries open only after a non-empty BMI has arrived. Returning from the height
 * and weight screen, which is launched with request code 300, reloads the data.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOMyHealthDataBean;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.HealthUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 华为健康数据
 * */
public class GOHwMyDataActivity extends GOBaseActivity implements View.OnClickListener {

	private int mInputDataType = 2;
	/**
	 * Set to true once a non-empty BMI arrives, and nothing in this class sets it back to false.
	 */
	private boolean isHasInputWeightHeightData = false;//是否设置过BMI即身高体重设置

	private TextView tvBimDesc, tvBimValue, tvWeightValue, tvSleepValue,tvWeightUnit,tvSleepUnit;

	/**
	 * Static so the values outlive this screen and can be read by GOHwInputWeightActivity. They
	 * start empty and then hold whatever the last successful load returned.
	 */
	public static String Bmi_Value = "";
	public static String Weight_Value = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_activity_my_data);
		initView();
	}

	private void initView(){
		setTitleTextView("我的数据");
		setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
		setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
		findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.ll_my_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(GOHwMyDataActivity.this,GOHistoryActivity.class));
			}
		});

		tvBimDesc = (TextView)findViewById(R.id.tv_bmi_desc);
		tvBimValue = (TextView)findViewById(R.id.tv_bmi_number);
		tvWeightValue = (TextView)findViewById(R.id.tv_weight_number);
		tvSleepValue = (TextView)findViewById(R.id.tv_sleep_number);
		tvWeightUnit = (TextView)findViewById(R.id.tv_weight_unit);
		tvSleepUnit = (TextView)findViewById(R.id.tv_sleep_unit);

		findViewById(R.id.rl_item_bmi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GOHwMyDataActivity.this,GOHwSetWeightHeightActivity.class);
				// onActivityResult matches request code 300 to trigger a reload when this screen
				// returns.
				startActivityForResult(intent,300);
			}
		});

		findViewById(R.id.rl_weight_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Weight history is gated on a loaded BMI, and the check reads the static field
				// rather than the view text.
				if (TextUtils.isEmpty(GOHwMyDataActivity.Bmi_Value)){
					showToast("请先录入上面BMI数据!");
				}else {
					startActivity(new Intent(GOHwMyDataActivity.this,GOHwHistoryActivity.class));
				}
			}
		});

		findViewById(R.id.rl_sleep_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sleep history entry uses the same BMI gate as the weight item.
				if (TextUtils.isEmpty(GOHwMyDataActivity.Bmi_Value)){
					showToast("请先录入上面BMI数据!");
				}else {
					startActivity(new Intent(GOHwMyDataActivity.this,GOHwHistorySleepActivity.class));
				}
			}
		});

		initData();
	}

	private void initData(){
		netMyHealthData();
	}

	private void syncHwData(){
		PreferencesManager.getInstance(this).getGoCache("Hw_Health_Weight_Data_Key");
		PreferencesManager.getInstance(this).getGoCache("Hw_Health_Sleep_Data_Key");
	}

	//更新UI
	private void updateUIByHasDevice(boolean isHasDevice){
		if (isHasDevice){
			tvBimValue.setText("未知");
			tvBimValue.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_333333));
			tvBimValue.setTextSize(36);
			tvWeightUnit.setText("公斤");
			tvWeightUnit.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_333333));
			tvSleepUnit.setText("分");
			tvSleepUnit.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_333333));
			tvWeightValue.setVisibility(View.VISIBLE);
			tvSleepValue.setVisibility(View.VISIBLE);
		}else {
			tvBimValue.setText("手动输入");
			tvBimValue.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_B2B2B2));
			tvBimValue.setTextSize(14);
			tvWeightUnit.setText("手动输入");
			tvWeightUnit.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_B2B2B2));
			tvSleepUnit.setText("手动输入");
			tvSleepUnit.setTextColor(ContextCompat.getColor(GOHwMyDataActivity.this,R.color.color_B2B2B2));
			tvWeightValue.setVisibility(View.GONE);
			tvSleepValue.setVisibility(View.GONE);
		}
	}

    public void netMyHealthData(){
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        dismissAnimationProgressBar();
        showAnimationProgressBar();

        RestClient.api().myHealthData(GOConstants.vcode).enqueue(new Callback<GOMyHealthDataBean>() {
            @Override
            public void onResponse(Call<GOMyHealthDataBean> call, Response<GOMyHealthDataBean> response) {
                dismissAnimationProgressBar();
				// Only a successful response body updates anything. A failed call or an
				// unsuccessful response leaves the labels and static values as they were.
				if(response != null && response.body() != null && response.body().isSuccess()) {
					GOMyHealthDataBean goMyHealthDataBean = response.body();
					if (!TextUtils.isEmpty(goMyHealthDataBean.getBmi())){
						tvBimValue.setText(""+goMyHealthDataBean.getBmi());
						// The BMI string is parsed as a double to choose its description, so a
						// non-numeric value throws at this point.
						tvBimDesc.setText(HealthUtil.getBMIByValue(Double.parseDouble(goMyHealthDataBean.getBmi())));
					}
					tvWeightValue.setText(""+goMyHealthDataBean.getWeight());
					tvSleepValue.setText(""+goMyHealthDataBean.getSleep());

					// These are assigned even when empty or null. TextUtils.isEmpty treats null as
					// empty, so the gated weight and sleep items stay locked in either case.
					Bmi_Value = goMyHealthDataBean.getBmi();
					Weight_Value = goMyHealthDataBean.getWeight();

					if (!TextUtils.isEmpty(goMyHealthDataBean.getBmi())){
					    isHasInputWeightHeightData = true;
                    }
				}
            }

            @Override
            public void onFailure(Call<GOMyHealthDataBean> call, Throwable t) {
                // On network failure only the progress indicator is dismissed, and the displayed
                // values and static fields keep their previous contents.
                dismissAnimationProgressBar();
            }
        });
    }

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 300 triggers a reload, whatever the resultCode or returned data.
		switch (requestCode){
			case 300:
				netMyHealthData();
				break;
		}
	}
}
