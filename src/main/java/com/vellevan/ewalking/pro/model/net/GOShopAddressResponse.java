package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;

/**
 * 收货地址
 */
public class GOShopAddressResponse implements Serializable {
    private String address_id;
    private String name;
    private String phone;
    private String address_code;
    private String address_detail;
    private int is_checked; // 1 默认地址

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress_code() {
        return address_code;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public int getIs_checked() {
        return is_checked;
    }
}
