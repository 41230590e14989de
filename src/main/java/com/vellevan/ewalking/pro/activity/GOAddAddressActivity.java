/*
 * Form that creates a new shipping address or edits one passed in the intent. With an entity in
 * the Intent_Address_Data extra, the fields are prefilled and its address id is sent on save;
 * without one, an empty id is sent. The region is picked with AddressPickTask, which sets
 * mCityCode and the citys preselection. When editing, the region name is resolved from the stored
 * code in the background and delivered to MyHandler. Saving checks each field in turn, calls
 * addAddress, and closes the screen only on a successful reply.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOShopAddressResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.AddressPickTask;
import com.vellevan.ewalking.pro.widget.AddressPickUtil;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * Function: 添加地址
 */

public class GOAddAddressActivity extends GOBaseActivity {
    /**
     * Intent key for a serialized GOShopAddressResponse; GOAddressManageActivity puts the tapped
     * entry here when editing.
     */
    public static final String Intent_Address_Data = "Intent_Address_Data";

    private GOShopAddressResponse mAddressEntity;

    private EditText mEtName;   // 姓名
    private EditText mEtPhone;  // 联系电话
    private TextView mLocation; // 所在地区
    private EditText mLocationDetail;   // 详细地址
    private AppCompatCheckBox mCbBox;   // 是否设为默认
    /**
     * Area id sent to the server; set either from the edited entity or by the picker, and an empty
     * value blocks saving.
     */
    private String mCityCode;   // 城市code
    private boolean isNoAddressExist;   // 是否没有已存在的地址，没有则不能修改默认选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_add_address);

        if (getIntent().getSerializableExtra(Intent_Address_Data) != null) {
            mAddressEntity = (GOShopAddressResponse) getIntent().getSerializableExtra(Intent_Address_Data);
        }

        // initView must run first because it assigns mCbBox and may already check it from the
        // entity; disabling afterwards keeps that checked state but stops the user from toggling
        // it.
        initView();

        // Defaults to true when the extra is absent; the manage screen sets it only on the add
        // path, so its edit path also leaves the checkbox disabled.
        isNoAddressExist = getIntent().getBooleanExtra("isNoAddressExist", true);
        if (isNoAddressExist) {
            mCbBox.setEnabled(false);
        }
    }

    private void initView() {
        setTitleTextView("添加新地址");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowTextView, R.string.btn_save);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netAddAddress();
            }
        });

        mEtName = findViewById(R.id.et_address_name);
        mEtPhone = findViewById(R.id.et_address_phone);
        mLocation = findViewById(R.id.et_address_location);
        mLocationDetail = findViewById(R.id.et_address_location_detail);
        mCbBox = findViewById(R.id.cb_box);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityChoose();
            }
        });

        updateInitView();
    }

    private void updateInitView() {
        if (mAddressEntity == null) {
            return;
        }

        mEtName.setText(mAddressEntity.getName() + "");
        mEtPhone.setText(mAddressEntity.getPhone() + "");

        mLocationDetail.setText(mAddressEntity.getAddress_detail() + "");
        // A value of 1 means this address is the default one.
        mCbBox.setChecked(mAddressEntity.getIs_checked() == 1);

        mCityCode = mAddressEntity.getAddress_code();
        // Only the code is known at this point; the readable region text arrives later through
        // MyHandler, but mCityCode is already set so saving works before the name shows.
        AddressPickUtil.getAddressNameByCode(this, mAddressEntity.getAddress_code(), new MyHandler(this));
    }

    /**
     * 添加地址
     */
    private void netAddAddress() {
        // Checks run in this order and the first failing one shows its toast and stops, so for
        // example an empty name is reported even if the phone is also empty.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            showToast("请输入收货人");
            return;
        }

        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            showToast("请输入联系电话");
            return;
        }

        // The region is validated through mCityCode, not the text in mLocation.
        if (TextUtils.isEmpty(mCityCode)) {
            showToast("请输入所在地区");
            return;
        }

        if (TextUtils.isEmpty(mLocationDetail.getText().toString())) {
            showToast("请输入详细地址");
            return;
        }

        boolean isChecked = mCbBox.isChecked();
        int checked = isChecked ? 1 : 0;
        // An empty id adds a new address; when editing, the existing entry's id is sent with the
        // form values.
        String addressId = "";
        if (mAddressEntity != null) {
            addressId = mAddressEntity.getAddress_id();
        }
        RestClient.api().addAddress(GOConstants.vcode, addressId, mEtName.getText().toString(), mEtPhone.getText().toString(),
                mCityCode, mLocationDetail.getText().toString(), checked).enqueue(new Callback<ReceiveData.ShopAddressData>() {
            @Override
            public void onResponse(Call<ReceiveData.ShopAddressData> call, Response<ReceiveData.ShopAddressData> response) {
                // A null body shows nothing, and onFailure is empty, so on either the screen stays
                // open without a message.
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        showToast("保存成功");
                        finish();
                    } else {
                        showToast(response.body().getMsg() + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ShopAddressData> call, Throwable t) {

            }
        });
    }

    /**
     * 选择所在地区
     */
    private String[] citys = null;

    private void showCityChoose() {
        AddressPickTask task = new AddressPickTask(this);
        // Only province and city levels are shown, so the county argument of the callback is not
        // read.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mLocation.setText(province.getAreaName() + " " + city.getAreaName());
                mCityCode = city.getAreaId();

                // Joining with a comma and splitting again gives a two-element array, e.g. {"广东省",
                // "广州市"}, which the check below accepts as a start position.
                String addressNames = "" + province.getAreaName() + "," + city.getAreaName();
                citys = addressNames.split(",");
            }
        });
        // Anything other than exactly two names falls back to the fixed starting province and
        // city.
        if (citys != null && citys.length == 2) {
            task.execute(citys[0], citys[1]);
        } else {
            task.execute("北京市", "东城区");
        }
    }

    /**
     * 获取城市名
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected if it finishes before the name lookup
         * posts its message.
         */
        private final WeakReference<GOAddAddressActivity> mActivity;

        private MyHandler(GOAddAddressActivity theActivity) {
            mActivity = new WeakReference<>(theActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            GOAddAddressActivity theActivity = mActivity.get();

            if (theActivity != null) {
                // The text is shown as is and split on commas, so a "province,city" string also
                // becomes the picker's start position.
                String message = msg.obj.toString();
                if (!TextUtils.isEmpty(message)) {
                    theActivity.mLocation.setText(message);

                    theActivity.citys = message.split(",");
                }
            }
        }
    }
}
