/*
 * Shows the user's current match as a stage-based virtual map in a WebView, surrounded by a native
 * header with rank, today's step progress and avatar. onCreate reads the cached match list from
 * preferences and takes the type and mid of its first entry. It then fills the header, configures
 * the WebView and loads the page, and registers a broadcast receiver. The page calls back through
 * the JsObject bridge: jsCallBeginNetReq starts a rank request whose response becomes three text
 * arguments to drawAllHeadIcon, and the other callbacks open profile, group or stage screens.
 * onDestroy clears the page stage, detaches the WebView and unregisters the receiver.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Loading;
import com.vellevan.ewalking.pro.MyDialog;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.StrokeTextView;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.model.virtualmapparam.VirtualBaseData;
import com.vellevan.ewalking.pro.model.virtualmapparam.VirtualMapMeData;
import com.vellevan.ewalking.pro.model.virtualmapparam.VirtualMapOthersData;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Also acts as the click listener for the two header images; see onClick.
 */
public class GOVirtualMapActivity extends GOBaseActivity implements View.OnClickListener {
    // 虚拟地图
    private ImageView virtual_map_back_img, virtual_map_menu_img;
    /**
     * Starts as "第 1 关" from levels and is rewritten as "第 N 站" whenever the page reports a stage
     * change.
     */
    private StrokeTextView virtual_map_title_tv;
    private TextView virtual_map_rank_tv, virtual_goal_pace_tv;
    private StrokeTextView virtual_my_pace_tv;
    private CircleImageView virtual_map_head_icon_iv;
    private TextView virtual_map_progress_tv, virtual_map_msg_tv;
    private Loading virtual_map_progressbar;
    private WebView mWebview;
    /**
     * Built in onCreate from the REST base URL plus the stored relative map path, then loaded once
     * by loadMapView.
     */
    private String url;
    private RelativeLayout mMapVirLayout;

    // HideTitle/Back
    public static String MAP_HIDE_TITLE = "MAP_HIDE_TITLE";
    /**
     * Extra key on the MAP_HIDE_TITLE broadcast; the value "1" makes the receiver open the match
     * ranking screen.
     */
    public static String MAP_START_RANK = "MAP_START_RANK";
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;

    // data
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>();
    /**
     * netMatchesRank appends one entry per other participant, and the list's toString is passed to
     * the page as the third drawAllHeadIcon argument.
     */
    private ArrayList<VirtualMapOthersData> strList = new ArrayList<VirtualMapOthersData>();
    /**
     * Parsed from the cached map base JSON each time the page asks for data.
     */
    private GOGodMapResponse mapBaseResponse;
    /**
     * Match id from the first cached match, sent with every rank request.
     */
    private int mid = 0;
    /**
     * Type code of the first cached match; 1 and 3 set isLichengMatch, while 2 and 4 hide the goal
     * text.
     */
    private int type = 0;
    private String strBaseCompete;
    private String strMe;
    /**
     * Decides whether totals and marker values come from pace and value or from day counts and
     * fenzi_value.
     */
    private boolean isLichengMatch; // true=里程比赛/ false=天数比赛
    /**
     * Replaced in onCreate by the cached list; index 0 supplies type, mid and the id sent to the
     * server.
     */
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<GOGodMapMatchResponse>();
    
    /**
     * Read only once, for the initial title.
     */
    private int levels = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_map);

        // data
        info = new Gson().fromJson(GOApp.getPreferenceManager().getMapMatchData(""), new TypeToken<ArrayList<GOGodMapMatchResponse>>() {}.getType());
        // The cache must hold at least one match, because index 0 is read here without a check.
        type = info.get(0).getType();
        // For example, type 3 gives a mileage match and type 2 a day-count match.
        isLichengMatch = (type == 1 || type == 3) ? true : false;
        mid = info.get(0).getMid();

        // Title Bar
        virtual_map_back_img = (ImageView) findViewById(R.id.virtual_map_back_img);
        virtual_map_menu_img = (ImageView) findViewById(R.id.virtual_map_menu_img);
        virtual_map_title_tv = (StrokeTextView) findViewById(R.id.virtual_map_title_tv);
        virtual_map_title_tv.setText("第 " + levels + " 关");

        // Menu Bar
        virtual_map_rank_tv = (TextView) findViewById(R.id.virtual_map_rank_tv);
        virtual_goal_pace_tv = (TextView) findViewById(R.id.virtual_goal_pace_tv);
        // Day-count types show only the daily progress and hide the "达标" goal line.
        if (type == 2 || type == 4) {
            virtual_goal_pace_tv.setVisibility(View.GONE);
        } else {
            virtual_goal_pace_tv.setVisibility(View.VISIBLE);
        }
        virtual_my_pace_tv = (StrokeTextView) findViewById(R.id.virtual_my_pace_tv);
        virtual_map_head_icon_iv = (CircleImageView) findViewById(R.id.virtual_map_head_icon_iv);
        // Without an icon URL a bundled drawable is chosen by sex (0 picks the girl image);
        // otherwise the remote icon loads through the sex-specific helper.
        if (TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
            if (GOConstants.userInfo.getSex() == 0) {
                virtual_map_head_icon_iv.setImageResource(R.drawable.icon_girl);
            } else {
                virtual_map_head_icon_iv.setImageResource(R.drawable.icon_boy);
            }
        } else {
            if (GOConstants.userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), virtual_map_head_icon_iv);
            } else {
                SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), virtual_map_head_icon_iv);
            }
        }

        // Progress Bar
        virtual_map_progressbar = (Loading) findViewById(R.id.virtual_map_progressbar);

        // Offset 0 selects today's date, so this is today's step total.
        int userPace = GoStepDataManager.getInstance().getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(0));
        int matchPaceDay = GOApp.getPreferenceManager().getMatchPaceDay(36000);
        int matchPaceAll = GOApp.getPreferenceManager().getMatchPaceAll(6000);

        LogUtil.e("进度值", "===" + userPace);
        LogUtil.e("进度值", "===" + matchPaceDay);
        LogUtil.e("进度值", "===" + matchPaceAll);

        // 初始化进度值
        virtual_goal_pace_tv.setText("达标:" + matchPaceAll);
        // Clamps progress to the daily goal, so the text and bar never exceed 100%; with 12000
        // steps and a goal of 10000 the text reads "10000/10000".
        if (userPace > matchPaceDay) {
            userPace = matchPaceDay;
        }
        virtual_my_pace_tv.setText("" + userPace + "/" + matchPaceDay);
        virtual_map_progressbar.setYouProcress(userPace, matchPaceDay);

        // Click event
        virtual_map_back_img.setOnClickListener(this);
        virtual_map_menu_img.setOnClickListener(this);

        /* Webview */
        mWebview = (WebView) this.findViewById(R.id.compete_map_webview);
        mMapVirLayout = (RelativeLayout) findViewById(R.id.map_vir_layout);
        // The result is base URL, then "/", then the stored path.
        url = RestClient.getAbsoluteUrl() + "/" + GOApp.getPreferenceManager().getMapVirtualUrl("");
        // Settings must come first so that JavaScript and the clients are active before
        // loadMapView issues the first load.
        initWebViewSetting();
        loadMapView();

        // Register Broadcast
        registerMyReceiver();
    }

    /**
     * Register Broadcast
     */
    private void registerMyReceiver() {
        // Only the MAP_HIDE_TITLE action is matched.
        intentFilter = new IntentFilter(MAP_HIDE_TITLE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Hides the back button and title; onResume makes them visible again.
                if (intent.getAction().equals(MAP_HIDE_TITLE)) {
                    virtual_map_back_img.setVisibility(View.INVISIBLE);
                    virtual_map_title_tv.setVisibility(View.INVISIBLE);
                    // Without a rank extra the broadcast only hides the header, and values other
                    // than "1" do nothing more.
                    if (intent.getStringExtra(MAP_START_RANK) == null) {
                        return;
                    }
                    if (intent.getStringExtra(MAP_START_RANK).equals("1")) {
                        Intent intentRank = new Intent(GOVirtualMapActivity.this, GOMapMatchesActivity.class);
                        startActivity(intentRank);
                    }
                }
            }
        };
        // Registered on this activity, so onDestroy must unregister it before the activity goes
        // away.
        this.registerReceiver(receiver, intentFilter);
    }

    /**
     * JS call Java ,Java call JS
     */
    class JsObject {
        // Called by the page to start the data request.
        @JavascriptInterface
        public void jsCallBeginNetReq() {
            // WebView bridge methods run on a background thread, and sendDataToHtml touches views
            // and the WebView, so the work is posted to the UI thread.
            GOVirtualMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // sendDataToHtml, please your code put in the
                    // runOnUiThread.
                    sendDataToHtml();
                }
            });
            LogUtil.ee("alex", "jsCallBeginNetReq()....");
        }

        // click HeadIcon
        @JavascriptInterface
        public void jsClickHeadIcon(String ids) {
            GOVirtualMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Collects the rank-list entries matching the tapped marker ids, for the group
                    // screen.
                    ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> myArrayList =
                            new ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>();
                    // Judge whether there are "," in the string. 
                    if (ids.contains(",")) {
                        // An id string such as "12,34" yields ["12","34"]. The outer loop walks
                        // list, so the group keeps rank-list order, and an id repeated in the
                        // string adds its entry twice. A non-numeric id throws
                        // NumberFormatException.
                        String[] idArray = ids.split(",");
                        for (int i = 0; i < list.size(); i++) {
                            for (String id : idArray) {
                                if (list.get(i).getUser_id() == Integer.parseInt(id)) {
                                    myArrayList.add(list.get(i));
                                }
                            }
                        }
                    
                        // Before the first successful rank response list is empty, so the group
                        // screen receives an empty list.
                        Intent intent = new Intent(GOVirtualMapActivity.this, GOMapGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LIST", myArrayList);
                        intent.putExtras(bundle);

                        LogUtil.e("点击Marker", "==小组过去=" + myArrayList.toString());
                        GOVirtualMapActivity.this.startActivity(intent);
                    } else {
                        // A single id opens that user's dynamic page, passed as an int under
                        // "SEEUID".
                        Intent intent = new Intent(GOVirtualMapActivity.this, GOMyDynamicActivity.class);
                        intent.putExtra("SEEUID", Integer.parseInt(ids));
                        GOVirtualMapActivity.this.startActivity(intent);
                    }
                }
            });
            LogUtil.ee("alex", "jsClickHeadIcon()...." + ids);
        }

        // click level, show its info dialog
        @JavascriptInterface
        public void jsClickLevel(String name, String index, String levelurl) {
            GOVirtualMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the level URL is passed on, and it is shown in the stage info dialog.
                    showCheckPointInfoDialog(levelurl);
                }
            });
            LogUtil.ee("alex", "jsClickLevel()...." + levelurl);
        }

        // Judge whether the current level is the last level.
        // if yes, will show dialog.
        @JavascriptInterface
        public void jsAnmiToOneLevel(String name, final String index, final String url, final String isLastLevel) {
            GOVirtualMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page sends a zero-based index, so "2" shows "第 3 站".
                    int level = Integer.parseInt(index)+1;
                    virtual_map_title_tv.setText("第 " + level + " 站");
                    // Only the value "1" opens the stage dialog; a non-numeric flag throws
                    // NumberFormatException on the UI thread.
                    if (Integer.parseInt(isLastLevel) == 1) {
                        showCheckPointDialog(name, index, url);
                    }
                }
            });
            LogUtil.ee("alex", "jsAnmiToOneLevel()...." + name + " " + index + " " + url);
        }

        // save HeadIcon number
        @JavascriptInterface
        public void jsSaveHeadIconNumber(String number, String extra) {
            // Stored as given; netMatchesRank reads it back, with "0" as default, and returns it
            // to the page as the cached head number.
            final String numberStr = number;

            GOVirtualMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GOApp.getPreferenceManager().setHeadIconNumber(numberStr);
                }
            });

            LogUtil.ee("alex", "jsSaveHeadIconNumber()...." + number);
        }

        // JS End ====================================================================
    }


    /**
     * Registers the bridge before loading, so page scripts can reach it as jsObj from their first
     * run.
     */
    @JavascriptInterface
    private void loadMapView() {
        // Webview JS Interface Method
        mWebview.addJavascriptInterface(new JsObject(), "jsObj");
        // 加载url
        mWebview.loadUrl(url);
    }

    /**
     * sendDataToHtml
     */
    private void sendDataToHtml() {
        // Re-read on every page request, so the latest cached base data is used.
        mapBaseResponse = new Gson().fromJson(GOApp.getPreferenceManager().getMapBaseData(""), GOGodMapResponse.class);

        // All drawing data comes from this request's response; nothing is sent to the page without
        // it.
        netMatchesRank();
    }

    private void netMatchesRank() {
        // With no connection only a toast is shown, and the page gets no drawAllHeadIcon call.
        if (!Device.hasInternet(this.getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // Asks for "rank_data" of match mid, with 1 and the first cached match's id, authenticated
        // by the global vcode.
        Call<ReceiveData.GOGodMapDataResponse> call =
                RestClient.api().mapMatchRank("rank_data", mid, 1, info.get(0).getId(), GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> arg0, Response<ReceiveData.GOGodMapDataResponse> response) {
                // A missing body, or an unsuccessful one, ends the handler without touching the UI
                // or the page.
                if (null == response || response.body() == null) {
                    return;
                }

                if (response.body().isSuccess()) {
                    // 缓存总里程和总天数以及当前进度天数
                    GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                    GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                    GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());

                    // MyRank
                    virtual_map_rank_tv.setText("" + response.body().info.getMe().getRank());

                    // HeadIcon Number
                    int headIconNumber = Integer.parseInt(GOApp.getPreferenceManager().getHeadIconNumber("0"));

                    // VirtualMapBase Data
                    int totalStep = 0;
                    // Exactly one of totalStep and totalDay is filled below; the other is sent as
                    // 0.
                    int totalDay = 0;
                    int matchtype = 0;

                    // Mileage gives matchtype 0 and totalStep from total_pace; days gives
                    // matchtype 1 and totalDay from total_day.
                    if (isLichengMatch) {
                        matchtype = 0;
                        totalStep = response.body().info.getMe().getTotal_pace();
                    } else {
                        matchtype = 1;
                        totalDay = response.body().info.getMe().getTotal_day();
                    }

                    VirtualBaseData baseCompete = new VirtualBaseData();
                    baseCompete.setMaptype(0); // 0=虚拟/1=真实
                    baseCompete.setType(matchtype); // 0=里程/1=天数
                    baseCompete.setTotalDay(totalDay);
                    baseCompete.setTotalStep(totalStep);
                    baseCompete.setCacheHeadNumber(headIconNumber);
                    // The toString output is spliced straight into JavaScript source, so it must
                    // be a valid JS expression.
                    strBaseCompete = baseCompete.toString();
                    LogUtil.e("虚拟地图", "==基础=" + strBaseCompete);

                    // VirtualMapMine Data
                    // value分子大小
                    float myValue = 0;
                    // In mileage matches value arrives as a string and is parsed, so non-numeric
                    // text throws NumberFormatException; day matches use the numeric fenzi_value.
                    if (isLichengMatch) {
                        myValue = Float.parseFloat(response.body().info.getMe().getValue());
                    } else {
                        myValue = response.body().info.getMe().getFenzi_value();
                    }

                    VirtualMapMeData myCompete = new VirtualMapMeData();
                    String myName = GOConstants.userInfo.getName();
                    // The marker label is one character: "alex" becomes "A" and "王五" becomes "王".
                    // An empty name throws at charAt(0).
                    if (Character.isLetter(myName.charAt(0))) {
                        myName = myName.toUpperCase(); // 转换为大写
                    }
                    myName = myName.substring(0, 1); // 截取第一个字符
                    // The global uid string must parse as an int; the same value filters the user
                    // out of the others list below.
                    myCompete.setId(Integer.parseInt(GOConstants.uid));
                    myCompete.setName(myName);
                    myCompete.setValue(myValue);
                    myCompete.setIcon(SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()));
                    strMe = myCompete.toString();
                    LogUtil.e("虚拟地图", "==我=" + strMe);

                    // VirtualMapOthers Data
                    list = response.body().info.getList();

                    // 去除list中自己的数据
                    for (int i = 0; i < list.size(); i++) {
                        // Skips the user's own row by id, so the user appears only once, as the
                        // "me" argument.
                        if (list.get(i).getUser_id() != Integer.parseInt(GOConstants.uid)) {
                            float othersValue = 0;
                            if (isLichengMatch) {
                                othersValue = Float.parseFloat(list.get(i).getValue());
                            } else {
                                othersValue = list.get(i).getFenzi_value();
                            }

                            VirtualMapOthersData othersCompete = new VirtualMapOthersData();
                            String othersName = list.get(i).getName();
                            // Others' labels use the same rule: an uppercased first letter, or the
                            // first character as is.
                            if (Character.isLetter(othersName.charAt(0))) {
                                othersName = othersName.toUpperCase(); // 转换为大写
                            }
                            othersName = othersName.substring(0, 1); // 截取第一个字符
                            othersCompete.setId(list.get(i).getUser_id());
                            othersCompete.setName(othersName);
                            othersCompete.setValue(othersValue);
                            othersCompete.setIcon(SpecialUtil.getAbsoIconURL(list.get(i).getIcon()));
                            strList.add(othersCompete);
                        }
                    }

                    // The call that follows has the form drawAllHeadIcon(base, me, [others]);
                    // ArrayList.toString writes "[a, b]", which reads as a JS array when each
                    // element's toString is a literal.
                    LogUtil.e("虚拟地图", "==其他人=" + strList.toString());

                    // Send Data To Html
                    mWebview.loadUrl("javascript:drawAllHeadIcon(" + strBaseCompete + "," + strMe + ","
                            + strList.toString() + ")");
                }
            }

            // Failures are dropped without a message, so the map stays without markers until the
            // page asks again.
            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> arg0, Throwable arg1) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Back closes the map; menu opens GOMapMenuActivity with IS_VIRTUAL set to 1.
        switch (v.getId()) {
            case R.id.virtual_map_back_img:
                finish();
                break;

            case R.id.virtual_map_menu_img:
                Intent intent = new Intent(GOVirtualMapActivity.this, GOMapMenuActivity.class);
                intent.putExtra("IS_VIRTUAL", 1);
                startActivity(intent);
                break;

            default:
                break;
        }

    }


    /**
     * 显示地图进度弹窗
     * 
     * @param name 关卡名称
     * @param index 第几关
     * @param url 关卡url
     */
    public void showCheckPointDialog(String name, final String index, final String url) {
        // The dialog is shown from a runnable posted by a bridge call that may land after the
        // activity is gone, and a dialog cannot be attached to a destroyed activity.
        if(isDestroyed){
            return ;
        }
        
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_checkpoint, null);
        final MyDialog dialog = new MyDialog(this, 0, 0, view, R.style.dialog);

        TextView levelTv = (TextView) view.findViewById(R.id.level_tv);
        TextView levelnameTv = (TextView) view.findViewById(R.id.level_name_tv);
        // Converts the zero-based index to a one-based stage number, as in jsAnmiToOneLevel.
        levelTv.setText("第 " + (Integer.parseInt(index) + 1) + " 站");
        levelnameTv.setText(name);
        Button btn = (Button) view.findViewById(R.id.go_forward_btn);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before opening the info dialog, so only one dialog is on screen at a
                // time.
                dialog.dismiss();
                showCheckPointInfoDialog(url);
            }
        });
    }

    /**
     * 关卡弹出框
     * 
     * @param url
     */
    public void showCheckPointInfoDialog(String url) {
        // Used both from the stage-dialog button and directly by jsClickLevel.
        View view = LayoutInflater.from(this).inflate(R.layout.map_marker_infowindow, null);
        final MyDialog dialog = new MyDialog(this, 0, 0, view, R.style.dialog);
        Button btn = (Button) view.findViewById(R.id.commit_btn);
        // This inner WebView keeps default settings, so none of the main map's JavaScript or cache
        // setup applies to it.
        WebView checkPointWeb = (WebView) view.findViewById(R.id.check_point_web);
        // A color of 0 is fully transparent, so the dialog layout shows behind the page.
        checkPointWeb.setBackgroundColor(0);
        LogUtil.e("URL", "===" + url);
        checkPointWeb.loadUrl(url);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    // WebSettings Start ===================================================
    /**
     * WebViewSetting
     */
    private void initWebViewSetting() {
        // Session cookies are cleared each time the screen is created, before any page load.
        CookieManager.getInstance().removeSessionCookie();
        // enable browser cache
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // refresh cache, once/day.
        String map_virtual_request_key = PreferencesManager.getInstance(this).getVirMapRequestDaySuccess(null);
        // If the stored stamp is absent or differs from TimeUtil.getTime6(), the HTTP cache is
        // cleared and the new stamp saved, so at most one clear happens per stamp value.
        if (!TimeUtil.getTime6().equals(map_virtual_request_key)) {
            mWebview.clearCache(true);
            PreferencesManager.getInstance(this).setVirMapRequestDaySuccess(TimeUtil.getTime6());
        }

        // 设置滚动条
        mWebview.setHorizontalScrollBarEnabled(true);
        // 启用JS
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 允许读取文件
        mWebview.getSettings().setAllowFileAccess(true);
        // 让WebView给我们自己处理网页
        mWebview.setWebViewClient(new WebViewClient());
        // 设置WebView有的Chrome功能，不设置的话，网页中的一些提示框都不会出现
        mWebview.setWebChromeClient(new WebChromeClient() {
            // Only delegates to the default; the title is not used.
            @Override
            // 可以获取网页的title
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                    long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
                        quotaUpdater);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Shows a toast for every progress step below 100, so one load can queue several
                // "加载中" toasts before "加载完成".
                if (newProgress == 100) {
                    showToast("加载完成");
                } else {
                    showToast("加载中.......");
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }
        });
    }

    // WebSettings End ===================================================


    @Override
    protected void onResume() {
        // Restores the header that a MAP_HIDE_TITLE broadcast hid, for example after returning
        // from the ranking screen.
        super.onResume();
        virtual_map_back_img.setVisibility(View.VISIBLE);
        virtual_map_title_tv.setVisibility(View.VISIBLE);
    }

    /**
     * clearStage is sent while the WebView is still attached, then the view is removed from its
     * layout and the receiver is released before the base teardown.
     */
    @Override
    protected void onDestroy() {
        // clear the map stage in the page
        mWebview.loadUrl("javascript:clearStage()");

        if (mWebview != null) {
            mMapVirLayout.removeView(mWebview);
        }

        unregisterReceiver(receiver);

        super.onDestroy();
    }

}
