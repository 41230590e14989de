/*
 * Shows one match's progress on an AMap map: a dotted route through the level points, one marker
 * per level, the user's own marker, and markers for other participants. Participants who share a
 * position are merged into one group marker. onCreate reads the MID, ID and TYPE extras, fills the
 * step header and registers a broadcast receiver. aboutMap and initBasicView then draw the base
 * route and load the user's last cached "me" data from the ME_MAP_DATA file. Once the map has
 * loaded, netMatchesRank fetches the ranking and compares the user's value with that cached copy.
 * It either places the user's marker directly, or builds a path and animates the marker along it
 * on a background thread, which posts codes 0 to 3 to the main-thread handler to redraw level
 * markers, the title and dialogs.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Loading;
import com.vellevan.ewalking.pro.MyDialog;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.StrokeTextView;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MapCalculateUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.WebViewUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.ScrollWebView;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

/*****************************************************
 * 静态地图
 *
 */
public class GOStaticMapNewActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Per-step move length, in degrees, for the animation. moveLooper sets it before each segment
     * and getXMoveDistance reads it. Because it is static and mutable, every instance of this
     * activity shares it. For example, a 60000 m segment gives 60000 / 3 / 2000000 = 0.01 degrees
     * per step.
     */
    private static double DISTANCE = 0.0001;
    /**
     * Milliseconds the animation thread sleeps between two marker positions.
     */
    private static final int TIME_INTERVAL = 50;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Options for the animated path polyline built in setMyLine; the resulting polyline's points
     * are what moveLooper walks through.
     */
    private PolylineOptions options;
    /**
     * markerOptions places hidden markers on the path points, and markerOptions2 builds the user's
     * own marker. baseMarkerOptions carries the position of the level marker that the handler must
     * find and replace.
     */
    private MarkerOptions markerOptions, markerOptions2, baseMarkerOptions;
    /**
     * Animation path: the cached position first, then every level point passed since then, then
     * the current position from the server.
     */
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private PolylineOptions baseOptions;
    private Polyline polyline;
    /**
     * Level points in the order of getLevelInfo, each built as LatLng(y, x), so an index here is
     * also an index into getLevelInfo.
     */
    private ArrayList<LatLng> baseLatLngList = new ArrayList<>();
    /**
     * Animation thread started by moveLooper; it is held so onDestroy can interrupt it.
     */
    private Thread thread;

    private ImageView map_back_img, map_menu_img;
    private android.widget.ImageView add_btn, cut_down_btn;
    private StrokeTextView my_pace_tv, map_title_tv;
    private android.widget.TextView map_rank_tv;
    private android.widget.TextView goal_pace_tv;
    private com.vellevan.ewalking.pro.widget.CircleImageView map_head_icon_iv;
    private Loading map_progressbar;
    private android.widget.TextView map_msg_tv;

    private UiSettings uiSettings;
    /**
     * Fallback zoom values; initBasicView replaces all three with the values from the level
     * response.
     */
    private int map_zoom = 14, zoom_max = 16, zoom_min = 12;
    private Marker myMoveMarker;
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, which
     * lets the animation thread hand UI work back to it. Codes 0 and 3 replace the level marker at
     * baseMarkerOptions' position with a reached marker or an end marker. Code 1 opens the
     * checkpoint dialog, and code 2 refreshes the station title.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The on-screen marker list is re-read for every message, so markers added since the
            // last message are included.
            markers = aMap.getMapScreenMarkers();
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < markers.size(); i++) {
                        // The user's own marker is excluded by id because it can stand on the same
                        // point as a level marker. The break removes only the first marker found
                        // at that position.
                        if (!markers.get(i).getId().equals(myMapId) && markers.get(i).getPosition().equals(baseMarkerOptions.getPosition())) {
                            markers.get(i).remove();
                            break;
                        }
                    }
                    setLevelBackground();
                    break;
                case 1:
                    showCheckPointDialog();
                    break;
                case 2:
                    // levels holds a zero-based index into baseLatLngList here, so the title shows
                    // index + 1; for example, index 2 shows station 3.
                    map_title_tv.setText("第 " + (levels + 1) + " 站");
                    break;
                case 3:
                    for (int i = 0; i < markers.size(); i++) {
                        if (!markers.get(i).getId().equals(myMapId) && markers.get(i).getPosition().equals(baseMarkerOptions.getPosition())) {
                            markers.get(i).remove();
                            break;
                        }
                    }
                    setLastLeveBackground();

                    break;
            }
        }
    };
    /**
     * Snapshot of on-screen markers, refreshed by the handler.
     */
    private List<Marker> markers;
    /**
     * Id of the user's own marker, set at the end of setMyData; the click listener and the handler
     * compare marker ids against it.
     */
    private String myMapId;
    /**
     * Positions of single-participant markers, used only to match a clicked marker back to an
     * entry of list.
     */
    private ArrayList<MarkerOptions> one = new ArrayList<>();
    /**
     * Ids of single-participant markers, added by drawMarkerOnMap with type 2.
     */
    private ArrayList<String> singleId = new ArrayList<>();
    /**
     * Ids of group markers, added by drawMarkerOnMap with type 1.
     */
    private ArrayList<String> groupId = new ArrayList<>();
    /**
     * Ids of level markers, added by setLevelMarker; a click on one opens that level's
     * description.
     */
    private ArrayList<String> levelId = new ArrayList<>();
    /**
     * Positions of group markers. Index i here lines up with index i of groupList because both are
     * appended together.
     */
    private ArrayList<MarkerOptions> muti = new ArrayList<>();
    /**
     * Ranking entries from the last successful response, used to find which user a single marker
     * belongs to.
     */
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<>();
    /**
     * Participant lists, one per group marker, in the same order as muti; a group click passes the
     * matching list to GOMapGroupActivity.
     */
    private ArrayList<ArrayList> groupList = new ArrayList<>();
    private GOGodMapResponse mapBaseResponse;
    private int level_index = 0;
    private int levels = 1;
    private BroadcastReceiver receiver;
    /**
     * Participants bucketed by the position index that getPosition or getDbPosition returns. Keys
     * 0 to numbers are pre-filled with empty lists, so only those indexes can be added to.
     */
    private HashMap<Integer, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>> dataMap = new HashMap<>();
    /**
     * Intent extra TYPE. Types 1 and 3 use getValue with getMyLatLng and getNowLevel, every other
     * type uses getFenzi_value with the Db variants, and types 3 and 4 show company icons.
     */
    private int type = 0;
    private int mid = 0;
    private int id = 0;
    // 地图之二使用
    public static int isMap2 = 0;
    /**
     * MAP_HIDE_TITLE and MAP_START_MENU are the two actions the receiver listens for.
     * MAP_START_RANK is read only as an extra of the hide-title broadcast.
     */
    public static String MAP_HIDE_TITLE = "MAP_HIDE_TITLE";   //隐藏返回和title
    public static String MAP_START_RANK = "MAP_START_RANK";   //跳转排行榜页面
    public static String MAP_START_MENU = "MAP_START_MENU";  //开始地图菜单
    private IntentFilter intentFilter;
    //缓存数据使用
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData;
    /**
     * Cached "me" data for each match, keyed by mid as a string and read from the ME_MAP_DATA
     * file.
     */
    private Map<String, GOGodMapDetailResponse.GOGodMapMeResponse> meMap;
    /**
     * Cached "me" data for this match, or null when none was stored; netMatchesRank compares the
     * server value against it.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse response1 = null;
    /**
     * Cleared when the server value equals the cached one, so an unchanged value is not written
     * back.
     */
    private boolean needStorage = true;


    /**
     * Reads the extras (each defaulting to 0), fills the header and head icon, and wires the click
     * listeners before setting up the map. The receiver is registered here and unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gogod_map);

        mid = getIntent().getIntExtra("MID", 0);
        id = getIntent().getIntExtra("ID", 0);
        type = getIntent().getIntExtra("TYPE", 0);
        map_back_img = (ImageView) findViewById(R.id.map_back_img);
        map_menu_img = (ImageView) findViewById(R.id.map_menu_img);
        map_menu_img.setImageResource(R.drawable.img_map_rank2);
        map_title_tv = (StrokeTextView) findViewById(R.id.map_title_tv);
        map_rank_tv = (TextView) findViewById(R.id.map_rank_tv);
        goal_pace_tv = (TextView) findViewById(R.id.goal_pace_tv);
        if (type == 2 || type == 4) {
            goal_pace_tv.setVisibility(View.GONE);
        } else {
            goal_pace_tv.setVisibility(View.GONE);
        }
        my_pace_tv = (StrokeTextView) findViewById(R.id.my_pace_tv);
        map_progressbar = (Loading) findViewById(R.id.map_progressbar);
        // Today's step total; offset 0 selects the current day.
        int mapNowDayPace = GoStepDataManager.getInstance().getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(0));
        // Daily goal, defaulting to 10000 * 3600 / 1000 = 36000 when no preference is set.
        int mapTotalPace = GOApp.getPreferenceManager().getMatchPaceDay(10000 * 3600 / 1000);
        int mapTotalDay = GOApp.getPreferenceManager().getMatchPaceAll(6000);
        LogUtil.e("进度值", "===" + mapNowDayPace);
        LogUtil.e("进度值", "===" + mapTotalPace);
        LogUtil.e("进度值", "===" + mapTotalDay);
        goal_pace_tv.setText("达标:" + mapTotalDay);
        // Clamps the shown value so the text and progress bar never pass the goal; for example,
        // 40000 steps against 36000 shows 36000/36000.
        if (mapNowDayPace > mapTotalPace) {
            mapNowDayPace = mapTotalPace;
        }
        my_pace_tv.setText(mapNowDayPace + "/" + mapTotalPace);
        map_progressbar.setYouProcress(mapNowDayPace, mapTotalPace);
        map_msg_tv = (TextView) findViewById(R.id.map_msg_tv);
        add_btn = (ImageView) findViewById(R.id.add_btn);
        cut_down_btn = (ImageView) findViewById(R.id.cut_down_btn);
        map_head_icon_iv = (CircleImageView) findViewById(R.id.map_head_icon_iv);
        // Types 3 and 4 always show the company icon. Other types load the user's icon through the
        // sex-specific helper, or fall back to the built-in girl or boy drawable when the icon is
        // empty.
        if (type == 3 || type == 4) {
            map_head_icon_iv.setImageResource(R.drawable.icon_company);
        } else {
            if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
                if (GOConstants.userInfo.getSex() == 0) {
                    SpecialUtil.setGirlHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_head_icon_iv);
                } else {
                    SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_head_icon_iv);
                }
            } else {
                if (GOConstants.userInfo.getSex() == 0) {
                    map_head_icon_iv.setImageResource(R.drawable.icon_girl);
                } else {
                    map_head_icon_iv.setImageResource(R.drawable.icon_boy);
                }
            }
        }

        map_back_img.setOnClickListener(this);
        map_menu_img.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        cut_down_btn.setOnClickListener(this);
        map_head_icon_iv.setOnClickListener(this);
        // 注册广播
        registerMyReceiver();
        // Runs after every header view is bound, because the map callbacks later write to
        // map_rank_tv and map_title_tv.
        aboutMap(savedInstanceState);
    }

    /**
     * Hiding the title hides the back button and title, which onResume shows again. When the
     * MAP_START_RANK extra is "1" it also opens the matches screen. The menu action opens the map
     * menu.
     */
    private void registerMyReceiver() {
        intentFilter = new IntentFilter(MAP_HIDE_TITLE);
        intentFilter.addAction(MAP_START_MENU);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(MAP_HIDE_TITLE)) {
                    map_back_img.setVisibility(View.INVISIBLE);
                    map_title_tv.setVisibility(View.INVISIBLE);
                    // Returns before equals is called when the extra is absent.
                    if (intent.getStringExtra(MAP_START_RANK) == null) return;
                    if (intent.getStringExtra(MAP_START_RANK).equals("1")) {
                        startActivity(new Intent(GOStaticMapNewActivity.this, GOMapMatchesActivity.class));
                    }
                } else if (intent.getAction().equals(MAP_START_MENU)) {
                    startActivity(new Intent(GOStaticMapNewActivity.this, GOMapMenuActivity.class));
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * MapView.onCreate must receive the saved state before getMap. The other lifecycle calls are
     * forwarded in onResume, onPause, onDestroy and onSaveInstanceState. Zoom gestures are off, so
     * zoom changes only through add_btn and cut_down_btn, which keeps map_zoom in step with the
     * camera.
     */
    private void aboutMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.god_map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        // 绘制基本View
        initBasicView();
        // Looks up a clicked marker's id in the id lists in order: own marker, single participant,
        // group, then level. Returning true in every case marks the click as consumed.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtil.e("点击Marker", "==marker.getId()=" + marker.getId());
                LogUtil.e("点击Marker", "==myMapId=" + myMapId);
                LogUtil.e("点击Marker", "==myMapId.equals(marker.getId())=" + marker.getId().equals(myMapId));
                // myMapId is only set after setMyData runs. Before the ranking response arrives,
                // no marker id matches it.
                if (marker.getId().equals(myMapId)) {
                    // For company types the own marker opens nothing.
                    if (type == 3 || type == 4) {
                        return true;
                    }
                    Intent intent = new Intent(GOStaticMapNewActivity.this, GOMyDynamicActivity.class);
                    intent.putExtra("SEEUID", GOConstants.uid);
                    intent.putExtra("IS_ME", 1);
                    startActivity(intent);
                } else {
                    // Matches the marker to an entry of one by position, then scans list for the
                    // entry whose computed position is the same. Matching is by position because
                    // entries skipped while bucketing are still present in list.
                    if (singleId.contains(marker.getId())) {
                        for (int i = 0; i < one.size(); i++) {
                            if (marker.getPosition().equals(one.get(i).getPosition())) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (type == 1 || type == 3) {
                                        if (one.get(i).getPosition().equals(MapCalculateUtil.getMyLatLng(Integer.parseInt(list.get(j).getValue())))) {
                                            LogUtil.e("点击Marker", "==个人=" + list.get(j).getValue());
                                            Intent intent = new Intent(GOStaticMapNewActivity.this, GOMyDynamicActivity.class);
                                            intent.putExtra("SEEUID", list.get(j).getUser_id());
                                            startActivity(intent);
                                            break;
                                        }
                                    } else {
                                        if (one.get(i).getPosition().equals(MapCalculateUtil.getMyDbLatLng((int) list.get(j).getFenzi_value()))) {
                                            LogUtil.e("点击Marker", "==个人=" + list.get(j).getFenzi_value());
                                            Intent intent = new Intent(GOStaticMapNewActivity.this, GOMyDynamicActivity.class);
                                            intent.putExtra("SEEUID", list.get(j).getUser_id());
                                            startActivity(intent);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (groupId.contains(marker.getId())) {
                        // The first entry of muti at the clicked position gives the index into
                        // groupList, whose participant list is passed to GOMapGroupActivity.
                        for (int i = 0; i < muti.size(); i++) {
                            LogUtil.e("点击Marker", "==小组列表=" + muti.get(i).getPosition());
                            if (marker.getPosition().equals(muti.get(i).getPosition())) {
                                Intent intent = new Intent(GOStaticMapNewActivity.this, GOMapGroupActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("LIST", groupList.get(i));
                                bundle.putInt("TYPE", type);
                                intent.putExtras(bundle);
                                LogUtil.e("点击Marker", "==小组过去=" + groupList.get(i).toString());
                                startActivity(intent);
                                break;
                            }
                        }
                    } else if (levelId.contains(marker.getId())) {
                        // The level index found by position also indexes getLevelInfo, so the
                        // description URL is base_image_url plus that level's desc_url.
                        for (int i = 0; i < baseLatLngList.size(); i++) {
                            if (marker.getPosition().equals(baseLatLngList.get(i))) {
                                LogUtil.e("点击Marker", "==关卡=" + baseLatLngList.get(i));
                                // 新建弹框 显示关卡内容
                                showCheckPointInfoDialog(mapBaseResponse.getBase_image_url() + mapBaseResponse.getLevelInfo().get(i).getDesc_url());
                                break;
                            }
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Ensures the level response for map_level_url is cached, then draws the dotted base route and
     * centers the camera on the first level. This needs getLevelInfo to contain at least one
     * level. It also loads the cached "me" data and defers the ranking request until the map has
     * loaded.
     */
    private void initBasicView() {
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            // 缓存没有 那就重新初始化缓存数据
            GOGdLevelCacheManager.getInstance().initData();
        }
        // Each level's y is used as latitude and x as longitude, both here and for baseLatLngList.
        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(GOConstants.map_level_url);
        // 根据基本信息 绘制基本信息线条 移动地图视角到正确的位置
        LatLng center = new LatLng(mapBaseResponse.getLevelInfo().get(0).getY(), mapBaseResponse.getLevelInfo().get(0).getX());
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, mapBaseResponse.getDefault_zoom());
        aMap.moveCamera(update);
        // The zoom buttons step from default_zoom and stop at zoom_min and zoom_max.
        map_zoom = mapBaseResponse.getDefault_zoom();
        zoom_max = mapBaseResponse.getZoom_max();
        zoom_min = mapBaseResponse.getZoom_min();
        baseOptions = new PolylineOptions();
        baseOptions.width(5);
        baseOptions.setDottedLine(true);
        baseLatLngList = new ArrayList<>();
        for (int i = 0; i < mapBaseResponse.getLevelInfo().size(); i++) {
            baseLatLngList.add(new LatLng(mapBaseResponse.getLevelInfo().get(i).getY(), mapBaseResponse.getLevelInfo().get(i).getX()));
        }
        baseOptions.addAll(baseLatLngList);
        aMap.addPolyline(baseOptions);
        baseMarkerOptions = new MarkerOptions();
        baseMarkerOptions.perspective(true);

        // If reading the cache throws, the file is deleted so the next launch starts without it,
        // and meMap stays null until replaced below.
        try {
            meMap = (Map<String, GOGodMapDetailResponse.GOGodMapMeResponse>) FileUtil.readParcelableMap(GOStaticMapNewActivity.this, "ME_MAP_DATA", getClassLoader());
        } catch (Exception e) {
            Log.e("test", "序列化异常" + e.getCause());
            FileUtil.deleteFile(GOStaticMapNewActivity.this, "ME_MAP_DATA");
            e.printStackTrace();
        }

        if (meMap == null)
            meMap = new HashMap<>();
        // The cache key is mid as text; for example, mid 12 gives "12".
        try {
            response1 = meMap.get(mid + "");
        } catch (NullPointerException e) {
            response1 = null;
        }
        // Placing markers and moving the camera waits until the map has loaded; each load event
        // issues one ranking request.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                netMatchesRank();
            }
        });


    }


    /****
     * 开始移动
     */
    private void setMyData(int nowData, boolean isMove) {
        // Centers the camera on the position for nowData, renders map_marker_me to a bitmap as the
        // user's marker, and stores its id in myMapId. The marker shows the head image when the
        // user has an icon, or the first letter of the name otherwise. Only setMyLine passes
        // isMove true, which starts moveLooper once the marker exists.
        if (type == 1 || type == 3) {
            // 聚焦
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(MapCalculateUtil.getMyLatLng(nowData)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(MapCalculateUtil.getMyDbLatLng(nowData)));
        }
        // 5.构建 MarkerOption，用于在地图上添加 Marker
        markerOptions2 = new MarkerOptions();
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOptions2.perspective(true);
        View personal_marker = View.inflate(this, R.layout.map_marker_me, null);

        TextView name_tv = (TextView) personal_marker.findViewById(R.id.personal_name_me_tv);
        SelectableRoundedImageView head = (SelectableRoundedImageView) personal_marker.findViewById(R.id.map_head_me);
        head.setCornerRadiiDP(50, 50, 50, 50);
        if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
            head.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);
            if (type == 3 || type == 4) {
                if (myNewData == null) {
                    SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(""), head);
                } else {
                    SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(myNewData.getIcon()), head);
                }
            } else {
                SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), head);
            }
            Bitmap bitmap = convertViewToBitmap(personal_marker);
            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

            if (type == 1 || type == 3) {
                markerOptions2.position(MapCalculateUtil.getMyLatLng(nowData));
            } else {
                markerOptions2.position(MapCalculateUtil.getMyDbLatLng(nowData));
            }
            myMoveMarker = aMap.addMarker(markerOptions2);
            myMoveMarker.setRotateAngle(0);
            if (isMove)
                moveLooper();
        } else {
            head.setVisibility(View.GONE);
            name_tv.setVisibility(View.VISIBLE);
            // Takes the first character and uppercases it when it is a letter; for example, "bob"
            // shows "B".
            String name = GOConstants.userInfo.getName().substring(0, 1);
            if (Character.isLetter((name.charAt(0))))
                name = name.toUpperCase();
            name_tv.setText(name);
            Bitmap bitmap = convertViewToBitmap(personal_marker);
            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            if (type == 1 || type == 3) {
                markerOptions2.position(MapCalculateUtil.getMyLatLng(nowData));
            } else {
                markerOptions2.position(MapCalculateUtil.getMyDbLatLng(nowData));
            }
            myMoveMarker = aMap.addMarker(markerOptions2);
            myMoveMarker.setRotateAngle(0);
            if (isMove)
                moveLooper();
        }
        // Recorded last so the click listener and the handler can tell the user's own marker apart
        // from level markers at the same point.
        myMapId = myMoveMarker.getId();
    }


    /**
     * Without a connection this only shows a toast, so only the dotted base route is drawn.
     * Retrofit delivers the callback on the main thread, where the response fills the rank and
     * title, draws the level markers, places or animates the user's marker, updates the cache and
     * draws the other participants.
     */
    private void netMatchesRank() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        Call<ReceiveData.GOGodMapDataResponse> call = RestClient.api().mapMatchRank("rank_data", mid, 1, id, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse> response) {
                // A null response or body leaves the map as initBasicView drew it.
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {

                        // Saves the user's total pace, total days and fenmu value to preferences.
                        GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                        GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                        GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                        myNewData = response.body().info.getMe();

                        // 追加目前进度 如果小于缓存的 按照缓存的来
                        map_rank_tv.setText(response.body().info.getMe().getRank() + "");
                        // 计算自身的当前关卡位置  与缓存对比一下
                        if (type != 1 && type != 3) {
                            // response1 is the cached value for this match, or null when nothing
                            // has been cached yet.
                            if (response1 == null) {
                                // With no cache the station comes straight from the server value.
                                levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());
                                map_title_tv.setText("第 " + levels + " 站");
                            } else {
                                // The title uses the smaller of the server and cached values. For
                                // example, cached 3000 and server 5000 gives the station for 3000;
                                // during the animation, handler code 2 then moves the title
                                // forward.
                                if (response.body().info.getMe().getFenzi_value() <= response1.getFenzi_value()) {
                                    levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());
                                } else {

                                    levels = MapCalculateUtil.getNowDbLevel((int) response1.getFenzi_value());
                                }
                                map_title_tv.setText("第 " + levels + " 站");
                            }
                        } else {
                            if (response1 == null) {
                                levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));
                                map_title_tv.setText("第 " + levels + " 站");
                            } else {
                                if (Integer.parseInt(response.body().info.getMe().getValue()) <= Integer.parseInt(response1.getValue())) {
                                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));
                                } else {
                                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getValue()));
                                }
                                map_title_tv.setText("第 " + levels + " 站");
                            }

                        }

                        // 于服务器对比一下 进行绘制
                        for (int i = 0; i < baseLatLngList.size(); i++) {


                            // Index 0 always gets the start image. For other indexes, an index
                            // below the current station counts as reached. The last index becomes
                            // the end marker (img_map_end if reached, img_map_end2 if not), and
                            // middle indexes get img_map_yes or img_map_no.
                            if (i == 0) {
                                // 绘制起点
                                View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);
                                ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);
                                map_level_img.setImageResource(R.drawable.img_map_start);
                                setLevelMarker(i, start_view, map_level_img);
                                continue;
                            }
                            if (type != 1 && type != 3) {
                                // Same smaller-of-two rule as the title. For example, if the
                                // station is 3, indexes 1 and 2 are drawn as reached and index 3
                                // onward as not reached.
                                if (i < MapCalculateUtil.getNowDbLevel(response1 == null ? ((int) response.body().info.getMe().getFenzi_value()) : (response.body().info.getMe().getFenzi_value() <= response1.getFenzi_value() ? (int) response.body().info.getMe().getFenzi_value() : (int) response1.getFenzi_value()))) {
                                    if (i == baseLatLngList.size() - 1) {
                                        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);

                                        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);

                                        // 绘制 终点 最后一关

                                        map_level_img.setImageResource(R.drawable.img_map_end);

                                        setLevelMarker(i, start_view, map_level_img);
                                        continue;
                                    }
                                    // 绘制正常
                                    View level_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_level, null);
                                    ImageView map_level_img = (ImageView) level_view.findViewById(R.id.map_level_img);
                                    map_level_img.setImageResource(R.drawable.img_map_yes);
                                    setLevelMarker(i, level_view, map_level_img);
                                } else {
                                    if (i == baseLatLngList.size() - 1) {
                                        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);

                                        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);

                                        // 绘制 终点 最后一关

                                        map_level_img.setImageResource(R.drawable.img_map_end2);

                                        setLevelMarker(i, start_view, map_level_img);
                                        continue;
                                    }
                                    // 绘制没到的地方
                                    View level_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_level, null);
                                    ImageView map_level_img = (ImageView) level_view.findViewById(R.id.map_level_img);
                                    map_level_img.setImageResource(R.drawable.img_map_no);
                                    setLevelMarker(i, level_view, map_level_img);
                                }

                            } else {
                                if (i < MapCalculateUtil.getNowLevel(response1 == null ? Integer.parseInt(response.body().info.getMe().getValue()) : (Integer.parseInt(response.body().info.getMe().getValue()) <= Integer.parseInt(response1.getValue()) ? Integer.parseInt(response.body().info.getMe().getValue()) : Integer.parseInt(response1.getValue())))) {
                                    if (i == baseLatLngList.size() - 1) {
                                        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);

                                        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);

                                        // 绘制 终点 最后一关

                                        map_level_img.setImageResource(R.drawable.img_map_end);

                                        setLevelMarker(i, start_view, map_level_img);
                                        continue;
                                    }
                                    // 绘制正常
                                    View level_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_level, null);
                                    ImageView map_level_img = (ImageView) level_view.findViewById(R.id.map_level_img);
                                    map_level_img.setImageResource(R.drawable.img_map_yes);
                                    setLevelMarker(i, level_view, map_level_img);
                                } else {
                                    if (i == baseLatLngList.size() - 1) {
                                        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);

                                        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);

                                        // 绘制 终点 最后一关

                                        map_level_img.setImageResource(R.drawable.img_map_end2);

                                        setLevelMarker(i, start_view, map_level_img);
                                        continue;
                                    }
                                    // 绘制没到的地方
                                    View level_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_level, null);
                                    ImageView map_level_img = (ImageView) level_view.findViewById(R.id.map_level_img);
                                    map_level_img.setImageResource(R.drawable.img_map_no);
                                    setLevelMarker(i, level_view, map_level_img);
                                }
                            }
                        }


                        // 移动个人
                        if (type != 1 && type != 3) {
                            // With no cache, a server value equal to the cached one, or a server
                            // value below it, the marker is placed directly at the server value.
                            // Only a larger server value animates.
                            if (response1 == null) {
                                setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                            } else {
                                // An unchanged value means no animation. needStorage becomes
                                // false, so the same value is not written to the cache again.
                                if (response.body().info.getMe().getFenzi_value() == response1.getFenzi_value()) {
                                    setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                                    needStorage = false;
                                } else {
                                    if (response.body().info.getMe().getFenzi_value() < response1.getFenzi_value()) {
                                        setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                                    } else {
                                        // Example: cached station 2 and server station 4 gives the
                                        // path cached point, base point 2, base point 3, server
                                        // point. setMyLine then starts the marker at the cached
                                        // value and animates it.
                                        latLngList.add(MapCalculateUtil.getMyDbLatLng((int) response1.getFenzi_value()));
                                        // 2.是否经过关卡
                                        for (int i = 0; i < baseLatLngList.size(); i++) {
                                            if (i >= MapCalculateUtil.getNowDbLevel((int) response1.getFenzi_value()) && i < MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value())) {
                                                latLngList.add(baseLatLngList.get(i));
                                            }
                                        }
                                        // 添加原点  目前这个点
                                        latLngList.add(MapCalculateUtil.getMyDbLatLng((int) response.body().info.getMe().getFenzi_value()));
                                        setMyLine((int) response1.getFenzi_value(), true);
                                    }
                                }
                            }
                        } else {
                            if (response1 == null) {
                                setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                            } else {
                                if (Integer.parseInt(response.body().info.getMe().getValue()) == Integer.parseInt(response1.getValue())) {
                                    setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                                    needStorage = false;
                                } else {
                                    if (Integer.parseInt(response.body().info.getMe().getValue()) < Integer.parseInt(response1.getValue())) {
                                        setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                                    } else {
                                        latLngList.add(MapCalculateUtil.getMyLatLng(Integer.parseInt(response1.getValue())));
                                        // 2.是否经过关卡
                                        for (int i = 0; i < baseLatLngList.size(); i++) {
                                            if (i >= MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getValue())) && i < MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()))) {
                                                latLngList.add(baseLatLngList.get(i));
                                            }
                                        }
                                        // 添加原点  目前这个点
                                        latLngList.add(MapCalculateUtil.getMyLatLng(Integer.parseInt(response.body().info.getMe().getValue())));
                                        LogUtil.e("移动路线", "===" + latLngList.toString());
                                        setMyLine(Integer.parseInt(response1.getValue()), true);
                                    }
                                }
                            }
                        }
                        // Writing the new value means the next visit animates from here rather
                        // than from the older cached value.
                        if (needStorage) {
                            storageMeData();
                        }
                        // numbers + 1 empty buckets are created, keys 0 to numbers; every position
                        // index computed below must fall in that range.
                        list = response.body().info.getList();
                        int numbers = GOGdLevelCacheManager.getInstance().getHeadTotalNumber(GOConstants.map_level_url);
                        // 初始化
                        for (int i = 0; i <= numbers; i++) {
                            ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> tempList = new ArrayList<>();
                            dataMap.put(i, tempList);
                        }
                        // 循环组装数据
                        int temp = 0;
                        GOGodMapDetailResponse.GOGodMapListResponse item;
                        // Buckets each participant by the position index from its value, so people
                        // at the same map position share a bucket.
                        for (int i = 0; i < response.body().info.getList().size(); i++) {
                            if (type == 1 || type == 3) {
                                temp = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getList().get(i).getValue()));

                            } else {
                                temp = MapCalculateUtil.getDbPosition((int) response.body().info.getList().get(i).getFenzi_value());

                            }
                            // 企业当我也踢出一次
                            if ((type == 3 || type == 4) && ((response.body().info.getList().get(i).getRank() == myNewData.getRank()))) {
                                // For company types, the entry with the same rank as the user is
                                // treated as the user and skipped; myNewData was set above, so it
                                // is not null here.
                                continue;
                            }
                            // The user's own entry is skipped in every type, since the own marker
                            // already shows it.
                            if (GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {
                                continue;
                            }
                            item = response.body().info.getList().get(i);
                            dataMap.get(temp).add(item);
                        }

                        // Keys are contiguous from 0, so z from 0 to size - 1 visits every bucket.
                        // An empty bucket draws nothing, one entry draws a personal marker, and
                        // more than one draws a group marker.
                        for (int z = 0; z < dataMap.size(); z++) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            if (dataMap.get(z).size() == 1) {
                                // 循环marker 绘制个人图标 第一个数据即可
                                View personal_marker = View.inflate(GOStaticMapNewActivity.this, R.layout.map_marker_personal, null);
                                TextView name_tv = (TextView) personal_marker.findViewById(R.id.personal_name_tv);
                                SelectableRoundedImageView head = (SelectableRoundedImageView) personal_marker.findViewById(R.id.map_head_personal);
                                head.setCornerRadiiDP(50, 50, 50, 50);
                                // With an icon, the marker is added only inside the loader
                                // callback. It is added whether the load completes, fails or is
                                // cancelled, so singleId gains its id later than one gains the
                                // position.
                                if (!TextUtils.isEmpty(dataMap.get(z).get(0).getIcon())) {
                                    head.setVisibility(View.VISIBLE);
                                    name_tv.setVisibility(View.GONE);
                                    final int finalZ = z;
                                    // The view is rendered to a bitmap after the loader has set
                                    // the head image into it.
                                    ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(dataMap.get(z).get(0).getIcon()), head, SpecialUtil.opts, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            LogUtil.e("个人头像", "=失败==" + imageUri.toString());
                                            Bitmap pb = convertViewToBitmap(personal_marker);
                                            if (type == 1 || type == 3) {
                                                drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0).getValue())), pb, 2);
                                            } else {
                                                drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng(((int) dataMap.get(finalZ).get(0).getFenzi_value())), pb, 2);
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            LogUtil.e("个人头像", "=成功==" + imageUri.toString());
                                            Bitmap pb = convertViewToBitmap(personal_marker);
                                            if (type == 1 || type == 3) {
                                                drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0).getValue())), pb, 2);
                                            } else {
                                                drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng(((int) dataMap.get(finalZ).get(0).getFenzi_value())), pb, 2);
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            LogUtil.e("个人头像", "=取消==" + imageUri.toString());
                                            Bitmap pb = convertViewToBitmap(personal_marker);
                                            if (type == 1 || type == 3) {
                                                drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0).getValue())), pb, 2);
                                            } else {
                                                drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng(((int) dataMap.get(finalZ).get(0).getFenzi_value())), pb, 2);
                                            }
                                        }
                                    });
                                } else {
                                    head.setVisibility(View.GONE);
                                    name_tv.setVisibility(View.VISIBLE);
                                    // Without an icon the marker shows the first character of the
                                    // name, uppercased when it is a letter.
                                    String name = dataMap.get(z).get(0).getName().substring(0, 1);
                                    name = name.substring(0, 1);
                                    if (Character.isLetter((name.charAt(0))))
                                        name = name.toUpperCase();
                                    name_tv.setText(name);
                                    Bitmap pb = convertViewToBitmap(personal_marker);
                                    if (type == 1 || type == 3) {
                                        drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(z).get(0).getValue())), pb, 2);
                                    } else {
                                        drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng(((int) dataMap.get(z).get(0).getFenzi_value())), pb, 2);
                                    }
                                }
                                // This position goes into one at once, even when the visible
                                // marker is still waiting on the image loader.
                                if (type == 1 || type == 3) {
                                    markerOptions.position(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(z).get(0).getValue())));
                                } else {
                                    markerOptions.position(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(z).get(0).getFenzi_value()));
                                }


                                one.add(markerOptions);
                            } else if (dataMap.get(z).size() > 1) {
                                // 绘制groupView
                                View group_marker = View.inflate(GOStaticMapNewActivity.this, R.layout.map_marker_group, null);
                                TextView name_tv = (TextView) group_marker.findViewById(R.id.group_size_tv);
                                int size = dataMap.get(z).size();
                                // Caps the shown count at two digits; 150 participants shows "99".
                                if (size > 99) {
                                    size = 99;
                                }
                                name_tv.setText(size + "");
                                Bitmap pb = convertViewToBitmap(group_marker);
                                if (type == 1 || type == 3) {
                                    drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(z).get(0).getValue())), pb, 1);
                                } else {
                                    drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(z).get(0).getFenzi_value()), pb, 1);
                                }
                                if (type == 1 || type == 3) {
                                    markerOptions.position(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(z).get(0).getValue())));
                                } else {
                                    markerOptions.position(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(z).get(0).getFenzi_value()));
                                }
                                LogUtil.e("点击Marker", "==muti.add()==" + markerOptions.getPosition());
                                muti.add(markerOptions);
                                // Appended right after muti so index i refers to the same group in
                                // both lists.
                                groupList.add(dataMap.get(z));
                            }

                        }


                    } else {
                        // 如果失败 加载正常的
                        showToast(response.body().getMsg());
                        // When success is false, every level is drawn from resources: start at
                        // index 0, end at the last index, not reached elsewhere. One options
                        // object is reused, and each addMarker takes its state at that moment.
                        MarkerOptions markerOptions = new MarkerOptions();
                        for (int i = 0; i < baseLatLngList.size(); i++) {
                            markerOptions.position(baseLatLngList.get(i));
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_no));
                            if (i == 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_start));
                            } else if (i == baseLatLngList.size() - 1) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_end));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_no));
                            }
                            aMap.addMarker(markerOptions);
                        }
                    }
                }

            }

            // A failed request only shows a toast; the base route stays as drawn.
            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                showToast("数据请求失败，请稍后重试");
            }
        });
    }

    /**
     * name_align picks the text view for the level name: 1 top, 2 bottom, 3 left, 4 right. The
     * anchor is then set so the level image, not the text, sits on the point. Widths are read
     * after convertViewToBitmap has measured the view. Each marker id goes into levelId.
     */
    private void setLevelMarker(int i, View level_view, ImageView map_level_img) {
        TextView temp_tv = null;
        if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 1) {
            temp_tv = (TextView) level_view.findViewById(R.id.map_level_top);
            temp_tv.setText(mapBaseResponse.getLevelInfo().get(i).getName());

        } else if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 2) {
            temp_tv = (TextView) level_view.findViewById(R.id.map_level_bottom);
            temp_tv.setText(mapBaseResponse.getLevelInfo().get(i).getName());

        } else if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 3) {
            temp_tv = (TextView) level_view.findViewById(R.id.map_level_left);
            temp_tv.setText(mapBaseResponse.getLevelInfo().get(i).getName());

        } else if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 4) {
            temp_tv = (TextView) level_view.findViewById(R.id.map_level_right);
            temp_tv.setText(mapBaseResponse.getLevelInfo().get(i).getName());
        }
        // Measures and lays out level_view, so the measured widths used for the anchor below are
        // valid only after this call.
        Bitmap begin_marker = convertViewToBitmap(level_view);
        if (null == aMap) {
            return;
        }

        // Start and end markers anchor at 0.75 of the height and middle markers at 0.55, matching
        // their different layouts.
        if (i == baseLatLngList.size() - 1 || i == 0) {
            // 起点和终点
            if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 3) {
                // 文案宽度 ＋ 图片宽度一半 除以 总宽度
                float centerV = temp_tv.getMeasuredWidth() + (map_level_img.getMeasuredWidth() / 2.0f - (float) (0.25));
                // Example: text 80 px, image 40 px, view 120 px gives (80 + 20 - 0.25) / 120,
                // about 0.83, which puts the image centre on the point.
                float center2V = centerV / level_view.getMeasuredWidth();
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(center2V, 0.75f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            } else if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 4) {
                // 图片宽度 / 2 除以 总宽度
                float centerV = (map_level_img.getMeasuredWidth() / 2.0f - (float) (0.25)) / level_view.getMeasuredWidth();
                // With the name on the right, the image starts at x = 0; for example, a 40 px
                // image in a 120 px view gives about 20 / 120 ≈ 0.17.
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(centerV, 0.75f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            } else {
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(0.25f, 0.75f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            }
        } else {
            // 中间点
            if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 3) {
                // 图片宽度一半 ＋ 文案宽度 除以 总宽度
                float centerV = (map_level_img.getMeasuredWidth() / 2.0f) + temp_tv.getMeasuredWidth();
                // Same calculation without the 0.25 offset; for example, (20 + 80) / 120 ≈ 0.83.
                float center2V = centerV / level_view.getMeasuredWidth();
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(center2V, 0.55f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            } else if (mapBaseResponse.getLevelInfo().get(i).getName_align() == 4) {
                // 图片宽度 / 2 除以 总宽度
                float centerV = (map_level_img.getMeasuredWidth() / 2.0f) / level_view.getMeasuredWidth();
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(centerV, 0.55f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            } else {
                Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(i)).anchor(0.5f, 0.55f).icon(BitmapDescriptorFactory.fromBitmap(begin_marker)));
                levelId.add(marker.getId());
            }
        }
    }

    /**
     * Builds a zero-width polyline over latLngList, so the path is not seen but its points drive
     * moveLooper. It also adds a hidden marker at each point. The polyline must exist before
     * setMyData runs, because moveLooper returns when polyline is null.
     */
    private void setMyLine(int originValue, boolean move) {
        options = new PolylineOptions();
        options.width(0);
        options.setDottedLine(true);
        options.addAll(latLngList);
        polyline = aMap.addPolyline(options);
        markerOptions = new MarkerOptions();
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOptions.perspective(true);
        for (int i = 0; i < latLngList.size(); i++) {
            markerOptions.position(latLngList.get(i));
            markerOptions.icon(null).visible(false);
            aMap.addMarker(markerOptions);
        }
        // 2.移动marker
        setMyData(originValue, move);

    }

    /**
     * 将View转换成Bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its wrap-content size, and layout applies
        // that size before the drawing cache is built. The returned bitmap is the view's own
        // drawing cache, not a separate copy.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * The type parameter hides the field of the same name: 1 records the id as a group marker, 2
     * as a single marker. The method returns null without adding anything when the map or the
     * point is null.
     */
    private Marker drawMarkerOnMap(LatLng geoPoint, Bitmap customMarker, int type) {
        if (null != aMap && null != geoPoint) {
            Marker tempMarker = aMap.addMarker(new MarkerOptions().position(geoPoint).icon(BitmapDescriptorFactory.fromBitmap(customMarker)));
            if (type == 1) {
                groupId.add(tempMarker.getId());
            } else if (type == 2) {
                singleId.add(tempMarker.getId());
            }
            return tempMarker;
        }
        return null;
    }

    // 点击关卡后  弹框
    public void showCheckPointDialog() {
        // Shown by handler code 1 after the animation passes the second-last path point. It
        // returns early once isDestroyed is set, so no dialog opens on a closed screen.
        if (isDestroyed)
            return;
        View dialog_checkpoint = LayoutInflater.from(this).inflate(R.layout.dialog_checkpoint, null);
        final MyDialog dialog = new MyDialog(this, 0, 0, dialog_checkpoint, R.style.dialog);
        TextView level_tv = (TextView) dialog_checkpoint.findViewById(R.id.level_tv);
        TextView level_name_tv = (TextView) dialog_checkpoint.findViewById(R.id.level_name_tv);
        // level_index was set by the animation thread to the level at the path's second-last
        // point; the station number is that index plus 1.
        level_tv.setText("第 " + (level_index + 1) + " 站");
        level_name_tv.setText(mapBaseResponse.getLevelInfo().get(level_index).getName());

        Button go_forward_btn = (Button) dialog_checkpoint.findViewById(R.id.go_forward_btn);
        dialog.show();
        go_forward_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCheckPointInfoDialog(mapBaseResponse.getBase_image_url() + mapBaseResponse.getLevelInfo().get(level_index).getDesc_url());
            }
        });
    }

    // 点击关卡后  弹框
    public void showCheckPointInfoDialog(String url) {
        // Loads the level description into a ScrollWebView inside a dialog. The confirm button
        // closes the dialog only if the page is scrolled to the bottom now, or if onPageEnd has
        // fired earlier, which sets mIsScrollToBottom.
        View dialog_checkpoint = LayoutInflater.from(this).inflate(R.layout.map_marker_infowindow, null);
        final MyDialog dialog = new MyDialog(this, 0, 0, dialog_checkpoint, R.style.dialog);
        Button commitBtn = (Button) dialog_checkpoint.findViewById(R.id.commit_btn);
        ScrollWebView web = (ScrollWebView) dialog_checkpoint.findViewById(R.id.check_point_web);
        web.setBackgroundColor(0);
        // 根据地址 进行加载
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 把缓存清理<不清理资源文件>
        web.clearCache(false);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists; clearCache(false) clears
        // only the in-memory cache and keeps disk files.
        LogUtil.e("URL", "===" + url);
        web.loadUrl(url);
        dialog.show();
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据webview 的scrollY 与实际的web.getSc 做对比判断是否滚动到底部  若到底部 dialog消失
                if (WebViewUtil.isScrollToBottom(web)) {
                    // The flag is reset on every dismiss, because it is an activity field shared
                    // by every info dialog.
                    dialog.dismiss();
                    mIsScrollToBottom = false;
                } else {
                    if (mIsScrollToBottom) {
                        dialog.dismiss();
                        mIsScrollToBottom = false;
                    } else {
                        showToast("请滚动到底部阅读完内容");
                    }
                }
            }
        });
        web.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                mIsScrollToBottom = true;
                LogUtil.e("URL", "===onPageEnd()");
            }
        });

    }

    /**
     * Set by onPageEnd and cleared on dismiss, so each dialog requires its own scroll to the
     * bottom.
     */
    private boolean mIsScrollToBottom = false;


    /*** 方法必须重写 */
    @Override
    protected void onResume() {
        // The map view must follow the activity's resume.
        super.onResume();
        mMapView.onResume();

        // Undoes the hiding done by a MAP_HIDE_TITLE broadcast.
        map_back_img.setVisibility(View.VISIBLE);
        map_title_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // Forwards the pause to the map view, as its lifecycle requires.
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed before the thread is interrupted, so the thread may still
        // touch the map until its current sleep is cut short.
        super.onDestroy();
        mMapView.onDestroy();
        // Interrupting the animation thread cuts short the current sleep, and the thread then
        // stops running.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("onStop", "=====");
    }

    /**
     * Puts myNewData under mid and rewrites the whole map to ME_MAP_DATA, so the next visit uses
     * this value as response1.
     */
    private void storageMeData() {
        meMap.put(mid + "", myNewData);
        FileUtil.writeParcelableMap(this, "ME_MAP_DATA", meMap);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map view saves its own state into the same bundle, which aboutMap passes back to
        // MapView.onCreate.
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Handles back, menu, the two zoom buttons and the head icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back_img:
                finish();
                break;
            case R.id.map_menu_img:
                // Marks that the menu was opened, then passes MID, ID and TYPE on to the match
                // detail screen.
                isMap2 = 1;
                Intent intent2 = new Intent(this, GOMapMatchDetailActivity.class);
                intent2.putExtra("MID", mid);
                intent2.putExtra("ID", id);
                intent2.putExtra("TYPE", type);
                startActivity(intent2);
                break;
            case R.id.add_btn:
                cut_down_btn.setClickable(true);
                cut_down_btn.setImageResource(R.drawable.img_down_yes);
                // map_zoom is not clamped, but add_btn stops responding once the limit is reached.
                // For example, with default 14 and max 16, two taps give 15 and then 16; the
                // second tap zooms to 16 and disables the button.
                map_zoom = map_zoom + 1;
                if (map_zoom < zoom_max) {
                    add_btn.setClickable(true);
                    add_btn.setImageResource(R.drawable.img_add_yes);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(map_zoom));
                } else {
                    add_btn.setClickable(false);
                    add_btn.setImageResource(R.drawable.img_add_no);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom_max));
                }
                break;
            case R.id.cut_down_btn:
                add_btn.setClickable(true);
                add_btn.setImageResource(R.drawable.img_add_yes);
                // Mirrors add_btn: with min 12, a tap that brings map_zoom to 12 zooms to 12 and
                // disables cut_down_btn until add_btn is tapped.
                map_zoom = map_zoom - 1;
                if (map_zoom > zoom_min) {
                    cut_down_btn.setClickable(true);
                    cut_down_btn.setImageResource(R.drawable.img_down_yes);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(map_zoom));
                } else {
                    cut_down_btn.setClickable(false);
                    cut_down_btn.setImageResource(R.drawable.img_down_no);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom_min));
                }
                break;

            case R.id.map_head_icon_iv:
                // Company types do not open a profile from the head icon.
                if (type == 3 || type == 4) return;
                Intent intent = new Intent(this, GOMyDynamicActivity.class);
                intent.putExtra("IS_ME", 1);
                startActivity(intent);
                break;

        }
    }

    // 动画实现  1.给当前地图设置一条路径  2.从当前原点移动到目标原点 3.关卡背景切换

    /**
     * 实现串行plan
     */
    public void moveLooper() {
        // The path needs at least two points, and it exists only after setMyLine.
        if (polyline == null) {
            return;
        }
        if (polyline.getPoints().size() < 2) {
            return;
        }
        // The thread is kept so onDestroy can interrupt it; an interrupt during a sleep ends the
        // thread.
        thread = new Thread() {
            // Visits each path point in turn. For each one it sets DISTANCE from the segment
            // length, moves the camera there, and sends handler codes when the point is a level.
            // It then steps the marker in straight-line increments toward the next point, sleeping
            // TIME_INTERVAL between steps. A sleep interrupted from onDestroy returns and ends the
            // thread.
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < polyline.getPoints().size(); i++) {
                    if (i < polyline.getPoints().size() - 1) {
                        // Example: a 60000 m segment gives 60000 / 3 / 2000000 = 0.01 degrees per
                        // step. The last point gets 0, so it draws no movement.
                        float[] distance = new float[1];
                        Location.distanceBetween(polyline.getPoints().get(i).latitude, polyline.getPoints().get(i).longitude, polyline.getPoints().get(i + 1).latitude, polyline.getPoints().get(i + 1).longitude, distance);
                        LogUtil.e("DISTANCE", "==latitude=" + polyline.getPoints().get(i + 1).latitude);
                        LogUtil.e("DISTANCE", "==longitude=" + polyline.getPoints().get(i + 1).longitude);
                        DISTANCE = distance[0] / 3 / 2000000.0f;
                    } else if (i == polyline.getPoints().size() - 1) {
                        // 终点 直接置为零
                        DISTANCE = 0;
                    }


                    LogUtil.e("DISTANCE", "==DISTANCE=" + DISTANCE);
                    // 7.抵达关卡   背景改变  百分比移动过渡
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(polyline.getPoints().get(i)));
                    // Points are checked against the first and last level by latitude alone. A
                    // later point whose latitude equals the first level's sends nothing.
                    if (i > 0) {
                        if (polyline.getPoints().get(i).latitude == baseLatLngList.get(0).latitude || polyline.getPoints().get(i).latitude == baseLatLngList.get(baseLatLngList.size() - 1).latitude) {
                            // 第一关是0
                            if (polyline.getPoints().get(i).latitude == baseLatLngList.get(baseLatLngList.size() - 1).latitude) {
                                // At the end level, code 3 swaps in the end marker and code 2
                                // shows that station. level_index records which level the
                                // second-last path point is, for the dialog.
                                baseMarkerOptions.position(polyline.getPoints().get(i));
                                handler.sendEmptyMessage(3);
                                for (int k = 0; k < baseLatLngList.size(); k++) {
                                    if (polyline.getPoints().get(i).equals(baseLatLngList.get(k))) {
                                        levels = k;
                                        handler.sendEmptyMessage(2);

                                    }
                                    // 记录终点前一个点所在的关卡
                                    if (polyline.getPoints().get(polyline.getPoints().size() - 2).equals(baseLatLngList.get(k))) {
                                        level_index = k;
                                    }
                                }
                                // Code 1 opens the checkpoint dialog when the current index is the
                                // second-last path point.
                                if (i == polyline.getPoints().size() - 2) {
                                    // 判断已经移动到倒数第二个点，就是经过终点
                                    // 弹窗只有一次
                                    handler.sendEmptyMessage(1);
                                }

                            }
                        } else {
                            // Every point except the last sends code 0, which replaces any level
                            // marker at that point with a reached one.
                            if (i != polyline.getPoints().size() - 1) {
                                baseMarkerOptions.position(polyline.getPoints().get(i));
                                handler.sendEmptyMessage(0);
                            }
                            // A point that equals a level makes it the current station; levels
                            // becomes that index before code 2 refreshes the title.
                            for (int k = 0; k < baseLatLngList.size(); k++) {
                                if (polyline.getPoints().get(i).equals(baseLatLngList.get(k))) {
                                    baseMarkerOptions.position(polyline.getPoints().get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_yes));
                                    handler.sendEmptyMessage(0);
                                    levels = k;
                                    handler.sendEmptyMessage(2);

                                }
                                // 记录终点前一个点所在的关卡
                                if (polyline.getPoints().get(polyline.getPoints().size() - 2).equals(baseLatLngList.get(k))) {
                                    level_index = k;
                                }
                            }
                            // The dialog is requested when the second-last path point is reached,
                            // the same rule as in the end-level branch.
                            if (i == polyline.getPoints().size() - 2) {
                                // 判断已经移动到倒数第二个点，就是经过终点
                                // 弹窗只有一次
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }

                    // At the last point start and end are the same, so the stepping loop below
                    // exits at once.
                    LatLng start = polyline.getPoints().get(i);
                    LatLng end;
                    if (i < polyline.getPoints().size() - 1) {
                        end = polyline.getPoints().get(i + 1);
                    } else {
                        end = polyline.getPoints().get(i);
                    }
                    myMoveMarker.setPosition(start);
                    myMoveMarker.setRotateAngle(0);
                    // 计算斜率k
                    double k = getSlope(start, end);
                    // The line is lat = k * lon + b. The walk advances latitude, starting at the
                    // start latitude, and recovers longitude as (lat - b) / k. When latitude
                    // decreases the step is positive and is subtracted; otherwise it is negative,
                    // so latitude grows.
                    boolean isReduce = (start.latitude > end.latitude);
                    // y=kx+b
                    double b = getInterception(k, start);
                    // 注意纬度与经度的位置
                    double moveDistance = isReduce ? getXMoveDistance(k) : -1 * getXMoveDistance(k);
                    // 起始点的X轴
                    double tempX = start.latitude;
                    // A segment whose two ends have equal latitude exits at once, so the marker
                    // jumps to the next point on the following iteration.
                    LatLng nowLatlng;
                    while (true) {
                        // Stops once tempX reaches or passes the end latitude. For example, a span
                        // of 0.05 with steps of 0.00707 takes about 8 steps, or about 400 ms.
                        if (isReduce ? tempX <= end.latitude : tempX >= end.latitude) {
                            break;
                        }
                        LogUtil.e("锚点", "===" + tempX);
                        // Double.MAX_VALUE marks a segment with no change in longitude; longitude
                        // is then held fixed.
                        if (k != Double.MAX_VALUE) {
                            nowLatlng = new LatLng(tempX, (tempX - b) / k);
                        } else {
                            // 斜率无穷大 经度不变
                            nowLatlng = new LatLng(tempX, start.longitude);
                        }

                        // Updating markerOptions2 keeps its position in step with the moving
                        // marker.
                        markerOptions2.position(nowLatlng);
                        myMoveMarker.setPosition(nowLatlng);
                        myMoveMarker.setRotateAngle(0);
                        // The sleep is also where onDestroy's interrupt is caught, which ends the
                        // thread.
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Subtracting a signed step moves tempX toward the end latitude in either
                        // direction.
                        tempX -= moveDistance;
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns the latitude part of a step of length DISTANCE along a line of slope k, which is
     * |DISTANCE * k / sqrt(1 + k²)|. For example, k = 1 and DISTANCE 0.01 gives about 0.00707. A
     * vertical line uses the full DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * Solves lat = k * lon + b for b at the given point.
     */
    private double getInterception(double slope, LatLng latLng) {
        return latLng.latitude - slope * latLng.longitude;
    }

    /**
     * Slope of latitude over longitude. Equal longitudes return Double.MAX_VALUE as a marker
     * value, which moveLooper and getXMoveDistance both test for.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);

    }

    /**
     * Run by handler code 0 after the old marker is removed; it redraws the level at index levels
     * with the reached image through setLevelMarker, which also records the new id in levelId.
     */
    private void setLevelBackground() {
        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_level, null);
        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);
        map_level_img.setImageResource(R.drawable.img_map_yes);
        setLevelMarker(levels, start_view, map_level_img);

    }

    /**
     * Run by handler code 3; it redraws the level at index levels with the start layout and the
     * reached end image.
     */
    private void setLastLeveBackground() {
        View start_view = LayoutInflater.from(GOStaticMapNewActivity.this).inflate(R.layout.map_marker_start, null);
        ImageView map_level_img = (ImageView) start_view.findViewById(R.id.map_level_img);
        map_level_img.setImageResource(R.drawable.img_map_end);
        setLevelMarker(levels, start_view, map_level_img);
    }
}
