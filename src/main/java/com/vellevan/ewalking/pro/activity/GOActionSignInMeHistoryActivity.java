/*
 * Shows the current user's own sign-in history. onCreate sets up the title bar and views, then
 * netSignInHistoryInfo fetches the record with the shared vcode and fills in the name, company,
 * sign-in count, avatar and a list of past sign-ins.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOActionMySignListAdapter;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoMyHistoryBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOActionSignInMeHistoryActivity extends GOBaseActivity {

    public static final String Tag = "SignInMeHistoryActivity";//我的签到列表

    private TextView tvName;
    private CircleImageView mCircleImageView;//头像
    private TextView tvCompany;
    private TextView tvSignInNumber;
    private ListView mListView;
    /**
     * Built only when the response has a non-empty list, and stays null otherwise.
     */
    private GOActionMySignListAdapter mySignListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_action_sign_in_my_history);
        initView();
    }

    private void initView() {
        setTitleTextView("我的签到");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.xlist_my_sign_history);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSignInNumber = (TextView) findViewById(R.id.tv_sign_number);
        tvCompany = (TextView) findViewById(R.id.tv_sign_company);
        mCircleImageView = (CircleImageView) findViewById(R.id.go_me_icon_iv);

        netSignInHistoryInfo();
    }

    private void netSignInHistoryInfo() {
        // Without a connection nothing is requested, and the header and list stay empty.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // The progress bar is hidden in both callbacks, so it is cleared on success and on
        // failure.
        showAnimationProgressBar();
        RestClient.api().mySignInInfo(GOConstants.vcode).enqueue(new Callback<ReceiveData.SignInIMyHistoryResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.SignInIMyHistoryResponse> call, Response<ReceiveData.SignInIMyHistoryResponse> response) {
                dismissAnimationProgressBar();
                // A missing body or a missing info payload is reported as a network error, the
                // same as a failed call.
                if (response == null || response.body() == null || response.body().info == null) {
                    showToast("网络错误");
                } else {
                    GOSignInInfoMyHistoryBean bean = response.body().info;
                    tvName.setText(bean.getName());
                    tvCompany.setText(bean.getCompany_name());
                    // Appending "" turns the count into text, so setText shows the number instead
                    // of treating it as a resource id.
                    tvSignInNumber.setText(bean.getSign_in_num()+"");
                    // The icon path is made into an absolute URL before it is loaded into the
                    // round avatar view.
                    SpecialUtil.setGirlHeadImageView(GOActionSignInMeHistoryActivity.this, SpecialUtil.getAbsoIconURL(bean.getIcon()), mCircleImageView);

                    // A null or empty list leaves the ListView without an adapter, so nothing is
                    // listed; each successful response builds a fresh adapter.
                    if(bean.getSign_in_lists() != null && bean.getSign_in_lists().size() > 0){
                        mySignListAdapter = new GOActionMySignListAdapter(GOActionSignInMeHistoryActivity.this, bean.getSign_in_lists());
                        mListView.setAdapter(mySignListAdapter);
                        mySignListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.SignInIMyHistoryResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });
    }
}
