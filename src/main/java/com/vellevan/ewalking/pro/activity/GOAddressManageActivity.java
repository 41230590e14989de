/*
 * Lists the user's shipping addresses in an XListView with pull-to-refresh only. The list is
 * fetched on every onResume, so returning from GOAddAddressActivity after adding or editing shows
 * the new data. Adapter callbacks delete an entry (refused for the default one), open it for
 * editing, or make it the default by resubmitting it through addAddress. After a successful delete
 * or default change the list is fetched again. Both title buttons return result code 801 and close
 * the screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOShopAddressListAdapter;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOShopAddressResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * Function: 收货地址管理
 */

public class GOAddressManageActivity extends GOBaseActivity implements XListView.IXListViewListener {
    private XListView mLvAddress;
    /**
     * Copy of the last successful list; its size decides the isNoAddressExist extra for the add
     * screen.
     */
    private ArrayList<GOShopAddressResponse> mShopAddressList = new ArrayList<>();
    private GOShopAddressListAdapter mAdapter = new GOShopAddressListAdapter(this);

    public static String AddressId = "";    // 地址ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_manage_address);

        initView();
    }

    private void initView() {
        setTitleTextView("管理收货地址");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowTextView, R.string.btn_save);

        mLvAddress = findViewById(R.id.lv_address_list);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and save both return 801, so the caller cannot tell them apart.
                setResult(801);
                finish();
            }
        });
        findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(801);
                finish();
            }
        });

        findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOAddressManageActivity.this, GOAddAddressActivity.class);
                // True while the last loaded list is empty, including before the first load
                // returns; the add screen then disables the default checkbox.
                intent.putExtra("isNoAddressExist", mShopAddressList.size() == 0);
                startActivity(intent);
            }
        });

        // Pull-up loading is off, matching the empty onLoadMore; only pull-down refresh is used.
        mLvAddress.setPullLoadEnable(false);
        mLvAddress.setAdapter(mAdapter);
        mLvAddress.setXListViewListener(this);
    }

    /**
     * 获取地址列表
     */
    private void netAddressList() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");

            // The refresh header is stopped on the offline path too, otherwise it would keep
            // spinning.
            mLvAddress.stopRefresh();
            return;
        }

        RestClient.api().getShowAddressList(GOConstants.vcode).enqueue(new Callback<ReceiveData.ShopAddressListData>() {
            @Override
            public void onResponse(Call<ReceiveData.ShopAddressListData> call, Response<ReceiveData.ShopAddressListData> response) {
                // Stopped before any body check so every reply, even an error, ends the refresh.
                mLvAddress.stopRefresh();

                if (response != null && response.body() != null && response.body().isSuccess()) {
                    // A null info leaves the old list and adapter untouched; otherwise the list is
                    // cleared and refilled, not appended to.
                    if (response.body().info != null) {
                        mShopAddressList.clear();
                        mShopAddressList.addAll(response.body().info);

                        // The callback is replaced on each load along with the data.
                        mAdapter.setTodayRankList(response.body().info, new GOShopAddressListAdapter.AddressCallBack() {
                            @Override
                            public void delete(GOShopAddressResponse addressResponse) {
                                // The default entry (is_checked 1) is blocked here, before any
                                // request is sent.
                                if (addressResponse.getIs_checked() == 1) {
                                    showToast("默认收货地址不能删除");
                                } else {
                                    netDeleteAddress(addressResponse); // 删除地址
                                }
                            }

                            @Override
                            public void edit(GOShopAddressResponse addressResponse) {
                                Intent intent = new Intent(GOAddressManageActivity.this, GOAddAddressActivity.class);
                                intent.putExtra(GOAddAddressActivity.Intent_Address_Data, addressResponse);
                                startActivity(intent);
                            }

                            @Override
                            public void setDefault(GOShopAddressResponse addressResponse, int isDefault) {
                                // isDefault comes from the adapter and is sent unchanged as the
                                // new flag.
                                netAddAddress(addressResponse, isDefault); // 设为默认
                            }
                        });

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ShopAddressListData> call, Throwable t) {
                mLvAddress.stopRefresh();
            }
        });
    }

    /**
     * 删除地址
     *
     * @param addressEntity 地址实体
     */
    private void netDeleteAddress(GOShopAddressResponse addressEntity) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        RestClient.api().deleteShopAddress(GOConstants.vcode, addressEntity.getAddress_id()).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                // Only a successful delete reloads the list; failure and error replies show
                // nothing.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    // 重新获取列表
                    netAddressList();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    /**
     * 添加地址
     *
     * @param addressEntity 地址实体
     * @param isDefault     是否默认
     */
    private void netAddAddress(GOShopAddressResponse addressEntity, int isDefault) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        // Sends the entry's own id and stored fields unchanged, so only the default flag differs
        // from what the server already holds.
        RestClient.api().addAddress(GOConstants.vcode, addressEntity.getAddress_id(), addressEntity.getName(), addressEntity.getPhone(),
                addressEntity.getAddress_code(), addressEntity.getAddress_detail(), isDefault).enqueue(new Callback<ReceiveData.ShopAddressData>() {
            @Override
            public void onResponse(Call<ReceiveData.ShopAddressData> call, Response<ReceiveData.ShopAddressData> response) {
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // 重新获取列表
                        netAddressList();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, which is how edits made
        // elsewhere become visible.
        netAddressList();
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh fetches the full list again.
        netAddressList();
    }

    @Override
    public void onLoadMore() {

    }
}
