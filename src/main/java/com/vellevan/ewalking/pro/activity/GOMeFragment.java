/*
 * Renders the "me" screen: on creation it inflates the layout, wires click listeners, and fills
 * the profile header from the shared GOConstants.userInfo. onVisible refreshes that header on
 * every resume and unhide. Two switch images mirror boolean preferences; tapping one flips the
 * stored value and announces the change through LocalBroadcastManager. Every other row is routed
 * by view id in onClick to an activity, an external URL or a vendor settings screen. onAttach must
 * run before onCreateView, because initView reads preferences through the mContext that onAttach
 * stores.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.BrightnessUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.StepDataSourceUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 我的主界面
 *
 */

public class GOMeFragment extends GOBaseFragment implements View.OnClickListener {


    private Context mContext;
    private CircleImageView mPhotoIcon;
    private TextView mNameTv;
    /**
     * Holds the shared user object as it was when the fragment was built. onResume reassigns it,
     * so the header shows whatever GOConstants.userInfo points to at that time.
     */
    private UserInfo userInfo = GOConstants.userInfo;
    private ImageView mPhoneCalSwitchIv;
    private ImageView mPhoneKeepLightSwitchIv;


    /**
     * Preference key for the phone step-counter switch. Reads use a default of true, so the switch
     * shows open until a value has been stored.
     */
    public static final String USE_MOBILE_COUNTER = "useMobileStepCounter";
    /**
     * Preference key for the keep-screen-light switch. Reads use a default of false, so it starts
     * closed.
     */
    public static final String MOBIEL_KEEP_LIGHT = "mobileKeepLigint";

    /**
     * Icon string that the avatar was last loaded for. onVisible compares the current icon with it
     * to decide whether to load the image again.
     */
    private String headIcon;
    private Activity mActivity;

    private View head_go_edit_linear=null;
    private View mBindDeviceLayout=null;
    private View mShoppingLayout=null;
    private View mScoreHistoryLayout=null;
    private View mMyReportLayout=null;
    private View mKeepLightLayout=null;
    private View go_me_set_layout=null;
    private View if_appear_safe=null;
    private View mSettingLayout=null;
    private TextView mHasBindDeviceTv=null;


    private LinearLayout go_my_dynamic_layout;
    private LinearLayout rel_comment_problem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned before initView and initData, since both find their child views
        // through it.
        mView=inflater.inflate(R.layout.go_fragment_me, container, false);
        // Seeding headIcon here makes the onVisible call inside initData see an unchanged icon and
        // skip its avatar load. The first avatar therefore comes from the code at the end of
        // initData.
        headIcon = userInfo.getIcon();
        initView();//初始化View;
        initData();//初始化数据;
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAIN_ME");
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is what initView and initViewKeepLight pass to Preferences, so it must be set
        // before the view is created.
        this.mContext = activity;
        this.mActivity = activity;
    }


    /**
     * 初始化View;
     */
    private void initView() {
        LogUtil.ee("qishuai","mefragment onCreateView()-.......");

        rel_comment_problem=mView.findViewById(R.id.rel_comment_problem);
        mSettingLayout=mView.findViewById(R.id.go_me_setting_layout);
        go_my_dynamic_layout=mView.findViewById(R.id.go_my_dynamic_layout);
        head_go_edit_linear=mView.findViewById(R.id.head_go_edit_linear);
        mBindDeviceLayout=mView.findViewById(R.id.go_me_bind_device_layout);
        mShoppingLayout=mView.findViewById(R.id.go_me_shopping_layout);
        mKeepLightLayout=mView.findViewById(R.id.go_keep_light_open_layout);
        mScoreHistoryLayout=mView.findViewById(R.id.go_me_score_record_layout);
        mScoreHistoryLayout.setOnClickListener(this);
        mMyReportLayout=mView.findViewById(R.id.go_me_report_layout);
        mMyReportLayout.setOnClickListener(this);
        mView.findViewById(R.id.go_me_about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GOAboutActivity.class));
            }
        });
        if_appear_safe=mView.findViewById(R.id.if_appear_safe);
        go_me_set_layout=mView.findViewById(R.id.go_me_set_layout);
        // The check is an exact, case-sensitive string match. The protection entry stays visible
        // only for the two manufacturers that the go_me_set_layout branch in onClick can handle.
        if (!Device.phoneManufacturer.equals("HUAWEI") && !Device.phoneManufacturer.equals("Xiaomi")){
            if_appear_safe.setVisibility(View.GONE);
        }

        mPhotoIcon = (CircleImageView) mView.findViewById(R.id.go_me_icon_iv);
        mNameTv = (TextView) mView.findViewById(R.id.name_tv);
        mHasBindDeviceTv=(TextView) mView.findViewById(R.id.go_me_bind_device_iv);


        mBindDeviceLayout.setOnClickListener(this);
        mShoppingLayout.setOnClickListener(this);
        rel_comment_problem.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        head_go_edit_linear.setOnClickListener(this);
        go_my_dynamic_layout.setOnClickListener(this);
        go_me_set_layout.setOnClickListener(this);

        mView.findViewById(R.id.go_me_pay_layout).setOnClickListener(this);

        mView.findViewById(R.id.go_me_company_layout).setOnClickListener(this);

        mView.findViewById(R.id.go_me_wan_step_layout).setOnClickListener(this);

        mPhoneCalSwitchIv = (ImageView) mView.findViewById(R.id.go_phone_cal_switch_iv);
        mPhoneKeepLightSwitchIv = (ImageView) mView.findViewById(R.id.go_phone_keep_light_switch_iv);
        mPhoneCalSwitchIv.setOnClickListener(this);
        mPhoneKeepLightSwitchIv.setOnClickListener(this);
        // Draws the counter switch from the stored value. onVisible repeats the same check each
        // time the screen becomes visible.
        boolean useMobileCounter = Preferences.getPreferences(mContext).getBoolean(USE_MOBILE_COUNTER, true);
        if(useMobileCounter) { //use mobile sensor counter
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_open);
        }else{
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_close);
        }

        initViewKeepLight();

    }

    /**
     * Sets the keep-light switch image and decides whether its row is shown. The row is visible
     * only when the bind mode, read with a default of 0, equals Phone_Standard or None. The method
     * is called from initView and again from onResume, so the row follows the bind mode each time
     * the screen returns.
     */
    public void initViewKeepLight(){
        boolean keepLight = Preferences.getPreferences(mContext).getBoolean(MOBIEL_KEEP_LIGHT, false);
        if(keepLight) { //will keep screen light
            mPhoneKeepLightSwitchIv.setBackgroundResource(R.drawable.go_switch_open);
        }else{
            mPhoneKeepLightSwitchIv.setBackgroundResource(R.drawable.go_switch_close);
        }

        int currentBindMode = PreferencesManager.getInstance(mActivity).getBindDeviceMode(0);
        if(currentBindMode==GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value
                ||currentBindMode==GOConstants.LogicControl.EnumBindDeviceMode.None.value){
            mKeepLightLayout.setVisibility(View.VISIBLE);
        }else{
            mKeepLightLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化数据;
     */
    private void initData() {
        // With no user object the method returns before setting any text. Listeners wired by
        // initView stay active.
        if(userInfo == null)
            return;
        // TextUtils.isEmpty treats null the same as "", so a missing or blank name falls back to
        // the nickname.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            mNameTv.setText(userInfo.getName());
        }else {
            mNameTv.setText(userInfo.getNickname());
        }
        TextView department_tv = (TextView) mView.findViewById(R.id.department_tv);
        department_tv.setText(userInfo.getGroup_name());
        TextView company_name_tv = (TextView) mView.findViewById(R.id.company_name_tv);
        company_name_tv.setText(userInfo.getCompany_name());
        TextView credits_number_tv = (TextView) mView.findViewById(R.id.go_me_credits_number_tv);
        // The score is read with a default of 0 and followed by the literal suffix. A stored 120
        // shows as "120积分".
        credits_number_tv.setText(GOApp.getPreferenceManager().getScore(0) + "积分");

        // This repeats the name and score and updates the bind label and counter switch. Its
        // avatar branch is skipped on this first call because headIcon was seeded in onCreateView.
        onVisible();


        LogUtil.e("性别", "=头像连接==" + userInfo.getIcon());
        LogUtil.e("性别", "=性别==" + userInfo.getSex());
        if (!TextUtils.isEmpty(userInfo.getIcon())) {
            // Sex 0 selects the girl image or placeholder, and any other value selects the boy
            // one. A non-empty icon is loaded from its absolute URL; an empty one uses a bundled
            // drawable.
            if (userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(getActivity(), SpecialUtil.getAbsoIconURL(userInfo.getIcon()), mPhotoIcon);
            } else {
                SpecialUtil.setBoyHeadImageView(getActivity(), SpecialUtil.getAbsoIconURL(userInfo.getIcon()), mPhotoIcon);
            }
        } else {
            if (userInfo.getSex() == 0) {
                mPhotoIcon.setImageResource(R.drawable.icon_girl);
            } else {
                LogUtil.e("性别", "=男的==" + userInfo.getSex());
                mPhotoIcon.setImageResource(R.drawable.icon_boy);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a fragment transaction shows or hides this fragment. The
        // header is refreshed only on the show transition.
        if(!hidden) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes a fresh reference before onVisible runs, so the name, nickname and sex shown match
        // the current shared object.
        userInfo = GOConstants.userInfo;
        initViewKeepLight();
        onVisible();
        // bindState also runs at the end of onVisible, so the step-source label is written twice
        // on each resume.
        bindState();
    }

    /**
     * Refreshes the name, score, avatar, step-source label and counter switch. It is called from
     * initData, onHiddenChanged and onResume.
     */
    protected void onVisible() {
        if (!TextUtils.isEmpty(userInfo.getName())) {
            mNameTv.setText(userInfo.getName());
        }else {
            mNameTv.setText(userInfo.getNickname());
        }
        TextView credits_number_tv = (TextView) mView.findViewById(R.id.go_me_credits_number_tv);
        credits_number_tv.setText(GOApp.getPreferenceManager().getScore(0) + "积分");

        // The avatar is reloaded only when the icon string has changed since the last load, which
        // avoids a reload on every resume or unhide. headIcon is set from userInfo.getIcon() in
        // onCreateView.
        if (!TextUtils.equals(headIcon, GOConstants.userInfo.getIcon())) {
            headIcon = GOConstants.userInfo.getIcon();
            if(! TextUtils.isEmpty(userInfo.getIcon())) {
                if (userInfo.getSex() == 0) {
                    SpecialUtil.setGirlHeadImageView(getActivity(),SpecialUtil.getAbsoIconURL(userInfo.getIcon()) , mPhotoIcon);
                } else {
                    SpecialUtil.setBoyHeadImageView(getActivity(), SpecialUtil.getAbsoIconURL(userInfo.getIcon()), mPhotoIcon);
                }
            }else{
                if (userInfo.getSex() == 0) {
                    mPhotoIcon.setImageResource(R.drawable.icon_girl);
                } else {
                    LogUtil.e("性别", "=男的==" + userInfo.getSex());
                    mPhotoIcon.setImageResource(R.drawable.icon_boy);
                }
            }
        }

        bindState();
        // The switch is redrawn from the preference here because changePhoneStepView and other
        // screens may have changed the stored value.
        boolean useMobileCounter = Preferences.getPreferences(mContext).getBoolean(USE_MOBILE_COUNTER, true);
        if(useMobileCounter){ //use mobile sensor ,counter
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_open);
        }else{
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_close);
        }
    }


    /**
     * 绑定状态
     */
    private void bindState() {
        // The label text comes entirely from StepDataSourceUtil for the current activity.
        mHasBindDeviceTv.setText(StepDataSourceUtil.getStepSourceStr(getActivity()));
    }

    /**
     * The argument is the value stored before the tap; the method stores its inverse. For example,
     * true draws the closed image, stores false and broadcasts "setp_change" with flag
     * "stopCounting". False draws the open image, stores true, sends "startCounting" and logs an
     * analytics event. The preference is written before the broadcast, so a receiver that reads it
     * sees the new value.
     */
    private void changePhoneStepView(boolean useMobileStepCounter){
        if(!useMobileStepCounter) { //use mobile
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_open);
        }else{
            mPhoneCalSwitchIv.setBackgroundResource(R.drawable.go_switch_close);
        }
        Preferences.getPreferences(mContext).putBoolean(USE_MOBILE_COUNTER, !useMobileStepCounter);
        Intent intent = new Intent("setp_change");
        if (useMobileStepCounter){
            intent.putExtra("flag", "stopCounting");
        }else {
            intent.putExtra("flag", "startCounting");
            MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_OPEN_PHONE_CAL");
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    @Override
    public void onClick(View view) {
        // A single handler serves every row registered with "this"; ids without a case fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.rel_comment_problem:
                startActivity(new Intent(getActivity(), GOCommentProblemActivity.class));
                break;
            //公司活动
            case R.id.go_me_company_layout:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The URL opens through a generic VIEW intent, so whatever app handles https links
                // shows it.
                Uri contentUrl = Uri.parse("https://homepage.example/mp/homepage");
                intent.setData(contentUrl);
                startActivity(intent);
                break;
            case R.id.go_me_pay_layout:
                startActivity(new Intent(getActivity(), GOPayHistroyActivity.class));
                break;
            case R.id.go_me_bind_device_layout:  //已绑定步数来源为:手机计步或以手机计步为主，则跳转此页面
                // When the step source is the phone, the tap opens the bind-device page; otherwise
                // it opens the page for the existing band binding.
                if(StepDataSourceUtil.isPhoneCalc(getActivity())){
                    startActivity(new Intent(getActivity(), GOBindDeviceNewActivity.class));
                }else{
                    //本APP的手环绑定,则跳转查看手环绑定的页面
                    startActivity(new Intent(getActivity(), GOUnbindDeviceActivity.class));
                }
                break;
            case R.id.go_me_setting_layout:
                startActivity(new Intent(getActivity(), GOSettingActivity.class));
                break;
            case R.id.head_go_edit_linear:
                startActivity(new Intent(getActivity(), GOEditPersonActivity.class));
                break;
            case R.id.go_me_shopping_layout:
                Intent comProblemIntent = new Intent(getActivity(), GOCompetitionActivity.class);
                // This row and the report row both open GOCompetitionActivity. Only this extra
                // tells them apart: 2 here and 1 for the report row.
                comProblemIntent.putExtra("Intent_Param_My_Honor_Type", 2);
                startActivity(comProblemIntent);
                break;
            case R.id.go_me_score_record_layout:
                startActivity(new Intent(getActivity(), GOScoreHistoryActivity.class));
                break;
            case R.id.go_me_wan_step_layout:
                startActivity(new Intent(getActivity(), GOWanStepRecordActivity.class));
                break;
            case R.id.go_me_report_layout:
                Intent myReportIntent = new Intent(getActivity(), GOCompetitionActivity.class);
                myReportIntent.putExtra("Intent_Param_My_Honor_Type", 1);
                startActivity(myReportIntent);
                break;
            case R.id.go_my_dynamic_layout:
                Intent dynamicIntent = new Intent(getActivity(), GOMyDynamicActivity.class);
                dynamicIntent.putExtra("IS_ME",1);
                startActivity(dynamicIntent);
                break;
            case R.id.go_me_set_layout:
                // These are the same exact manufacturer strings that decide the row's visibility
                // in initView. Any other maker only gets a toast.
                if(Device.phoneManufacturer.equals("HUAWEI")){
                    AndroidPermissionStatement.goProtect(getActivity());
                }else if (Device.phoneManufacturer.equals("Xiaomi")){
                    AndroidPermissionStatement.goXMProtect(getActivity());
                }else{
                    showToast("跳转各大品牌手机设置界面");
                }
                break;
            case R.id.go_phone_cal_switch_iv:
                // A tap that isFastClick rejects leaves onClick at once, with no image change,
                // preference write or broadcast.
                if (SpecialUtil.isFastClick()){
                    return;
                }
                boolean userCounter = Preferences.getPreferences(mContext).getBoolean(USE_MOBILE_COUNTER, true);
                // The bind mode is read with None.value as its default. Switching the counter on
                // is refused when any mode above zero is bound while the stored value is false.
                // Switching it off is never blocked.
                if (PreferencesManager.getInstance(mContext).getBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.None.value)>0 && !userCounter){
                    // The dialog cannot be cancelled by back or by an outside touch, so the ok_tv
                    // button is its only way out. The preference is left unchanged.
                    AlertDialog warningDialog = new AlertDialog.Builder(mActivity).create();
                    warningDialog.setCanceledOnTouchOutside(false);
                    warningDialog.setCancelable(false);
                    View view1 = LayoutInflater.from(mActivity).inflate(R.layout.go_dialog_warning_phone, null);
                    view1.findViewById(R.id.ok_tv)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    warningDialog.dismiss();
                                }
                            });
                    warningDialog.setView(view1);
                    warningDialog.show();
                }else {
                    changePhoneStepView(userCounter);
                }
                break;
            case R.id.go_phone_keep_light_switch_iv:
                if (SpecialUtil.isFastClick()){
                    return;
                }
                // Reads the current keep-light value, draws the image for the opposite state and
                // stores that opposite. An analytics event is logged only when turning it on.
                boolean useKeepLight = Preferences.getPreferences(mContext).getBoolean(MOBIEL_KEEP_LIGHT, false);
                if (!useKeepLight) {
                    mPhoneKeepLightSwitchIv.setBackgroundResource(R.drawable.go_switch_open);
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_OPEN_PHONE_KEEP_LIGHT");
                }else{
                    mPhoneKeepLightSwitchIv.setBackgroundResource(R.drawable.go_switch_close);
                }
                Preferences.getPreferences(mContext).putBoolean(MOBIEL_KEEP_LIGHT, !useKeepLight);
                // This broadcast goes out on every toggle, in both directions, after the new value
                // has been stored.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("broadcast_action_change_keep_light_statue"));
                    // Turning the light on also enables automatic brightness if it is not already
                    // enabled. Both branches update the static KEEP_SCREEN_BRIGHT flag before
                    // sending "change_lock", so a receiver that checks the flag sees the new
                    // state.
                    if (!useKeepLight) {
                        if (!BrightnessUtil.isAutoBrightness(mActivity)) {
                            BrightnessUtil.startAutoBrightness(mActivity);
                        }
                        GOConstants.Config.KEEP_SCREEN_BRIGHT = true;
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("change_lock"));
                    }else {
                        GOConstants.Config.KEEP_SCREEN_BRIGHT = false;
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("change_lock"));
                    }
                break;
            default:
                break;
        }
    }

}
