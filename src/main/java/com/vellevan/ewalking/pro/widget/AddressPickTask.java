/*
 * Loads the province, city and county list off the main thread, then on the main thread opens an
 * AddressPicker preset to the names passed to execute. setHideCounty and setCallback must be
 * called before execute, because onPostExecute reads them once. The callback receives the picked
 * address and is also told when loading fails.
 */
package com.vellevan.ewalking.pro.widget;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 后台读取省市区数据后弹出地址选择器。execute(省名, 市名[, 区县名]) 指定初始选中项；
 * 数据为空时回调 {@link Callback#onAddressInitFailed()}。
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private final Activity mActivity;
    private Callback mCallback;
    private boolean mHideCounty;
    private String mSelectedProvince;
    private String mSelectedCity;
    private String mSelectedCounty;

    public AddressPickTask(Activity activity) {
        mActivity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        mHideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // A missing argument leaves its preset null; for example, execute("A") presets only the
        // province.
        mSelectedProvince = params.length > 0 ? params[0] : null;
        mSelectedCity = params.length > 1 ? params[1] : null;
        mSelectedCounty = params.length > 2 ? params[2] : null;
        return AddressPickUtil.loadProvinces(mActivity);
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // The activity may have closed during loading, and a finishing activity has no live window
        // to show a picker in.
        if (mActivity.isFinishing()) {
            return;
        }
        // loadProvinces returns an empty list rather than null on any read or parse error, so an
        // empty list is the failure signal.
        if (result.isEmpty()) {
            if (mCallback != null) {
                mCallback.onAddressInitFailed();
            }
            return;
        }
        AddressPicker picker = new AddressPicker(mActivity, result);
        picker.setHideCounty(mHideCounty);
        picker.setSelectedItem(mSelectedProvince, mSelectedCity, mSelectedCounty);
        picker.setOnAddressPickListener(mCallback);
        picker.show();
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
