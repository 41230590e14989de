/*
 * Handles each broadcast that carries SMS PDUs. The sender number and receive time are read only
 * for a debug log line. An empty body ends processing before either local broadcast is sent.
 */
package com.vellevan.ewalking.pro.devices.lovefit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.device.fitband.FitBandDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import totem.util.LogUtil;

/**
 * Reads the first PDU of an incoming SMS and forwards its body as two local broadcasts, "sms_up"
 * (for the LoveFit band's service) and "BROADCAST_ACTION_FIT_BAND_NOTIFY", which is also handed to
 * the fit band, as calls and chat messages are.
 */
public class GOSMSBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "GOSMSBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil.ee( TAG,  "action *****s= "+ intent.getAction());
        // 判断广播消息
        Bundle bundle = intent.getExtras();
        // RECEIVE_SMS
        if (bundle != null) {
            // 获取短信广播传过来的消息,object为pdu[]
            Object[] object = (Object[]) bundle.get("pdus");
            // Only the first PDU is decoded, so a long message split across several PDUs
            // contributes only its first part's body.
            if (object.length > 0) {
                final SmsMessage sms = SmsMessage.createFromPdu((byte[]) object[0]);
                String body = sms.getMessageBody();
                Date receiveDate = new Date(sms.getTimestampMillis()); // 获取短信接受时间
                // Uses the device's default locale and time zone. The result feeds only the log
                // line below.
                SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String confirmDate = sFormatter.format(receiveDate);
                String sendNumber = sms.getOriginatingAddress(); // 获取短信发送方号码
                // A null or empty body stops here, so neither broadcast is sent nor the band
                // notified.
                if (TextUtils.isEmpty(body)) {
                    return;
                }

                LogUtil.dd( TAG,  "发送人：" + sendNumber + "  短信内容：" + body + "接受时间：" + confirmDate);

                // Both intents carry the body under "intent_message" and a different title under
                // "intent_title".
                Intent smsupIntent = new Intent("sms_up");
                smsupIntent.putExtra("intent_title", "新短信:");
                smsupIntent.putExtra("intent_message", body);
                // LocalBroadcastManager delivers only to receivers registered within this app's
                // process.
                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(smsupIntent);

                Intent intent1 = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                intent1.putExtra("intent_title", "短信");
                intent1.putExtra("intent_message", body);

                LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent1);
                // The same intent object that was just broadcast is also passed directly to
                // FitBandDataManager.
                FitBandDataManager.getInstance().sendAppNotify(intent1);
            }
        }
    }

}
