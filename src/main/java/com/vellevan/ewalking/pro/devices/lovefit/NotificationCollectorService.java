/*
 * Forwards posted notifications from two hard-coded package names to the bound wearable. For each
 * posted notification it checks for null, reads the bind mode from preferences, and sends the
 * notification's ticker text onward when the package matches. A Fit_Band binding gets a
 * generic-titled notify intent, both as a local broadcast and directly through FitBandDataManager.
 * A LoveFit binding gets a "sys_notify" local broadcast whose title names the app. Other packages,
 * and all removals, are ignored.
 */
package com.vellevan.ewalking.pro.devices.lovefit;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.device.fitband.FitBandDataManager;

import totem.util.LogUtil;

public class NotificationCollectorService extends NotificationListenerService {
    private static final String TAG = "NotificationCollectorService";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Both the record and its Notification are dereferenced below, so either being null ends
        // handling.
        if (sbn == null || sbn.getNotification() == null) {
            return;
        }
        Notification notification = sbn.getNotification();
        LogUtil.ee(TAG, "open-----收到系统通知。。。。。");
        // If no mode is stored, the default None matches neither branch, so only the log lines
        // run.
        int bindDeviceMode = PreferencesManager.getInstance(GOApp.getCurrentApp())
                .getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value);

        // QQ的
        if (sbn.getPackageName().equals("com.tencent.mobileqq")) {
            // The fit band title is the same 消息 for both packages, so the band cannot tell which
            // app the message came from.
            if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                Intent intent = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                intent.putExtra("intent_title", "消息");
                // tickerText can be null for notifications without ticker text, and the extra is
                // then null as well.
                intent.putExtra("intent_message", notification.tickerText);
                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
                FitBandDataManager.getInstance().sendAppNotify(intent);
            }else if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value){
                // For LoveFit the title carries the app label with a trailing space, ready to be
                // joined to the message.
                Intent intent = new Intent("sys_notify");
                intent.putExtra("intent_title", "QQ ");
                intent.putExtra("intent_message", notification.tickerText);
                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
            }
            LogUtil.dd(TAG, "open-----" + sbn.toString());
            LogUtil.ee(TAG, "open-----" + notification.tickerText + "; ");
            // 微信的
        } else if (sbn.getPackageName().equals("com.tencent.mm")) {
            if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                Intent intent = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                intent.putExtra("intent_title", "消息");
                intent.putExtra("intent_message", notification.tickerText);
                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
                FitBandDataManager.getInstance().sendAppNotify(intent);
            }else if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value){
                Intent intent = new Intent("sys_notify");
                intent.putExtra("intent_title", "微信 ");
                intent.putExtra("intent_message", notification.tickerText);
                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
            }
            LogUtil.dd(TAG, "open-----" + sbn.toString());
            LogUtil.ee(TAG, "open-----" + notification.tickerText + "; ");
        }
    }

    /**
     * Removal is a no-op, so nothing is retracted on the wearable when a notification is cleared.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
