/*
 * Classifies where step data comes from. It checks the ds source tag on server records, and it
 * reads the device-binding mode stored in preferences to find how this device counts steps. The
 * binding mode also picks a display name for the current source, and a per-platform preference
 * flag records whether data access has been granted.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;
import android.text.TextUtils;

import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceModeHistory;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.service.StepCounterService;

/**
 * 步数来源：服务器数据的 ds 字段与本机当前的计步方式。
 */
public class StepDataSourceUtil {

    /** 手机计步（传感器或内置计步器）的数据 */
    public static boolean isPhoneSource(String ds) {
        // A null or unknown ds matches neither constant and gives false.
        return StepCounterService.SourcePhone.equals(ds) || StepCounterService.SourceJibuqi.equals(ds);
    }

    /** 手环、手表等设备或设备平台的数据（非手机、非微信） */
    public static boolean isDeviceSource(String ds) {
        // Empty, phone and WeChat tags are all excluded, so any other non-empty tag counts as
        // device data, including one this code does not recognise.
        return !TextUtils.isEmpty(ds) && !isPhoneSource(ds) && !StepCounterService.SourceWeiXin.equals(ds);
    }

    private static int getBindMode(Context context) {
        // When no mode has been stored, the default is None, so a fresh install counts as phone
        // counting.
        return PreferencesManager.getInstance(context).getBindDeviceMode(EnumBindDeviceMode.None.value);
    }

    /** 当前用手机计步（未绑定设备或绑定的是手机计步方式） */
    public static boolean isPhoneCalc(Context context) {
        int mode = getBindMode(context);
        return mode == EnumBindDeviceMode.None.value
                || mode == EnumBindDeviceMode.Phone_Standard.value
                || mode == EnumBindDeviceMode.Phone_Smart.value
                || mode == EnumBindDeviceMode.Phone_Inner_Calc.value;
    }

    /** 当前计步来源的名称 */
    public static String getStepSourceStr(Context context) {
        int mode = getBindMode(context);
        // Phone modes are checked first, so the mode None reports "手机计步". Any mode not listed
        // below falls through to "其他设备".
        if (isPhoneCalc(context)) {
            return "手机计步";
        } else if (mode == EnumBindDeviceMode.Hw_Health.value) {
            return "华为运动健康";
        } else if (mode == EnumBindDeviceMode.Bind_Wei_Xin.value) {
            return "微信运动";
        } else if (mode == EnumBindDeviceMode.Bind_Xiaomi.value) {
            return "小米运动";
        } else if (mode == EnumBindDeviceMode.Bind_Misfit.value) {
            return "Misfit";
        } else if (mode == EnumBindDeviceMode.Lexin2_Band.value || mode == EnumBindDeviceMode.Bind_LeXin.value) {
            return "乐心运动";
        } else if (mode == EnumBindDeviceMode.Bind_LoveFit.value || mode == EnumBindDeviceMode.Fit_Band.value) {
            return "智能手环";
        }
        return "其他设备";
    }

    /** 该设备平台的数据授权是否已开通（开通记录在 Preferences 的 "device_grant_" + 平台名 下） */
    public static boolean isHasDeviceBindGrant(Context context, EnumBindDeviceModeHistory mode) {
        // The key uses the enum constant's name, so renaming a constant makes its earlier grant
        // read as false.
        return Preferences.getPreferences(context).getBoolean("device_grant_" + mode.name(), false);
    }
}
