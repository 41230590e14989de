/*
 * Shows the step-counting source that is currently bound and lets the user unbind it. onCreate
 * looks up the views, then initData reads the stored bind mode, fills in the icon, name and tips
 * for that mode, and stores the mode in the tempBindDeviceMode field, which every click path
 * reads. Unbinding goes from a confirmation dialog to netUnbindDevice and then to the server call;
 * for Hw_Health the HiHealth consent is cancelled first. On a success reply the local bind state
 * falls back to a phone-based mode, today's step data is deleted, RESULT_OK_UNBIND is set and the
 * screen finishes. The paired-device list is kept in a parcelable file under DEVICE_LIST, which
 * the static helpers also read and clear.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumTitileShowType;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.lifesense.BleDevice;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.RomUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * Expects the bind mode to be saved in PreferencesManager before launch; a None or unknown mode
 * makes the screen call finish() during setup.
 */
public class GOUnbindDeviceActivity extends GOBaseActivity {

    public static final String TAG = "GOUnbindDeviceActivity";
    private Context mContext;
    private ImageView mBindDevcieIconIv;
    private TextView mBindDevcieNameTv;
    private ImageView mUnBindIconIv;
    private TextView mBindedUsbPacerTipTv;
    private LayoutInflater mInflater;
    private ViewPager mBindedOtherDeviceTipVp;
    private ProgressDialog progressDialog;


    /**
     * File name under which the paired BleDevice list is stored; initData, netUnbindDevice and
     * both static helpers use this same name.
     */
    public static final String DEVICE_LIST = "com.vellevan.ewalking.devicelist2";
    /**
     * Set only after the server confirms the unbind, just before finish().
     */
    public static final int RESULT_OK_UNBIND = 1111;//返回这个resultCode，标示已经解绑了设备



    /**
     * Paired devices read at startup; may be null, in which case netUnbindDevice reads the file
     * again before clearing it.
     */
    public List<BleDevice> pairDeviceList = null;
    /**
     * Tip pages for the ViewPager, filled by at most one branch of initData; the adapters index
     * into it directly, so its size is the page count (four when filled).
     */
    private List<View> viewList = new ArrayList<>();
	/**
	 * Mode chosen in initData; null when the stored mode matched no branch. Listeners read this
	 * field at click time rather than capturing the local copy.
	 */
	private EnumBindDeviceMode tempBindDeviceMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_activity_unbind_device);
        mContext = this;
		// initView must run first, because initData uses the views and the inflater it looks up.
		initView();
		initData();
	}
	private void initView() {
		setTitleTextView(getResources().getString(R.string.wearable_device));
		setTitleLeftImageView(EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
		setTitleRightImageView(EnumTitileShowType.Hidden,0);
		findViewById(R.id.base_title_left_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without setting a result, so the caller does not see RESULT_OK_UNBIND.
				finish();
			}
		});

		mBindDevcieIconIv = (ImageView)findViewById(R.id.xiaomi_device_iv);
		mBindDevcieNameTv = (TextView)findViewById(R.id.go_bind_name);
		mUnBindIconIv = (ImageView)findViewById(R.id.go_bind_device_iv);
		mBindedUsbPacerTipTv = (TextView)findViewById(R.id.go_bind_success_tip);

		mBindedOtherDeviceTipVp = (ViewPager)findViewById(R.id.go_bind_other_device_vp);
		// Used only by initData, to inflate the tip pages.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	private void initData() {

        // The result can be null; netUnbindDevice handles that case before clearing the list.
        pairDeviceList = readParcelableList(DEVICE_LIST,BleDevice.class.getClassLoader());

        // A local copy of the mode, set by the matching branch and written into the field after
        // all branches, so the listeners see the final value.
        EnumBindDeviceMode tempBindDeviceMode = null;
        // Falls back to None when no mode is saved; None matches no branch below and ends in
        // finish().
        int bindDeviceMode = PreferencesManager.getInstance(mContext).getBindDeviceMode(EnumBindDeviceMode.None.value);

        // Both tip areas start hidden; each branch shows only the one it fills, either the text
        // tip or the pager.
        mBindedUsbPacerTipTv.setVisibility(View.GONE);
        mBindedOtherDeviceTipVp.setVisibility(View.GONE);



        if(bindDeviceMode == EnumBindDeviceMode.Bind_LeXin.value){
            mBindDevcieIconIv.setImageResource(R.drawable.go_lexin_device);
            mBindDevcieNameTv.setText("一起走智能手环(mambo)");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_LeXin;
        }else if(bindDeviceMode == EnumBindDeviceMode.Bind_Xiaomi.value){
            mBindDevcieIconIv.setImageResource(R.drawable.go_xiaomi_logo);
            mBindDevcieNameTv.setText("小米运动");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_Xiaomi;

            mBindedOtherDeviceTipVp.setVisibility(View.VISIBLE);
            View v1 = mInflater.inflate(R.layout.go_bind_tip_xiaomi1, null);
            View v2 = mInflater.inflate(R.layout.go_bind_tip_xiaomi2, null);
            View v3 = mInflater.inflate(R.layout.go_bind_tip_xiaomi3, null);
            View v4 = mInflater.inflate(R.layout.go_bind_tip_xiaomi4, null);

            // Four pages, shown in list order by the adapter below.
            viewList.add(v1);
            viewList.add(v2);
            viewList.add(v3);
            viewList.add(v4);

            // instantiateItem attaches the stored page view and returns that same view as its key,
            // so isViewFromObject can compare by identity and destroyItem can detach the view at
            // that position without recreating it.
            PagerAdapter pagerAdapter = new PagerAdapter(){

                @Override
                public int getCount() {
                    return viewList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(viewList.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(viewList.get(position));
                    return viewList.get(position);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }
            };

            mBindedOtherDeviceTipVp.setAdapter(pagerAdapter);


        }else if(bindDeviceMode == EnumBindDeviceMode.Lexin2_Band.value){
            mBindDevcieIconIv.setImageResource(R.drawable.go_bind_lexin2);
            mBindDevcieNameTv.setText("乐心运动");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Lexin2_Band;

            mBindedOtherDeviceTipVp.setVisibility(View.VISIBLE);
            View v1 = mInflater.inflate(R.layout.go_bind_tip_lexin1, null);
            View v2 = mInflater.inflate(R.layout.go_bind_tip_lexin2, null);
            View v3 = mInflater.inflate(R.layout.go_bind_tip_lexin3, null);
            View v4 = mInflater.inflate(R.layout.go_bind_tip_lexin4, null);

            viewList.add(v1);
            viewList.add(v2);
            viewList.add(v3);
            viewList.add(v4);

            // Same adapter as in the Bind_Xiaomi branch, over this branch's four pages.
            PagerAdapter pagerAdapter = new PagerAdapter(){

                @Override
                public int getCount() {
                    return viewList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(viewList.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(viewList.get(position));
                    return viewList.get(position);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }
            };

            mBindedOtherDeviceTipVp.setAdapter(pagerAdapter);


        }else if(bindDeviceMode == EnumBindDeviceMode.Bind_Misfit.value){
            mBindDevcieIconIv.setImageResource(R.drawable.misfit);
            mBindDevcieNameTv.setText("Misfit");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_Misfit;

            mBindedOtherDeviceTipVp.setVisibility(View.VISIBLE);
            View v1 = mInflater.inflate(R.layout.go_bind_tip_misfit1, null);
            View v2 = mInflater.inflate(R.layout.go_bind_tip_misfit2, null);
            View v3 = mInflater.inflate(R.layout.go_bind_tip_misfit3, null);
            View v4 = mInflater.inflate(R.layout.go_bind_tip_misfit4, null);

            viewList.add(v1);
            viewList.add(v2);
            viewList.add(v3);
            viewList.add(v4);

            // Same adapter again; only one branch runs, so viewList holds just this branch's
            // pages.
            PagerAdapter pagerAdapter = new PagerAdapter(){

                @Override
                public int getCount() {
                    return viewList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(viewList.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(viewList.get(position));
                    return viewList.get(position);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }
            };

            mBindedOtherDeviceTipVp.setAdapter(pagerAdapter);


        }else if(bindDeviceMode == EnumBindDeviceMode.Bind_Pacer.value) {
            mBindDevcieIconIv.setImageResource(R.drawable.pacer);
            mBindDevcieNameTv.setText("一起走定制计步器");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_Pacer;

            // This mode uses the text tip only, with no pager.
            mBindedUsbPacerTipTv.setVisibility(View.VISIBLE);
            mBindedUsbPacerTipTv.setText(getString(R.string.bind_pacer_success));
        }else if(bindDeviceMode == EnumBindDeviceMode.Bind_Wei_Xin.value) {
            mBindDevcieIconIv.setImageResource(R.drawable.go_bind_wx);
            mBindDevcieNameTv.setText("微信运动");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_Wei_Xin;
            mBindedUsbPacerTipTv.setVisibility(View.VISIBLE);
            // The tip is HTML, so Html.fromHtml turns its colour, size and line-break tags into
            // styled text.
            mBindedUsbPacerTipTv.setText( Html.fromHtml(
                    "温馨提示："
                            +"<br/>        1、最少每<font color='#FFA500'><big>7</big></font>天同步一次运动数据哦！"
                            +"<br/>因为安卓手机型号和版本众多，为了保证您的步数采集的稳定性，<font color='#FF8C00'><big>特别建议</big></font>安卓手机绑定微信运动；"
                            +"<br/>        2、每次同步数据之前，必须先打开一起走的微信小程序（自动同步），否则一起走无法获取最新的微信运动数据；"
                            +"<br/>        3、进入小程序之后，会自动同步最新的步数到一起走，之后返回一起走APP首页即可查看最新的步数，如果遇到延迟，请多等待一会；"
                            +"<br/>        4、安卓的用户可以点击小程序右上角菜单，将一起走的小程序添加到桌面，使用更加便捷。  "));
        }else if (bindDeviceMode == EnumBindDeviceMode.Bind_LoveFit.value) {
            mBindDevcieIconIv.setImageResource(R.drawable.go_bind_small_lovefit);
            mBindDevcieNameTv.setText("一起走手环(YLF系列)");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Bind_LoveFit;
            mBindedUsbPacerTipTv.setVisibility(View.VISIBLE);
            mBindedUsbPacerTipTv.setText(getString(R.string.bind_lovefit_success));

            // Whenever isEnabled() returns false, openNotificationAccess() is called on each setup
            // with this mode.
            if (!isEnabled()) {
                openNotificationAccess();
            }
        } else if (bindDeviceMode == EnumBindDeviceMode.Fit_Band.value) {
            mBindDevcieIconIv.setImageResource(R.drawable.fit_icon);
            mBindDevcieNameTv.setText("一起走手环(YFB系列)");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Fit_Band;
            mBindedUsbPacerTipTv.setVisibility(View.VISIBLE);
            mBindedUsbPacerTipTv.setText(getString(R.string.bind_lovefit_success));
            // Same check as in the Bind_LoveFit branch.
            if (!isEnabled()) {
                openNotificationAccess();
            }
        } else if (bindDeviceMode == EnumBindDeviceMode.Hw_Health.value) {
            mBindDevcieIconIv.setImageResource(R.drawable.hw_health_icon);
            mBindDevcieNameTv.setText("华为运动健康");
            mUnBindIconIv.setImageResource(R.drawable.go_unbind_btn_selector);
            tempBindDeviceMode = EnumBindDeviceMode.Hw_Health;
            mBindedUsbPacerTipTv.setVisibility(View.VISIBLE);
            mBindedUsbPacerTipTv.setText(getString(R.string.bind_hw_success));

            // The right title text is shown only when RomUtil.isEmui() is true; otherwise it stays
            // hidden from initView, but the click listener below is attached either way.
            if (RomUtil.isEmui()) {
                setTitleRightImageView(EnumTitileShowType.ShowTextView, R.string.bind_hw_check_grant);
            }

            findViewById(R.id.base_title_right_layout).setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Reads the field, which is assigned after the branch and before any click can
                    // arrive.
                    unbindDeviceForHuaGrant(GOUnbindDeviceActivity.this.tempBindDeviceMode);
                }
            });

        } else {
			// finish() does not leave this method; the lines below still run, leaving the field
			// null, which makes a later netUnbindDevice return at once.
			finish();
		}
		this.tempBindDeviceMode = tempBindDeviceMode;
		mUnBindIconIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				unbindDevice(GOUnbindDeviceActivity.this.tempBindDeviceMode);
			}
		});


	}
	/**
	 * Revokes the HiHealth consent asynchronously. Only on success does the server unbind start,
	 * with the mode from the field; on failure a retry toast is shown and the local bind state is
	 * left untouched.
	 */
	public void cancelAuthorization(View view){

		HuaweiHiHealth.getConsentsController(this).cancelAuthorization(false)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
                        // The consent is already cancelled here, even if the server call started
                        // now fails later.
                        netUnbindDevice(tempBindDeviceMode);
						LogUtil.w("HwHeathKitUtil","cancelAuthorization success");
						boolean removeUserData = false;

						if (removeUserData) {
							LogUtil.w("HwHeathKitUtil","clearUserData success");
						}

					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						showToast("取消授权失败，请重试");
						e.printStackTrace();

						LogUtil.w("HwHeathKitUtil","cancelAuthorization exception" +e.getMessage());
					}
				});
	}


	/**
	 * Hides the sync-time view when no sync time is stored for the given mode; a null view is
	 * ignored.
	 */
	private void setSyncTimeView(TextView syncTime,EnumBindDeviceMode tempBindDeviceMode){
		if(syncTime == null){
			return;
		}
		// Stays 0 for any mode not listed below, so the view is hidden for those modes too.
		long curTime = 0l;
        if(EnumBindDeviceMode.Bind_LeXin == tempBindDeviceMode
                || EnumBindDeviceMode.Bind_LoveFit == tempBindDeviceMode){
            curTime = PreferencesManager.getInstance(mContext).getBindDeviceSyncTimeDevice(0l);
        }else if(EnumBindDeviceMode.Bind_Xiaomi == tempBindDeviceMode
                || EnumBindDeviceMode.Bind_Pacer == tempBindDeviceMode
                || EnumBindDeviceMode.Bind_Misfit == tempBindDeviceMode){
            curTime = PreferencesManager.getInstance(mContext).getBindDeviceSyncTimeDevice(0l);
        }
		// Zero is also the value written after a successful unbind; a non-zero time leaves
		// visibility as it was.
		if(curTime == 0){
			syncTime.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 取消关联华为
	 */
	public void unbindDeviceForHuaGrant(final EnumBindDeviceMode tempBindDeviceMode){
		// The dialog cannot be closed with back or an outside touch, so the user must press one of
		// its two buttons.
		final AlertDialog warningDialog = new AlertDialog.Builder(mContext).create();
		warningDialog.setCanceledOnTouchOutside(false);
		warningDialog.setCancelable(false);
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_unbind, null);
		TextView warningTv = (TextView)dialogView.findViewById(R.id.go_warning_text_tv);
		// Replaces the layout's default warning and OK texts for the consent case.
		warningTv.setText("取消授权会自动解绑该计步方式，今日上传的数据不在保留，您确定要取消授权吗？");
		TextView warningOkTv = (TextView)dialogView.findViewById(R.id.ok_tv);
		warningOkTv.setText("取消授权并解绑");
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warningDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.ok_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warningDialog.dismiss();
				// The server unbind happens only inside cancelAuthorization's success listener,
				// after the consent is gone.
				cancelAuthorization(arg0);
			}
		});
		warningDialog.setView(dialogView);
		warningDialog.show();
	}

	/**
	 * Asks for confirmation using the layout's default texts, then starts the server unbind with
	 * the mode passed in; pressing cancel changes nothing.
	 */
	public void unbindDevice(final EnumBindDeviceMode tempBindDeviceMode){
		final AlertDialog warningDialog = new AlertDialog.Builder(mContext).create();
		warningDialog.setCanceledOnTouchOutside(false);
		warningDialog.setCancelable(false);
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.go_dialog_warning_unbind, null);
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warningDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.ok_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				warningDialog.dismiss();
				netUnbindDevice(tempBindDeviceMode);
			}
		});
		warningDialog.setView(dialogView);
		warningDialog.show();
	}
	/**
	 * Sends the unbind request and, on a success reply, resets the local binding. Each mode is
	 * mapped to a type string and an optional device id for the request.
	 */
	private void netUnbindDevice(final EnumBindDeviceMode tempBindDeviceMode) {


        // Covers the case where initData matched no mode.
        if(tempBindDeviceMode == null){
            return;
        }

        // Modes without a branch below, such as the phone modes, send both fields empty.
        String type = "";
        String deviceId = "";
        if(tempBindDeviceMode==EnumBindDeviceMode.Bind_LeXin ){
            // Bind_LeXin sends an empty type and identifies the band by id, taken from the last
            // stored entry: with three stored devices, the one at index 2 is used. With no stored
            // device the method returns before any dialog or request.
            List<BleDevice> bleDevices = getDeviceList(this);
            if (bleDevices == null ||bleDevices.size() == 0)
                return;

            deviceId = bleDevices.get(bleDevices.size() - 1).getDeviceId();

            type = "";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Bind_Xiaomi){
            type = "xiaomi";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Lexin2_Band){
            type = "lexin";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Bind_Misfit){
            type = "misfit";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Bind_Pacer){
            type = "jibuqi";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Bind_Wei_Xin){
            type = "weixin";
        }else if(tempBindDeviceMode==EnumBindDeviceMode.Hw_Health){
            type = "HuaWeiHealth";
        } else if (tempBindDeviceMode == EnumBindDeviceMode.Bind_LoveFit) {
            // These two band modes send the saved MAC address as the device id.
            deviceId = PreferencesManager.getInstance(mContext)
                    .getBindMovesDeviceMacAddress();
            type = "lovefit";
        } else if (tempBindDeviceMode == EnumBindDeviceMode.Fit_Band) {
            deviceId = PreferencesManager.getInstance(mContext)
                    .getBindMovesDeviceMacAddress();
            type = "fitband";
        }

        // No progress dialog is opened while the activity is already finishing.
        if (!this.isFinishing()) {
            showProgressDialog("校验中",getString(R.string.unbindMamboSN));
        }
        // Retrofit's enqueue delivers callbacks on the main thread on Android, so the UI calls
        // inside the callbacks are allowed.
        RestClient.api().unbindDevice("unbind_device",
                type,
                deviceId,
                GOConstants.vcode).enqueue(new Callback<ReceiveData.UnbindDevice>() {
            @Override
            public void onResponse(Call<ReceiveData.UnbindDevice> call, Response<ReceiveData.UnbindDevice> response) {

                // The dialog is hidden before any check, so an empty reply also clears it; such a
                // reply shows no message and leaves the binding intact.
                hiddenProgressDialog();

                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    if(tempBindDeviceMode == EnumBindDeviceMode.Bind_LeXin) {
                        // The list read in initData can be null, so it is read from the file again
                        // before being emptied and written back.
                        if(pairDeviceList == null) {
                            pairDeviceList = FileUtil.readParcelableList(GOUnbindDeviceActivity.this,
                                    DEVICE_LIST, BleDevice.class.getClassLoader());
                        }
                        if (pairDeviceList != null) {
                            pairDeviceList.clear();
                            FileUtil.writeParcelableList(GOUnbindDeviceActivity.this, DEVICE_LIST, pairDeviceList);
                        }
                        //通知乐心手环不要在乱跑
                        Intent intent = new Intent(
                                "broadcast_action_close_lexin_sync_data");
                        // Sends a local broadcast with this action, so only receivers inside this
                        // app get it.
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(intent);
                    }else if(tempBindDeviceMode == EnumBindDeviceMode.Bind_LoveFit) {
                        // Clears the saved MAC, then sends two local broadcasts with different
                        // actions.
                        PreferencesManager.getInstance(mContext)
                                .setBindMovesDeviceMacAddress("");
                        Intent intent = new Intent(
                                "BROADCAST_ACTION_UNBIND_LOVEFIT_SERVICE");
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(intent);
                        Intent intent2 = new Intent(
                                "BROADCAST_ACTION_UNBIND_LOVEFIT_SERVICE2");
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(intent2);
                    } else if (tempBindDeviceMode == EnumBindDeviceMode.Fit_Band) {
                        // Clears the saved MAC and sends one local broadcast for this mode.
                        PreferencesManager.getInstance(mContext)
                                .setBindMovesDeviceMacAddress("");
                        Intent intent = new Intent(
                                "BROADCAST_ACTION_UNBIND_FITBAND_SERVICE");
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(intent);
                    }
                    // From here on the steps run for every mode: the phone becomes the step source
                    // again.
                    Preferences.getPreferences(mContext).putBoolean(
                            "useMobileStepCounter", true);

                    // GOMainActivity.initSersonStepCounter() chooses the fallback:
                    // Phone_Inner_Calc when it returns true, otherwise Phone_Standard. Both the
                    // previous-phone-mode and current-mode preferences get the same value.
                    if(GOMainActivity.initSersonStepCounter()){
                        PreferencesManager.getInstance(mContext)
                                .setPhoneBindModePre(EnumBindDeviceMode.Phone_Inner_Calc.value);
                        PreferencesManager.getInstance(GOUnbindDeviceActivity.this).setBindDeviceMode(EnumBindDeviceMode.Phone_Inner_Calc.value);
                        Preferences.getPreferences(GOUnbindDeviceActivity.this).putBoolean("useMobileStepCounter", true);
                    }else{
                        PreferencesManager.getInstance(mContext)
                                .setPhoneBindModePre(EnumBindDeviceMode.Phone_Standard.value);
                        PreferencesManager.getInstance(GOUnbindDeviceActivity.this).setBindDeviceMode(EnumBindDeviceMode.Phone_Standard.value);
                        Preferences.getPreferences(GOUnbindDeviceActivity.this).putBoolean("useMobileStepCounter", true);
                    }
                    // Today's stored steps are dropped and the sync time is reset to 0.
                    GoStepDataManager.getInstance().deleteCurrenDateData();
                    PreferencesManager.getInstance(mContext)
                            .setBindDeviceSyncTimeDevice(0L);
                    // setResult comes before finish() so the caller receives RESULT_OK_UNBIND; the
                    // toast, broadcast and analytics event after it still run, because finish()
                    // does not stop this method.
                    setResult(RESULT_OK_UNBIND);
                    finish();
                    showToast("设备删除成功");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("BROADCAST_ACTION_NET_UPDATE_WX_BIND"));
                    MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_UNBINDING_DEVICE");
                }else{
                    // A refusal from the server shows the server's message and leaves all local
                    // state unchanged.
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.UnbindDevice> call, Throwable t) {
                // A network failure likewise changes no local state.
                showToast("数据请求失败，请稍后重试");
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Never returns null: when FileUtil returns null, a new empty list is returned, so callers
     * only need to check its size.
     */
    public static List<BleDevice> getDeviceList(Context context) {
        List<BleDevice> lastDeviceList = FileUtil.readParcelableList(context, DEVICE_LIST,
                BleDevice.class.getClassLoader());
        if (lastDeviceList == null) {
            lastDeviceList = new ArrayList<>();
        }
        return lastDeviceList;
    }

    /**
     * Empties the stored paired list by writing an empty list back under DEVICE_LIST; it needs
     * only a Context, not an instance of this screen.
     */
    public static void unBindedDeviceList(Context context) {
        List<BleDevice> pairDeviceList = getDeviceList(context);
        if (pairDeviceList != null) {
            pairDeviceList.clear();
            FileUtil.writeParcelableList(context, DEVICE_LIST, pairDeviceList);
        }
    }


           /**
            * Dismisses any earlier dialog through hiddenProgressDialog, then opens an
            * indeterminate one that back can cancel but an outside touch cannot.
            */
           private void showProgressDialog(String title, String msg) {
                hiddenProgressDialog();
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(msg);
                } else {
                    progressDialog = ProgressDialog.show(this, title, msg, true);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
            }

    /**
     * 隐藏Dialog
     */
            private void hiddenProgressDialog() {
                // Can be called when no dialog exists; the field is set to null either way, so the
                // next show creates a new dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
}
