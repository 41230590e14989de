/*
 * Reads the bundled city.json asset into Province objects and looks up names by area code.
 * loadProvinces parses the whole file on every call. It serves both AddressPickTask and the code
 * lookup, which runs on its own thread and reports back through a Handler.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

/**
 * 省市区数据（assets/city.json）的读取与按编码查名称。
 */
public class AddressPickUtil {

    static final String ADDRESS_FILE = "city.json";

    /** 读取全部省市区，读取或解析失败时返回空列表。 */
    static ArrayList<Province> loadProvinces(Context context) {
        ArrayList<Province> provinces = new ArrayList<>();
        try {
            // The asset read and the fastjson parse can both throw; either way the caller gets an
            // empty list.
            List<Province> list = JSON.parseArray(ConvertUtils.toString(context.getAssets().open(ADDRESS_FILE)), Province.class);
            if (list != null) {
                provinces.addAll(list);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * 在后台线程里按城市（或其下区县）编码查出 "省名,市名"，通过 handler 发送，msg.obj 为结果，找不到时为 ""。
     */
    public static void getAddressNameByCode(Context context, final String code, final Handler handler) {
        // The application context is kept so that the worker thread does not hold on to an
        // Activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message's what is 0 and its obj is the name string; the handler's Looper
                // decides which thread receives it.
                handler.obtainMessage(0, findNames(loadProvinces(appContext), code)).sendToTarget();
            }
        }).start();
    }

    private static String findNames(List<Province> provinces, String code) {
        if (code == null) {
            return "";
        }
        for (Province province : provinces) {
            for (City city : province.getCities()) {
                // A county code also matches its parent city, and the result then holds only the
                // province and city names, as "ProvinceName,CityName". The first match in file
                // order wins.
                boolean match = code.equals(city.getAreaId());
                for (County county : city.getCounties()) {
                    match |= code.equals(county.getAreaId());
                }
                if (match) {
                    return province.getAreaName() + "," + city.getAreaName();
                }
            }
        }
        return "";
    }
}
