/*
 * Shows today's weight in a fragment. It first fills the weight and BMI text from static values
 * held by GOHwMyDataActivity. It then requests today's history and, when the response has an entry
 * for today's date, passes that entry to updateHwWeightCommonUI. The input button opens
 * GOHwInputWeightActivity with request code 300, and its result triggers the same request again,
 * so the card refreshes each time the user returns from that screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.HealthUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.HashMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHwHistoryDayFragment extends GOBaseFragment {


    private Button mBtnInputWeight;
    private View mView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView=inflater.inflate(R.layout.go_fragment_hw_history_day, container,false);
        initView();
        netData();
        return mView;

    }


    private void initView() {

        mBtnInputWeight=mView.findViewById(R.id.btn_weight_input);
        mBtnInputWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),GOHwInputWeightActivity.class),300);
            }
        });

        TextView tvWeightScore = (TextView)mView. findViewById(R.id.tv_weight_value);
        tvWeightScore.setText(GOHwMyDataActivity.Weight_Value);

        TextView tvWeightDesc = (TextView)mView. findViewById(R.id.tv_weight_desc);
        // Bmi_Value must hold parseable numeric text here; null or non-numeric text makes
        // Double.parseDouble throw while the view is being created.
        tvWeightDesc.setText(HealthUtil.getBMIByValue(Double.parseDouble(GOHwMyDataActivity.Bmi_Value)));

        // This runs before netData, so any updateHwWeightCommonUI call made from the response is
        // applied after it.
        setEmptyHwWeightCommonUI(mView);

    }


    public void netData() {

        // With no connection only a toast is shown; no request or progress indicator is started.
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }else{
            dismissAnimationProgressBar();
            showAnimationProgressBar();

            // Requests history with type argument 1 (the sleep screen passes 2) for a range whose
            // start and end are both today's date.
            Call<ReceiveData.HwHistoryResponse> call= RestClient.api().hwHealthDataHistory(GOConstants.vcode, 1, TimeUtil.getNowTimeYYMMDD(),TimeUtil.getNowTimeYYMMDD());

            call.enqueue(new Callback<ReceiveData.HwHistoryResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.HwHistoryResponse> call, Response<ReceiveData.HwHistoryResponse> response) {
                    dismissAnimationProgressBar();
                    // A missing body, missing info or unsuccessful result leaves the current UI
                    // untouched, and the indicator has already been dismissed.
                    if (response.body()==null||response.body().info==null||!response.body().isSuccess()){
                        return;
                    }
                    TreeMap<String, HashMap<String,String>> days = response.body().info.getDays();
                    if (days!=null&&days.size()!=0){

                        // The days map is looked up by today's date string; a null or empty map,
                        // or a missing key, updates nothing.
                        HashMap<String, String> todayHistory = days.get(TimeUtil.getNowTimeYYMMDD());
                        if (todayHistory != null) {
                            updateHwWeightCommonUI(mView, todayHistory);
                        }
                    }


                }

                @Override
                public void onFailure(Call<ReceiveData.HwHistoryResponse> call, Throwable t) {
                    dismissAnimationProgressBar();
                }
            });


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used for GOHwInputWeightActivity in initView; the refetch runs
        // whatever resultCode is, including a cancelled input.
        if (requestCode==300){
            netData();
        }
    }
}
