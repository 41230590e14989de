/*
 * Relays phone call state to a bound wearable. An outgoing-call broadcast only has its dialed
 * number logged. Any other action registers the listener field with TelephonyManager for
 * call-state changes. On each change the listener reads the bind mode from preferences and, for a
 * Fit_Band or LoveFit binding, passes a message to FitBandDataManager or sends a
 * "ring_up"/"ring_down" local broadcast. For a ringing call, the caller's contact name is looked
 * up and used in place of the number when one is found.
 */
package com.vellevan.ewalking.pro.devices.lovefit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.device.fitband.FitBandDataManager;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;

import totem.util.LogUtil;

public class GOPhoneReceiver extends BroadcastReceiver {

    public static final String TAG = "GOPhoneReceiver";

    /**
     * Two paths: the outgoing-call action carries the dialed number in EXTRA_PHONE_NUMBER, and
     * every other action leads to listening for call-state changes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.dd(TAG,"action"+intent.getAction());

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogUtil.d(TAG,"call OUT:" + phoneNumber);
        } else {
            LogUtil.ee(TAG, "GOPhoneReceiver 得到广播");
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 监听来电状态，通知穿戴设备
            telephonyManager.listen(listener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    //创建一个监听对象，监听电话状态改变事件
    PhoneStateListener listener=new PhoneStateListener() {
        // The bind mode is read on every state change, so a change of binding takes effect without
        // registering again. When no mode is stored, the default None matches neither branch in
        // any case, and only logging happens.
        @Override
        public void onCallStateChanged(int there, String incomingNumber) {
            int bindDeviceMode = PreferencesManager.getInstance(GOApp.getCurrentApp())
                    .getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value);


            super.onCallStateChanged(there, incomingNumber);
            // State values other than idle, ringing and off-hook fall through the switch without
            // any action.
            switch (there) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //挂断
                    LogUtil.ee(TAG,"挂断");
                    if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                        Intent intent = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                        intent.putExtra("intent_title", "来电");
                        intent.putExtra("intent_message", "挂断...");
                    }else if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value){
                        // LoveFit gets the same "ring_down" on idle as on off-hook, so hanging up
                        // and answering both end the ring on that side.
                        Intent intent = new Intent("ring_down");
                        LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //相当于响铃
                    String contactName = getContactNameByPhoneNumber(GOApp.getCurrentApp(), incomingNumber);
                    // The lookup returns "" without contacts permission and null when there is no
                    // match, and isEmpty covers both. For example, an unknown caller gives the
                    // number followed by 来电话了..., while a matched contact gives the display name
                    // followed by the same suffix.
                    String tmp_msg = (TextUtils.isEmpty(contactName) ? incomingNumber : contactName) + "来电话了...";

                    LogUtil.ee(TAG,tmp_msg + bindDeviceMode);
                    // For the fit band, the intent is not broadcast but passed directly to
                    // FitBandDataManager, with the title 来电 and the built message.
                    if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                        Intent intent = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                        intent.putExtra("intent_title", "来电");
                        intent.putExtra("intent_message", tmp_msg);
                        FitBandDataManager.getInstance().sendAppNotify(intent);
                    }else if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value){
                        // LoveFit receives only the message extra, with no title.
                        Intent intent = new Intent("ring_up");
                        intent.putExtra("intent_message", tmp_msg);
                        LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
                    }

                    break;
                // Off-hook is the state once a call is answered.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接听
                    LogUtil.ee(TAG,"接听");
                    if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                        Intent intent = new Intent("BROADCAST_ACTION_FIT_BAND_NOTIFY");
                        intent.putExtra("intent_title", "来电");
                        intent.putExtra("intent_message", "接听...");
                        FitBandDataManager.getInstance().sendAppNotify(intent);
                    }else if(bindDeviceMode== GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value){
                        Intent intent = new Intent("ring_down");
                        LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 通过电话号码 读取联系人名称
     */
    public static String getContactNameByPhoneNumber(Context context, String address) {
        if(!AndroidPermissionStatement.isHasReadWriteContactsPermission(context)){
            return "";
        }
        // Only DISPLAY_NAME is projected, so it is column 0 when the cursor is read below.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        String contactName = null;
        try {
            // The number becomes the last path segment of the contacts phone-filter URI, and the
            // provider matches it against stored phone numbers.
            android.net.Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + address);  //获得联系人Uri

            Cursor cursor = context.getContentResolver().query(uri,
                    projection,  // 查询的字段
                    null, // 查询的条件
                    null, // 查询条件的参数
                    null);// 根据哪个字段排序

            // 将按照address查询出的数据 放到cursor中
            if(cursor.moveToFirst()){  //移动游标
                //获取联系人姓名
                contactName =  cursor.getString(0);
            }

            // Only the first row is read, so when several contacts share a number the first one
            // returned wins.
            cursor.close();//关闭Cursor

        }catch (Exception e){

        }

        return contactName;
    }
}
