/*
 * Settings screen for notifications. It loads stored preference values into checkboxes and two
 * time labels. Each toggle the user changes is written back to the preference manager and logged
 * as an analytics event, and the display toggle also sends a local broadcast. Do-not-disturb start
 * and end times are picked in a dialog that only updates the labels; the label texts are parsed
 * and saved when the activity is destroyed. One toggle only turns on when a band mode is bound,
 * Bluetooth LE is supported and isEnabled() is true; otherwise it snaps back off.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import totem.util.LogUtil;

/**新通知设置界面
 */
public class GONewNotifyActivity extends GOBaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
    /**
     * Toggles for showing the notification, system push messages and comment tips, plus the
     * do-not-disturb switch that also shows or hides spread_nodistrub_linear.
     */
    private CheckBox display_notification_cb,receive_system_msg_cb,
            receive_comment_msg_cb,set_nodisturb_cb;

    private CheckBox set_nodisturb_cb_gg;
    private CheckBox love_fit_notification_cb;
    /**
     * Labels showing the begin and end of the do-not-disturb window as "HH:mm". setNodisturbTime
     * parses their text on destroy, so the text must stay in that format.
     */
    private TextView time_picker1,time_picker2;
    /**
     * Scratch values for the last time chosen in either dialog; the confirm button overwrites them
     * from the picker.
     */
    private int selectHour=0;
    private int selectMinute=0;

    /**
     * Per-end values filled only by the picker's change listener and routed by flag. They are
     * logged in onDestroy but not saved, so they stay 0 unless a wheel was moved.
     */
    private int selectBeginHour=0;
    private int selectBeginMinute=0;
    private int selectEndHour=0;
    private int selectEndMinute=0;

    private ImageView finish_new_notify_iv;
    private LinearLayout spread_nodistrub_linear;
    /**
     * True while the begin label's dialog is open and false for the end label. It is set in
     * onClick before the dialog is shown and read by the time-changed listener.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonew_notify);
        // Views are filled from preferences before setFunction attaches the listeners. Because of
        // that order, the setChecked calls here do not fire onCheckedChanged, so loading the
        // screen writes no preference, sends no broadcast and logs no event.
        initNewNotifyView();
        setFunction();
    }

    private void setFunction(){
        // These listeners are set on fields found in initNewNotifyView, so that call has to run
        // first or these lines would hit null views.
        finish_new_notify_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        display_notification_cb.setOnCheckedChangeListener(this);
        receive_system_msg_cb.setOnCheckedChangeListener(this);
        receive_comment_msg_cb.setOnCheckedChangeListener(this);
        set_nodisturb_cb.setOnCheckedChangeListener(this);
        set_nodisturb_cb_gg.setOnCheckedChangeListener(this);
        love_fit_notification_cb.setOnCheckedChangeListener(this);
        time_picker1.setOnClickListener(this);
        time_picker2.setOnClickListener(this);
    }


    private void initNewNotifyView() {
        finish_new_notify_iv = (ImageView) findViewById(R.id.finish_new_notify_iv);
        display_notification_cb = (CheckBox) findViewById(R.id.display_notification_cb);
        love_fit_notification_cb = (CheckBox) findViewById(R.id.love_fit_notification_cb);
        receive_system_msg_cb = (CheckBox) findViewById(R.id.receive_system_msg_cb);
        receive_comment_msg_cb = (CheckBox) findViewById(R.id.receive_comment_msg_cb);
        set_nodisturb_cb = (CheckBox) findViewById(R.id.set_nodisturb_cb);
        set_nodisturb_cb_gg = (CheckBox) findViewById(R.id.set_nodisturb_cb_gg);
        spread_nodistrub_linear = (LinearLayout) findViewById(R.id.spread_nodistrub_linear);
        time_picker1= (TextView) findViewById(R.id.time_picker1);
        time_picker2= (TextView) findViewById(R.id.time_picker2);
        // -1 is the default passed in and means no stored time, and the label then falls back to
        // "00:00". Otherwise TimeUtil formats the stored millisecond value.
        if(GOApp.getPreferenceManager().getNodistrubBeginTime(-1)!=-1){
            time_picker1.setText(TimeUtil.getTimeHaveHour(GOApp.getPreferenceManager().getNodistrubBeginTime(-1)));
        }else{
            time_picker1.setText("00:00");
        }
        if(GOApp.getPreferenceManager().getNodistrubEndTime(-1)!=-1){
            time_picker2.setText(TimeUtil.getTimeHaveHour(GOApp.getPreferenceManager().getNodistrubEndTime(-1)));
        }else{
            time_picker2.setText("00:00");
        }
        if(GOApp.getPreferenceManager().getDisplayNotify(true)){
            display_notification_cb.setChecked(true);
        }else{
            display_notification_cb.setChecked(false);
        }

        if(GOApp.getPreferenceManager().getOpenMsgPush(true)){
            receive_system_msg_cb.setChecked(true);
        }else{
            receive_system_msg_cb.setChecked(false);
        }

        if(GOApp.getPreferenceManager().getCommentMeTip(true)){
            receive_comment_msg_cb.setChecked(true);
        }else{
            receive_comment_msg_cb.setChecked(false);
        }

        // The time section is shown when the do-not-disturb switch is on. The gg switch below can
        // also make it visible but never hides it, so with set_nodisturb off and gg on the section
        // still shows.
        if(GOApp.getPreferenceManager().getNoDistrub(false)){
            set_nodisturb_cb.setChecked(true);
            spread_nodistrub_linear.setVisibility(View.VISIBLE);
        }else{
            set_nodisturb_cb.setChecked(false);
            spread_nodistrub_linear.setVisibility(View.GONE);
        }

        if(GOApp.getPreferenceManager().getNoDistrubGg(false)){
            set_nodisturb_cb_gg.setChecked(true);
            spread_nodistrub_linear.setVisibility(View.VISIBLE);
        }else{
            set_nodisturb_cb_gg.setChecked(false);
        }

        if(GOApp.getPreferenceManager().getLoveFItManage(false)){
            love_fit_notification_cb.setChecked(true);
        }else{
            love_fit_notification_cb.setChecked(false);
        }

    }

    /**
     * Every toggle is handled here. The box's new state is written to its preference, and most
     * branches also record an analytics event with an OPEN or CLOSE id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.display_notification_cb://显示消息通知
                if(display_notification_cb.isChecked()){
                    GOApp.getPreferenceManager().setDisplayNotify(true);
                    // Local broadcasts stay inside this app's process; receivers for these two
                    // actions show or cancel the notification.
                    Intent showIntent= new Intent("broadcast_action_update_notification");//显示通知栏
                    LocalBroadcastManager.getInstance(this).sendBroadcast(showIntent);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_OPEN");//友盟统计
                }else{
                    GOApp.getPreferenceManager().setDisplayNotify(false);
                    Intent cancleIntent= new Intent("broadcast_action_cancle_notification");//关闭通知栏
                    LocalBroadcastManager.getInstance(this).sendBroadcast(cancleIntent);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_CLOSE");
                }
                break;
            case R.id.receive_system_msg_cb://推送系统消息
                if(receive_system_msg_cb.isChecked()){
                    GOApp.getPreferenceManager().setOpenMsgPush(true);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_SYSTEM_OPEN");
                }else{
                    GOApp.getPreferenceManager().setOpenMsgPush(false);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_SYSTEM_CLOSE");
                }
                break;
            case R.id.receive_comment_msg_cb://评论我的提示
                if(receive_comment_msg_cb.isChecked()){
                    GOApp.getPreferenceManager().setCommentMeTip(true);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_COMMENT_OPEN");
                }else{
                    GOApp.getPreferenceManager().setCommentMeTip(false);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_COMMENT_CLOSE");
                }
                break;
            case R.id.set_nodisturb_cb://开启勿扰模式
                if(set_nodisturb_cb.isChecked()){
                    GOApp.getPreferenceManager().setNoDistrub(true);
                    spread_nodistrub_linear.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_HARRY_OPEN");
                }else{
                    GOApp.getPreferenceManager().setNoDistrub(false);
                    spread_nodistrub_linear.setVisibility(View.GONE);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NOTIFICATION_HARRY_CLOSE");
                }
                break;
            // The gg switch only stores its state; unlike set_nodisturb_cb it does not change the
            // time section's visibility here.
            case R.id.set_nodisturb_cb_gg://公共提示开启勿扰模式
                if(set_nodisturb_cb_gg.isChecked()){
                    GOApp.getPreferenceManager().setNoDistrubGg(true);
                }else{
                    GOApp.getPreferenceManager().setNoDistrubGg(false);
                }
                break;
            case R.id.love_fit_notification_cb://爱健消息管理
                // The band toggle only takes effect when the bound mode is Bind_LoveFit or
                // Fit_Band. None is the default read when nothing is stored, and it fails this
                // check, so the box is forced back off.
                int model = PreferencesManager.getInstance(this).getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value);
                if(model!=GOConstants.LogicControl.EnumBindDeviceMode.Bind_LoveFit.value&&model
                        !=GOConstants.LogicControl.EnumBindDeviceMode.Fit_Band.value){
                    showToast("请先绑定手环");
                    love_fit_notification_cb.setChecked(false);
                    return;
                }
                // Without Bluetooth LE the box is forced back off and the preference is left
                // untouched.
                if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
                    showToast("必须大于等于4.3版本才能开启该功能");
                    love_fit_notification_cb.setChecked(false);
                    return;
                }
                LogUtil.ee("tester",""+isEnabled());
                // When isEnabled() is false, the box is unchecked and openNotificationAccess() is
                // called. The preference is only written once isEnabled() is true: true on check,
                // false on uncheck.
                if(!isEnabled()){
                    love_fit_notification_cb.setChecked(false);
                    openNotificationAccess();
                }else{//如果开启了的话，就将爱健管理设置为开启状态
                    if(love_fit_notification_cb.isChecked()){
                        showToast("设置成功");
                        GOApp.getPreferenceManager().setLoveFitManage(true);
                    }else{
                        GOApp.getPreferenceManager().setLoveFitManage(false);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // flag is set before the dialog opens so the dialog's listener knows which end of the
        // window it is editing.
        switch (v.getId()) {
            case R.id.time_picker1:
                flag = true;
                try {
                    showDialogDateChoose(time_picker1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.time_picker2:
                flag = false;
                try {
                    showDialogDateChoose(time_picker2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    // 显示时间选择框
    private void showDialogDateChoose(final TextView textview) throws ParseException {
        // Builds a 24-hour time picker dialog whose confirm button writes the chosen time into the
        // given label. Cancelling or touching outside closes it with the label unchanged.
        Calendar calendar = Calendar.getInstance();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this); // 选择时间弹出框
        dialogBuilder.setTitle(R.string.please_choose_nodistrubtime);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.nodistrub_time_chose_layout, null);

        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
               // Only updated when the wheel moves. The confirm button reads the hour and minute
               // shown on the picker itself.
               selectHour =hourOfDay;//小时
               selectMinute = minute;//分钟
                if(flag){
                    selectBeginHour = hourOfDay;//小时
                    selectBeginMinute = minute;//分钟
                }else {
                    selectEndHour=hourOfDay;
                    selectEndMinute = minute;
                }
            }
        });
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectHour = timePicker.getCurrentHour();
                selectMinute = timePicker.getCurrentMinute();
                String time_h = null;
                // Hour and minute are zero-padded to two digits to match the "HH:mm" pattern
                // setNodisturbTime parses. For example, 7 and 5 give "07" and "05", and the label
                // reads "07:05".
                if(selectHour<10){
                     time_h = "0"+selectHour;
                }else{
                    time_h =""+selectHour;
                }
                String time_minute = null;
                if(selectMinute<10){
                    time_minute = "0"+selectMinute;
                }else{
                    time_minute = ""+selectMinute;
                }
                    LogUtil.e("which","小时==="+selectHour);
                    LogUtil.e("which","分钟==="+selectMinute);
                    final String dateString = time_h+time_minute;
                    if (!TextUtils.isEmpty(dateString)) {
                        // Only the label changes here; nothing is stored until onDestroy calls
                        // setNodisturbTime.
                        textview.setText(time_h+":"+time_minute);
                    }
            }
        });
        AlertDialog createDialog = dialogBuilder.create();
        createDialog.setCancelable(true);
        createDialog.setCanceledOnTouchOutside(true);
        createDialog.show();// 显示弹出的时间选择框

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("勿扰时间","=开始时间=="+selectBeginHour+"时"+selectBeginMinute+"分");
        LogUtil.e("勿扰时间","=结束时间=="+selectEndHour+"时"+selectEndMinute+"分");
        // Saving runs on destroy, after the base class is done but while the labels are still
        // readable, so whatever they show when the activity ends becomes the stored window.
        setNodisturbTime();
    }


    private void setNodisturbTime(){
        // "HH:mm" parses to a Date on the epoch's first day in the default time zone. getTime() is
        // therefore the time of day minus that zone's UTC offset, in milliseconds. In UTC, "08:30"
        // gives 8×3,600,000 + 30×60,000 = 30,600,000. If either parse fails, the stack trace is
        // printed and neither value is saved, because both setters come after both parses.
        DateFormat sdf=new SimpleDateFormat("HH:mm");
        try {
            Date begin=sdf.parse(time_picker1.getText().toString());
            Date end = sdf.parse(time_picker2.getText().toString());
            GOApp.getPreferenceManager().setNoDistrubBeginTime(begin.getTime());
            GOApp.getPreferenceManager().setNoDistrubEndTime(end.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
