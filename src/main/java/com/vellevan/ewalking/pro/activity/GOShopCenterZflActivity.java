/*
 * Gives the shared web page screen its title and URL. The URL is the server's shop page, built
 * from the shopping type sent by the walk gold help page (0 if missing) and the current vcode.
 */
package com.vellevan.ewalking.pro.activity;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.RestClient;

/**
 * 健步金商城: 服务器上的商城网页, 按健步金说明页传来的商城类型打开.
 */
public class GOShopCenterZflActivity extends GOWebViewCommonActivity {

    @Override
    protected String getPageUrl() {
        int shoppingType = getIntent().getIntExtra(GOWalkGoldHelpActivity.Intent_Shopping_Type, 0);
        return RestClient.getAbsoluteUrl() + "/mobile/shop/index.html?type=" + shoppingType + "&vcode=" + GOConstants.vcode;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.shop_center_title);
    }
}
