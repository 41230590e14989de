/*
 * Runs an event check-in screen: it loads the event's sign-in info, shows it on a map and in two
 * tab fragments, and posts a sign-in when the device is close enough to the event. onCreate sets
 * up the title bar, map and tabs, reads the event bean from the intent and calls netSignInInfo.
 * That response fills the header texts, updates both fragments and marks the event location, and
 * when the user has not signed in it requests permission and starts location updates. Each
 * location fix is stored in mAmapLocation and mMyLatLng, which netSignIn later reads, and a
 * successful sign-in reloads the info. The MapView's lifecycle is forwarded from the activity's
 * own lifecycle methods.
 */
package com.vellevan.ewalking.pro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.TabEntity;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.network.RestClient;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOActionSignInLocationActivity extends GOBaseActivity {

    public static final String Tag = "GOActionSignInActivity";
    private CommonTabLayout mTabLayout;
    private ActionBean  mActionBean;
    /**
     * Set only by a successful location callback; netSignIn refuses to sign in while it is null or
     * its latitude is not positive.
     */
    private LatLng mMyLatLng; //当前位置上亮定位成功后回传的数据
    private UiSettings uiSettings;

    private MapView mMapView;
    private AMap aMap;
    /**
     * Non-null once any marker has been drawn; drawMarker uses it to decide whether to clear the
     * map first.
     */
    private MarkerOptions mMarkerOptions;
    /**
     * Last successful fix, set in the same callback as mMyLatLng; netSignIn sends its address with
     * the sign-in.
     */
    private AMapLocation mAmapLocation;

    private TextView tvCurrentTime;
    //地址
    private TextView tvSignAddress;

    /**
     * Both fragments are created with the activity, so they exist before the network response
     * calls their updateUi; mFragments holds them in tab order.
     */
    private GOActionSignInFragment mSingInFragment = new GOActionSignInFragment();
    private GOActionSignInCountFragment mSingInCountFragment = new GOActionSignInCountFragment();
    private GOSignInInfoBean mGOSignInInfoBean;

    /**
     * Null until location() constructs it; onDestroy releases it only when it exists.
     */
    public AMapLocationClient mLocationClient = null;

    private ArrayList<Fragment> mFragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_action_sign_in);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        setTitleTextView(getResources().getString(R.string.string_sign_in_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowTextView, R.string.string_sign_in_me_title);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GOActionSignInLocationActivity.this, GOActionSignInMeHistoryActivity.class));
            }
        });
        mMapView = (MapView) findViewById(R.id.map_sign_in);
        mTabLayout = (CommonTabLayout) findViewById(R.id.act_main_tl);
        tvCurrentTime = (TextView) findViewById(R.id.tv_sign_current_time);
        tvSignAddress = (TextView) findViewById(R.id.tv_sign_address);
        initMap(savedInstanceState);
        initTab();
        // The event bean must be read from the intent before netSignInInfo runs, since both
        // requests send its id.
        mActionBean = getIntent().getParcelableExtra(GOConstants.IntentKey.Intent_Key_Activity_Action_Bean);
        netSignInInfo();
    }

    private void netSignInInfo() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // The request sends the shared vcode and the event id; Retrofit delivers these callbacks
        // on the Android main thread, so views are set directly inside them.
        RestClient.api().actionSignInInfo(GOConstants.vcode, String.valueOf(mActionBean.getId())).enqueue(new Callback<GOSignInInfoBean>() {
            @Override
            public void onResponse(Call<GOSignInInfoBean> call, Response<GOSignInInfoBean> response) {
                if (response == null || response.body() == null) {
                    showToast("网络错误");
                } else {
                    mGOSignInInfoBean = response.body();
                    tvCurrentTime.setText(mGOSignInInfoBean.getDate_time());
                    tvSignAddress.setText(mGOSignInInfoBean.getAddress());
                    mSingInFragment.updateUi(mGOSignInInfoBean);
                    mSingInCountFragment.updateUi(mGOSignInInfoBean);
                    //展示
                    if(!TextUtils.isEmpty(mGOSignInInfoBean.getLatitude()) && !TextUtils.isEmpty(mGOSignInInfoBean.getLongitude())){
                        drawMarker(new LatLng(Double.parseDouble(mGOSignInInfoBean.getLatitude()), Double.parseDouble(mGOSignInInfoBean.getLongitude())));
                    }

                    //未签到，则定位
                    if(mGOSignInInfoBean.getSign_in() == 0){
                        startLocation();
                    }
                }
            }

            @Override
            public void onFailure(Call<GOSignInInfoBean> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }


    public void netSignIn(){
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // A latitude of zero or below is treated the same as no fix, and the dialog prompts the
        // user to turn on GPS.
        if (mMyLatLng == null || mMyLatLng.latitude <= 0) {
            showToast("请打开GPS,等待定位成功");
            Log.e("testme", "请打开GPS,等待定位成功");
            showOpenGpsDialog();
            return;
        }
        // The event centre comes from the intent bean's latitude and longitude strings;
        // calculateLineDistance returns meters, so with max_distance 500 a fix 620 m away is
        // rejected and one 480 m away goes on.
        final LatLng event = new LatLng(Double.parseDouble(mActionBean.getLatitude()), Double.parseDouble(mActionBean.getLongitude()));
        float distance = AMapUtils.calculateLineDistance(mMyLatLng, event);
        Log.e("testme", "距离判断：" + distance + " " +mActionBean.getMax_distance());
        if (distance > mActionBean.getMax_distance()) {
            showToast("距离较远，请靠近中心位置");
            return;
        }
        showAnimationProgressBar();
        // Longitude is sent before latitude, both turned into strings from the last fix; the
        // address comes from mAmapLocation, which is set together with mMyLatLng.
        RestClient.api().signIn(GOConstants.vcode, String.valueOf(mActionBean.getId()), mAmapLocation.getAddress(), String.valueOf(mMyLatLng.longitude), String.valueOf(mMyLatLng.latitude)).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {

                dismissAnimationProgressBar();
                // A failed body that carries a message shows that message; a missing body only
                // hides the progress bar.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    if (response != null && response.body() != null) {
                        showToast("" + response.body().getMsg());
                    }
                } else {
                    showToast("签到成功");
                    // Reloading refreshes the header and both fragments with the signed-in state.
                    netSignInInfo();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("网络错误");
            }
        });
    }

    private void drawMarker(LatLng latlng) {
        // aMap.clear removes every overlay, so at most one marker drawn here stays on the map: a
        // location fix replaces the event marker, and each later fix replaces the previous one.
        if (mMarkerOptions != null) {
            aMap.clear();
        }
        mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(latlng);
        aMap.addMarker(mMarkerOptions);
        // Only the map centre moves; the zoom stays at the level fixed in initMap.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
    }

    private void initTab() {
        ArrayList<CustomTabEntity> actiontabEntities = new ArrayList<>();
        // The titles and both icon arrays are read by the same index, and their order must match
        // mFragments, since the selected tab position indexes that list.
        String[] mTitles = new String[]{"签到", "统计"};
        int[] mIconUnselectIds = {
                R.drawable.tab_sign_default, R.drawable.tab_sign_count_default};
        int[] mIconSelectIds = {
                R.drawable.tab_sign_selected, R.drawable.tab_sign_count_selected};
        mFragments.add(mSingInFragment);
        mFragments.add(mSingInCountFragment);
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            actiontabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout.setTabData(actiontabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(R.id.sign_content, mFragments.get(position));
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The first tab is shown without a selection event, so the sign-in fragment is added
        // before any network response arrives.
        showFragment(R.id.sign_content, mFragments.get(0));
    }


    private void initMap(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used; the other
        // lifecycle calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        // Equal min and max values lock the zoom at level 12.
        aMap.setMaxZoomLevel(12);
        aMap.setMinZoomLevel(12);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.e(Tag, "onMapLoaded()...");
            }
        });
    }

    private void startLocation() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Location starts whether or not GPS is on; with GPS off the user also gets a
                // toast and the open-GPS dialog, and a denied permission starts nothing.
                if (aBoolean) {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled) {
                        location();
                    } else {
                        showToast("请打开GPS");
                        location();
                        showOpenGpsDialog();
                    }
                } else {
                    showToast("请允许定位授权并打开GPS");
                }
            }
        });
    }

    private void location() {
        try {
            // If construction throws, location is not started, since mLocationClient stays null.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, PreferencesManager.getInstance(this).getGoPrivateArgeementRead(PreferencesManager.Go_Private_Agreement_Read));
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    // Error code 0 means success; only successful fixes update the stored position
                    // and marker, while failures keep the previous fix and show the SDK's error
                    // text.
                    if (aMapLocation.getErrorCode() == 0) {
                        Log.e(Tag, "location success = " + aMapLocation.getAddress());
                        mAmapLocation = aMapLocation;
                        mMyLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        drawMarker(mMyLatLng);
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                        showToast("定位失败" + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Fixes repeat every 1000 ms until the client is destroyed in onDestroy, each one moving
        // the marker; network requests made by the client time out after 20000 ms.
        option.setInterval(1000);
        option.setHttpTimeOut(20000);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    private void showFragment(int containerRes, Fragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every known fragment is hidden first, so only the target is visible afterwards; adding
        // it only when it is not yet added keeps it from being added to the container twice, and
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        if (mFragments != null) {
            for (Fragment f : mFragments) {
                transaction.hide(f);
            }
        }
        if (showFragment.isAdded()) {
            transaction.show(showFragment).commitAllowingStateLoss();
        } else {
            transaction.add(containerRes, showFragment).show(showFragment).commitAllowingStateLoss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released here too, which stops the repeating updates.
        mMapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Passes the bundle on so the MapView can save its own state.
        mMapView.onSaveInstanceState(outState);
    }


}
