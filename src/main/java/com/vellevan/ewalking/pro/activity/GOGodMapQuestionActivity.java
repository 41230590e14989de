/*
 * Shows a walking match as a route on an AMap map and places the user and the other participants
 * along it. onCreate reads the cached match list and sets up the header, then aboutMap and
 * initBasicView draw the dotted route through every station. Once the map has loaded,
 * netMatchesRank requests rank data. It marks stations as reached or not, then places the user's
 * marker. If the user has advanced since the last saved record, the marker is animated from the
 * old spot along a hidden polyline on a background thread. That thread posts messages to the
 * handler to redraw stations and the title on the UI thread. The user's latest record is written
 * to a file in onStop and read back on the next visit.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Loading;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.StrokeTextView;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MapCalculateUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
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

/**
 * The activity is its own click listener for the back, zoom and head views, and its own
 * info-window adapter. The adapter supplies the popup shown for single participants whose user id
 * is 0.
 */
public class GOGodMapQuestionActivity extends GOBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter {

    private MapView mMapView;
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * markerOptions builds the invisible markers at each point of the animation path.
     * markerOptions2 builds the user's own marker and also receives each intermediate position
     * during the animation.
     */
    private MarkerOptions markerOptions;
    private MarkerOptions markerOptions2;
    /**
     * The animation thread sets a station's position here, and the handler then looks for the
     * marker at that position to replace it.
     */
    private MarkerOptions baseMarkerOptions;

    /**
     * The marker the animation moves; setMyData records its id in myMapId so that click and redraw
     * code can tell it apart from the others.
     */
    private Marker myMoveMarker;

    /**
     * The user's own record from the latest rank response; storageMeData persists it. For company
     * match types it also provides the marker icon.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData;

    /**
     * options and polyline hold the path the user's marker walks; the polyline has zero width, and
     * moveLooper reads its points. baseOptions draws the visible dotted route through all
     * stations.
     */
    private PolylineOptions options;
    private Polyline polyline;
    private PolylineOptions baseOptions;

    private ImageView map_back_img;
    private ImageView map_menu_img;
    private StrokeTextView map_title_tv;
    private TextView map_rank_tv;
    private TextView goal_pace_tv;
    private StrokeTextView my_pace_tv;
    private ImageView add_btn;
    private ImageView cut_down_btn;
    private CircleImageView map_head_icon_iv;

    private Loading map_progressbar;
    private TextView map_msg_tv;

    private Thread thread;
    /**
     * Milliseconds to sleep between two animation steps. Together with DISTANCE this sets how fast
     * the marker appears to move.
     */
    private static final int TIME_INTERVAL = 50;
    /**
     * These are starting values only; initBasicView replaces all three with the zoom settings from
     * the level response.
     */
    private int map_zoom = 14;
    private int zoom_max = 16;
    private int zoom_min = 12;
    /**
     * The step length, in degrees, for one animation tick. moveLooper recomputes it for every path
     * segment as metres / 3 / 2,000,000, so a 600 m segment gives 0.0001. It is set to 0 at the
     * last point, which ends the stepping.
     */
    private static double DISTANCE = 0.0001;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * MAP_HIDE_TITLE and MAP_START_MENU are the actions registered for the receiver;
     * MAP_START_RANK is read as a string extra of the MAP_HIDE_TITLE broadcast.
     */
    public static String MAP_HIDE_TITLE = "MAP_HIDE_TITLE";
    public static String MAP_START_MENU = "MAP_START_MENU";
    public static String MAP_START_RANK = "MAP_START_RANK";

    /**
     * baseLatLngList holds one point per station, and the list index is the station index used
     * throughout. latLngList is the path the user's marker walks when it has advanced since the
     * cached record.
     */
    private ArrayList<LatLng> baseLatLngList = new ArrayList<>();
    private ArrayList<LatLng> latLngList = new ArrayList<>();

    /**
     * Runs on the thread that created the activity, so moveLooper, which runs on a background
     * thread, routes its marker and title changes through here. Message 0 redraws a station as
     * reached, 2 updates the station title, 3 redraws the final station with the end icon, and 1
     * does nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reloaded on every message because markers are added and removed between messages.
            // moveLooper moves the camera to the point just before it sends a message, so the
            // station being redrawn is normally on screen.
            markers = aMap.getMapScreenMarkers(); // 获取地图可是区域内的所有marker;
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < markers.size(); i++) {
                        // The user's own marker is skipped. Only the first other marker found at
                        // the station position is removed (the loop breaks), and then a new one is
                        // drawn in its place.
                        if (!markers.get(i).getId().equals(myMapId)) {
                            if (markers.get(i).getPosition().equals(baseMarkerOptions.getPosition())) {
                                markers.get(i).remove();
                                break;
                            }
                        }

                    }
                    View inflate = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout.map_marker_level, null);
                    ImageView map_level_img = (ImageView) inflate.findViewById(R.id.map_level_img);
                    map_level_img.setImageResource(R.drawable.img_map_yes);
                    // The station index comes from the shared field levels, which moveLooper sets;
                    // setLevelMarker also records the new marker's id in levelId so that it stays
                    // tappable.
                    setLevelMarker(levels, inflate, map_level_img);
                    break;
                case 1:
                    break;
                case 2:
                    // Here levels is a 0-based station index set by moveLooper, so 1 is added;
                    // netMatchesRank instead shows the value from getNowLevel as it is.
                    map_title_tv.setText("第 " + (levels + 1) + " 站");
                    break;
                case 3:
                    for (int i = 0; i < markers.size(); i++) {
                        if (!markers.get(i).getId().equals(myMapId)) {
                            if (markers.get(i).getPosition().equals(baseMarkerOptions.getPosition())) {
                                markers.get(i).remove();
                                break;
                            }
                        }

                    }
                    View inflate2 = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout.map_marker_start, null);
                    ImageView map_level_img2 = (ImageView) inflate2.findViewById(R.id.map_level_img);
                    map_level_img2.setImageResource(R.drawable.img_map_end);
                    setLevelMarker(levels, inflate2, map_level_img2);
                    break;
            }
        }
    };

    /**
     * one and muti hold the positions of single and group participant markers, in the order they
     * were created. singleId, groupId and levelId hold marker ids, so the click listener can tell
     * the kinds of marker apart. groupList is index-aligned with muti: entry i is the participants
     * grouped at muti's position i.
     */
    private ArrayList<MarkerOptions> one = new ArrayList<>();
    private ArrayList<String> singleId = new ArrayList<>();
    private ArrayList<String> groupId = new ArrayList<>();
    private ArrayList<String> levelId = new ArrayList<>();
    private ArrayList<MarkerOptions> muti = new ArrayList<>();
    /**
     * The participant list from the latest rank response; the single-marker click handler scans it
     * to find whose marker was tapped.
     */
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<>();
    private ArrayList<ArrayList> groupList = new ArrayList<>();

    private List<Marker> markers;
    private String myMapId;

    /**
     * moveLooper sets this to the index of the station that equals the path's second-to-last
     * point.
     */
    private int level_index = 0;
    /**
     * The station level worked out from the fresh response, never from the cache; only stations up
     * to this level react to taps.
     */
    private int mNewLevel = 1;

    /**
     * The participant whose popup getInfoWindow builds, together with the match type at the time
     * of the tap, which picks the label.
     */
    private GOGodMapDetailResponse.GOGodMapListResponse clickInfoWindow = null;
    private int clickInfoWindowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gogod_map);
        String mapMatchData = GOApp.getPreferenceManager().getMapMatchData("");
        // The preference must hold a non-empty JSON array of match entries; the first entry
        // supplies type and mid, and its id is later sent with the rank request.
        ArrayList<GOGodMapMatchResponse> response = new Gson().fromJson(mapMatchData,
                new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
                }.getType());
        info = response;
        type = response.get(0).getType();
        mid = response.get(0).getMid();
        map_back_img = (ImageView) findViewById(R.id.map_back_img);
        map_menu_img = (ImageView) findViewById(R.id.map_menu_img);
        map_title_tv = (StrokeTextView) findViewById(R.id.map_title_tv);

        List<EntityCompeteList> entityCompeteList = JSON.parseArray(PreferencesManager.getInstance(GOGodMapQuestionActivity.this)
                .getGoCache("match_rank_list_new"), EntityCompeteList.class);
        if (entityCompeteList != null && entityCompeteList.size() > 0) {
            // Picks the first cached competition entry with this match's mid; later duplicates are
            // ignored. If the list is missing or empty, the lookup is skipped.
            for (EntityCompeteList matchEntity : entityCompeteList
                    ) {
                if (matchEntity.mid == mid) {
                    mMatchInfo = matchEntity;
                    break;
                }
            }
        }

        map_rank_tv = (TextView) findViewById(R.id.map_rank_tv);
        goal_pace_tv = (TextView) findViewById(R.id.goal_pace_tv);
        if (type == 2 || type == 4) {
            goal_pace_tv.setVisibility(View.GONE);
        } else {
            goal_pace_tv.setVisibility(View.GONE);
        }
        my_pace_tv = (StrokeTextView) findViewById(R.id.my_pace_tv);
        map_progressbar = (Loading) findViewById(R.id.map_progressbar);
        int totalSomeDay = GoStepDataManager.getInstance().getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(0));
        int matchPaceDay = GOApp.getPreferenceManager().getMatchPaceDay(36000);
        int matchPaceAll = GOApp.getPreferenceManager().getMatchPaceAll(6000);
        LogUtil.e("进度值", "===" + totalSomeDay);
        LogUtil.e("进度值", "===" + matchPaceDay);
        LogUtil.e("进度值", "===" + matchPaceAll);
        goal_pace_tv.setText("达标:" + matchPaceAll);
        // Today's steps are capped at the daily target for display. For example, 40000 steps
        // against a 36000 target shows "36000/36000", while 12000 shows "12000/36000".
        if (totalSomeDay > matchPaceDay) {
            my_pace_tv.setText(matchPaceDay + "/" + matchPaceDay);
        } else {
            my_pace_tv.setText(totalSomeDay + "/" + matchPaceDay);
        }
        my_pace_tv.setVisibility(View.INVISIBLE);//隐藏我的每日进度
        map_msg_tv = (TextView) findViewById(R.id.map_msg_tv);
        add_btn = (ImageView) findViewById(R.id.add_btn);
        cut_down_btn = (ImageView) findViewById(R.id.cut_down_btn);
        map_head_icon_iv = (CircleImageView) findViewById(R.id.map_head_icon_iv);
        // Types 3 and 4 show a company icon. Other types use the user's own icon, picking the girl
        // or boy loader by sex; with no icon URL they fall back to the bundled girl or boy
        // drawable.
        if (type == 3 || type == 4) {
            map_head_icon_iv.setImageResource(R.drawable.icon_company);
        } else {
            if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
                if (GOConstants.userInfo.getSex() == 0) {//女 头像
                    SpecialUtil.setGirlHeadImageView(GOGodMapQuestionActivity.this, SpecialUtil.getAbsoIconURL(GOConstants
                            .userInfo.getIcon()), map_head_icon_iv);
                } else {
                    SpecialUtil.setBoyHeadImageView(GOGodMapQuestionActivity.this, SpecialUtil.getAbsoIconURL(GOConstants
                            .userInfo.getIcon()), map_head_icon_iv);
                }
            } else {
                if (GOConstants.userInfo.getSex() == 0) {//女 头像
                    map_head_icon_iv.setImageResource(R.drawable.icon_girl);
                } else {
                    map_head_icon_iv.setImageResource(R.drawable.icon_boy);
                }
            }
        }


        map_back_img.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        cut_down_btn.setOnClickListener(this);
        map_head_icon_iv.setOnClickListener(this);

        // Registered once per onCreate and unregistered in onDestroy, so the two calls stay
        // paired.
        registerMyReceiver();
        // Map setup must come after the views are bound, because the marker and response code it
        // triggers writes to the header views.
        aboutMap(savedInstanceState);

        // The score-rank flag is not known yet, so false is passed here; netMatchesRank calls
        // initMenuView again with the value from the response.
        initMenuView(this, mid, mMatchInfo, false);
    }

    /**
     * Listens for the hide-title broadcast. It hides the back button and title, which onResume
     * shows again. If the MAP_START_RANK extra is "1", it also opens the rank screen. The null
     * check comes first so that a broadcast without the extra just returns.
     */
    private void registerMyReceiver() {
        intentFilter = new IntentFilter(MAP_HIDE_TITLE);
        intentFilter.addAction(MAP_START_MENU);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(MAP_HIDE_TITLE)) {
                    map_back_img.setVisibility(View.INVISIBLE);
                    map_title_tv.setVisibility(View.INVISIBLE);
                    if (intent.getStringExtra(MAP_START_RANK) == null) {
                        return;
                    }
                    if (intent.getStringExtra(MAP_START_RANK).equals("1")) {
                        Intent startRankingActivity = new Intent(GOGodMapQuestionActivity.this, GOMapMatchesActivity.class);
                        startActivity(startRankingActivity);
                    }
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * mMapView.onCreate must run before getMap, and the same bundle is later passed to
     * onSaveInstanceState. Zoom gestures and controls are turned off, so zoom changes only through
     * the add and cut buttons, which keeps map_zoom in step with the camera.
     */
    private void aboutMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.god_map);
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        aMap = mMapView.getMap();
        uiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        uiSettings.setZoomControlsEnabled(false);//通过UiSettings类可以配置以下UI元素
        uiSettings.setZoomGesturesEnabled(false);  //不允许手势缩放
        uiSettings.setCompassEnabled(false);

        initBasicView();
        aMap.setInfoWindowAdapter(this);
        // Works out what was tapped from which id list holds the marker: the user's own marker, a
        // single participant, a group, or a station. Every path returns true, which consumes the
        // tap so the SDK's own default handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtil.e("点击Marker", "==marker.getId()=" + marker.getId());
                LogUtil.e("点击Marker", "==myMapId=" + myMapId);
                LogUtil.e("点击Marker", "==myMapId.equals(marker.getId())=" + marker.getId().equals(myMapId));
                // Company types (3 and 4) have no personal page, so tapping the user's own marker
                // does nothing for them.
                if (marker.getId().equals(myMapId)) {
                    if (type != 3 && type != 4) {
                        Intent startMyActivity = new Intent(GOGodMapQuestionActivity.this, GOMyDynamicActivity.class);
                        startMyActivity.putExtra("SEEUID", GOConstants.uid);
                        startMyActivity.putExtra("IS_ME", 1);
                        startActivity(startMyActivity);
                    }
                } else if (singleId.contains(marker.getId())) {
                    // First finds the stored position equal to the tapped marker's position. It
                    // then looks for the participant whose computed position is the same, using
                    // the same value field and conversion as the markers were drawn with. A
                    // participant with a real user id opens that user's page. An entry with user
                    // id 0 fills the popup instead; because that branch does not break, the last
                    // matching entry is the one shown.
                    for (int i = 0; i < one.size(); i++) {
                        if (marker.getPosition().equals(one.get(i).getPosition())) {
                            for (int j = 0; j < list.size(); j++) {
                                if (type == 1 || type == 3) {
                                    if (one.get(i).getPosition().equals(MapCalculateUtil.getMyLatLng(Integer.parseInt(list.get(j).getValue())))) {
                                        LogUtil.e("点击Marker", "==个人=" + list.get(j).getValue());
                                        if (list.get(j).getUser_id() != 0) {
                                            Intent startMyActivity = new Intent(GOGodMapQuestionActivity.this, GOMyDynamicActivity.class);
                                            startMyActivity.putExtra("SEEUID", list.get(j).getUser_id());
                                            startActivity(startMyActivity);
                                            break;
                                        }
                                        clickInfoWindow = list.get(j);
                                        clickInfoWindowType = type;
                                        marker.showInfoWindow();
                                    }
                                } else {
                                    if (one.get(i).getPosition().equals(MapCalculateUtil.getMyDbLatLng((int) list.get(j).getFenzi_value()))) {
                                        LogUtil.e("点击Marker", "==个人=" + list.get(j).getFenzi_value());
                                        if (list.get(j).getUser_id() != 0) {
                                            Intent startMyActivity = new Intent(GOGodMapQuestionActivity.this, GOMyDynamicActivity.class);
                                            startMyActivity.putExtra("SEEUID", list.get(j).getUser_id());
                                            startActivity(startMyActivity);
                                            break;
                                        }
                                        clickInfoWindow = list.get(j);
                                        clickInfoWindowType = type;
                                        marker.showInfoWindow();
                                    }
                                }

                            }
                        }
                    }
                } else if (groupId.contains(marker.getId())) {
                    // muti and groupList were appended together, so the index of the matching
                    // position also selects the group's participant list, which is passed on with
                    // the match type.
                    for (int i = 0; i < muti.size(); i++) {
                        LogUtil.e("点击Marker", "==小组列表=" + muti.get(i).getPosition());
                        if (marker.getPosition().equals(muti.get(i).getPosition())) {
                            Intent groupIntent = new Intent(GOGodMapQuestionActivity.this, GOMapGroupActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LIST", groupList.get(i));
                            bundle.putInt("TYPE", type);
                            groupIntent.putExtras(bundle);
                            LogUtil.e("点击Marker", "==小组过去=" + groupList.get(i).toString());
                            startActivity(groupIntent);
                            break;
                        }
                    }
                } else if (levelId.contains(marker.getId())) {
                    // Station markers are matched by position against baseLatLngList, whose index
                    // is the station index passed to calcPopup.
                    for (int i = 0; i < baseLatLngList.size(); i++) {
                        if (marker.getPosition().equals(baseLatLngList.get(i))) {
                            LogUtil.e("点击Marker", "==关卡=" + baseLatLngList.get(i));
                            // Only stations up to the current level (1-based, i+1) react to taps.
                            // The popup is skipped when the match hides gates or no cached
                            // match has this mid, but the tap is still consumed.
                            if (i + 1 <= mNewLevel) {
                                if (mMatchInfo != null && !mMatchInfo.isSupportHideGate()) {
                                    calcPopup(i, GOConstants.LogicControl.EnumMatchPopType.Gate, 1);
                                }
                                return true;
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds one description URL per station by joining the base image URL and that station's
     * desc_url. It reads mLevelCount, so it must run after initBasicView sets that count. It
     * appends without clearing, so each call adds another full set.
     */
    private void initGateUrlList() {
        String base_image_url = mapBaseResponse.getBase_image_url();
        for (int i = 0; i < mLevelCount; i++) {
            mGatePathUrlList.add(base_image_url + mapBaseResponse.getLevelInfo().get(i).getDesc_url());
        }
    }

    /**
     * Draws the static part of the map and restores the previous visit's user record. It then
     * defers the rank request until the map reports that it has loaded.
     */
    private void initBasicView() {
        // Loads the level data on first use so that getSomeLevelResponse below finds an entry for
        // this URL.
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            GOGdLevelCacheManager.getInstance().initData();
        }
        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(GOConstants.map_level_url);
        mLevelCount = mapBaseResponse.getLevelInfo().size();
        initGateUrlList();
        // The level data keeps latitude in y and longitude in x; LatLng takes latitude first, so y
        // comes first here and when each station point is built below.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapBaseResponse.getLevelInfo().get(0).getY(), mapBaseResponse
                .getLevelInfo().get(0).getX()), mapBaseResponse.getDefault_zoom()));
        map_zoom = mapBaseResponse.getDefault_zoom();
        zoom_max = mapBaseResponse.getZoom_max();
        zoom_min = mapBaseResponse.getZoom_min();

        baseOptions = new PolylineOptions();
        baseOptions.width(5).setDottedLine(true);
        baseLatLngList = new ArrayList<LatLng>();
        for (int i = 0; i < mapBaseResponse.getLevelInfo().size(); i++) {
            baseLatLngList.add(new LatLng(mapBaseResponse.getLevelInfo().get(i).getY(), mapBaseResponse.getLevelInfo().get(i)
                    .getX()));
        }
        baseOptions.addAll(baseLatLngList);
        aMap.addPolyline(baseOptions);

        baseMarkerOptions = new MarkerOptions();
        baseMarkerOptions.perspective(true);

        // Any error while reading the saved map deletes the file, so a corrupt file fails only
        // once; meMap then starts out empty.
        try {
            meMap = FileUtil.readParcelableMap(this, "ME_MAP_DATA", getClassLoader());
        } catch (Exception e) {
            Log.e("test", "序列化异常" + e.getCause());
            FileUtil.deleteFile(this, "ME_MAP_DATA");
            e.printStackTrace();
        }
        if (meMap == null) {
            meMap = new HashMap<>();
        }
        try {
            // The key is the match id followed by the user id as text: mid 12 with uid "345" gives
            // "12345". storageMeData writes under the same key.
            mCachePreResponseMeInfo = meMap.get(mid + GOConstants.uid);
        } catch (NullPointerException e) {
            mCachePreResponseMeInfo = null;
        }
        // The rank request, and all marker drawing that follows it, runs only after the map has
        // loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                netMatchesRank();
            }
        });
    }

    /**
     * Centres the camera on the given progress value and adds the user's marker there. The marker
     * icon is the marker layout rendered to a bitmap. Types 1 and 3 convert the value with
     * getMyLatLng and the others with getMyDbLatLng, matching how every other position in this
     * class is computed. If isStart is set, the animation starts along the polyline that setMyLine
     * has just built.
     */
    private void setMyData(int myPace, boolean isStart) {
        if (type == 1 || type == 3) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(MapCalculateUtil.getMyLatLng(myPace)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(MapCalculateUtil.getMyDbLatLng(myPace)));
        }
        markerOptions2 = new MarkerOptions();
        markerOptions2.perspective(true);

        View inflate = View.inflate(this, R.layout.map_marker_me, null);
        TextView marker_tv = (TextView) inflate.findViewById(R.id.personal_name_me_tv);
        SelectableRoundedImageView map_head_me = (SelectableRoundedImageView) inflate.findViewById(R.id.map_head_me);
        map_head_me.setCornerRadiiDP(50, 50, 50, 50);
        if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
            map_head_me.setVisibility(View.VISIBLE);
            marker_tv.setVisibility(View.GONE);
            // Company types take the icon from the latest response record; before a response
            // arrives, an empty icon path is used.
            if (type == 3 || type == 4) {
                if (myNewData == null) {
                    SpecialUtil.setCompanyHeadImageView(GOGodMapQuestionActivity.this, SpecialUtil.getAbsoIconURL(""), map_head_me);
                } else {
                    SpecialUtil.setCompanyHeadImageView(GOGodMapQuestionActivity.this, SpecialUtil.getAbsoIconURL(myNewData.getIcon
                            ()), map_head_me);
                }
            } else {
                SpecialUtil.setBoyHeadImageView(GOGodMapQuestionActivity.this, SpecialUtil.getAbsoIconURL(GOConstants
                        .userInfo.getIcon()), map_head_me);
            }
            // The bitmap is taken right after the views are set, so the icon holds whatever the
            // view shows at that moment.
            Bitmap bitmap = convertViewToBitmap(inflate);

            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            if (type == 1 || type == 3) {
                markerOptions2.position(MapCalculateUtil.getMyLatLng(myPace));
            } else {
                markerOptions2.position(MapCalculateUtil.getMyDbLatLng(myPace));
            }

            myMoveMarker = aMap.addMarker(markerOptions2);
            myMoveMarker.setRotateAngle(0);
            if (isStart) {
                moveLooper();
            }
        } else {
            map_head_me.setVisibility(View.GONE);
            marker_tv.setVisibility(View.VISIBLE);
            // Without an icon, the marker shows the name's first character, upper-cased if it is a
            // letter ("anna" becomes "A"). The name must not be empty for substring(0, 1) to work.
            String substringName = GOConstants.userInfo.getName().substring(0, 1);
            boolean isFirst = Character.isLetter(substringName.charAt(0));
            if (isFirst) {
                substringName = substringName.toUpperCase();
            }
            marker_tv.setText(substringName);

            Bitmap bitmap = convertViewToBitmap(inflate);

            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            if (type == 1 || type == 3) {
                markerOptions2.position(MapCalculateUtil.getMyLatLng(myPace));
            } else {
                markerOptions2.position(MapCalculateUtil.getMyDbLatLng(myPace));
            }

            myMoveMarker = aMap.addMarker(markerOptions2);
            myMoveMarker.setRotateAngle(0);
            if (isStart) {
                moveLooper();
            }
        }
        // Recorded after every call so that the click listener and the handler can always find the
        // current own marker.
        myMapId = myMoveMarker.getId();
    }

    /**
     * The user's record saved on a previous visit, or null on the first visit or after a failed
     * read. Comparing it with the fresh record decides whether the marker is animated.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse mCachePreResponseMeInfo = null;

    /**
     * With no connection it shows a toast and draws nothing more. Otherwise one rank request fills
     * the header and station markers, places or animates the user's marker, and draws the other
     * participants. A failed body draws plain station markers, and a transport failure only shows
     * a toast.
     */
    private void netMatchesRank() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
        } else {
            RestClient.api().mapMatchRank("rank_data", mid, 1, info.get(0).getId(), GOConstants.vcode).enqueue(new
                    Callback<ReceiveData.GOGodMapDataResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse>
                        response) {
                    if (response != null && response.body() != null) {
                        if (response.body().isSuccess()) {
                            // The user's totals and current day count are also stored in
                            // preferences for use elsewhere.
                            GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                            GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                            GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                            myNewData = response.body().info.getMe();
                            map_rank_tv.setText("" + response.body().info.getMe().getRank());

                            mResponseRank = response;
                            initMenuView(GOGodMapQuestionActivity.this, mid, mMatchInfo, mResponseRank.body().info.getIs_score_rank() == 1);
                            map_progressbar.setYouProcress(response.body().info.getMe().getProgress());

                            // The title uses the level of the smaller of the fresh and cached
                            // values, so an advanced user first sees the old station and the
                            // animation then raises it. mNewLevel always follows the fresh value.
                            // Types 1 and 3 compare the integer value field; the others compare
                            // fenzi_value.
                            if (type == 1 || type == 3) {
                                if (mCachePreResponseMeInfo == null) {
                                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));
                                    map_title_tv.setText("第 " + levels + " 站");
                                } else {
                                    if (Integer.parseInt(response.body().info.getMe().getValue()) <= Integer.parseInt
                                            (mCachePreResponseMeInfo.getValue())) {
                                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue
                                                ()));
                                    } else {
                                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(mCachePreResponseMeInfo.getValue()));
                                    }
                                    map_title_tv.setText("第 " + levels + " 站");
                                }
                                mNewLevel = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));
                            } else {
                                if (mCachePreResponseMeInfo == null) {
                                    levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());
                                    map_title_tv.setText("第 " + levels + " 站");
                                } else {
                                    if (response.body().info.getMe().getFenzi_value() <= mCachePreResponseMeInfo.getFenzi_value()) {
                                        levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());
                                    } else {
                                        levels = MapCalculateUtil.getNowDbLevel((int) mCachePreResponseMeInfo.getFenzi_value());
                                    }
                                    map_title_tv.setText("第 " + levels + " 站");
                                }
                                mNewLevel = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());
                            }

                            calcPopupBusiness();

                            // Station 0 always gets the start icon. Every other station is
                            // compared with the level of the smaller of the fresh and cached
                            // values. Below that level it is reached (yes icon, or end for the
                            // last station); otherwise it is unreached (no icon, or end2). For
                            // example, with a level of 2 and five stations, station 1 is yes,
                            // stations 2 and 3 are no, and station 4 is end2. Stations passed
                            // since the last visit are turned to yes by the animation.
                            for (int i = 0; i < baseLatLngList.size(); i++) {
                                if (i == 0) {
                                    View convertViewRank = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout
                                            .map_marker_start, null);
                                    ImageView map_level_imgRank = (ImageView) convertViewRank.findViewById(R.id.map_level_img);
                                    map_level_imgRank.setImageResource(R.drawable.img_map_start);
                                    setLevelMarker(i, convertViewRank, map_level_imgRank);
                                } else {
                                    if (type == 1 || type == 3) {
                                        // The nested conditional reads as: with no cache, the
                                        // fresh value; otherwise the smaller of the fresh and
                                        // cached values.
                                        if (i < MapCalculateUtil.getNowLevel(mCachePreResponseMeInfo == null ? Integer
                                                .parseInt(response.body().info.getMe().getValue()) : Integer.parseInt(response.body()
                                                .info.getMe().getValue()) <= Integer.parseInt(mCachePreResponseMeInfo.getValue()) ?
                                                Integer.parseInt(response.body().info.getMe().getValue()) : Integer.parseInt
                                                (mCachePreResponseMeInfo.getValue()))) {
                                            if (i == baseLatLngList.size() - 1) {
                                                View inflate = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout
                                                        .map_marker_start, null);
                                                ImageView map_level_imgRank2 = (ImageView) inflate.findViewById(R.id.map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_end);
                                                setLevelMarker(i, inflate, map_level_imgRank2);
                                            } else {
                                                View convertViewRank2 = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R
                                                        .layout.map_marker_level, null);
                                                ImageView map_level_imgRank2 = (ImageView) convertViewRank2.findViewById(R.id
                                                        .map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_yes);
                                                setLevelMarker(i, convertViewRank2, map_level_imgRank2);
                                            }

                                        } else {
                                            if (i == baseLatLngList.size() - 1) {
                                                View inflate = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout
                                                        .map_marker_start, null);
                                                ImageView map_level_imgRank2 = (ImageView) inflate.findViewById(R.id.map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_end2);
                                                setLevelMarker(i, inflate, map_level_imgRank2);
                                            } else {
                                                View convertViewRank2 = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R
                                                        .layout.map_marker_level, null);
                                                ImageView map_level_imgRank2 = (ImageView) convertViewRank2.findViewById(R.id
                                                        .map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_no);
                                                setLevelMarker(i, convertViewRank2, map_level_imgRank2);
                                            }
                                        }
                                    } else {
                                        if (i < MapCalculateUtil.getNowDbLevel(mCachePreResponseMeInfo == null ? (int) response.body()
                                                .info.getMe().getFenzi_value() : (int) (response.body().info.getMe().getFenzi_value() <=
                                                mCachePreResponseMeInfo.getFenzi_value() ? response.body().info.getMe()
                                                .getFenzi_value() : mCachePreResponseMeInfo.getFenzi_value()))) {
                                            if (i == baseLatLngList.size() - 1) {
                                                View inflate = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout
                                                        .map_marker_start, null);
                                                ImageView map_level_imgRank2 = (ImageView) inflate.findViewById(R.id.map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_end);
                                                setLevelMarker(i, inflate, map_level_imgRank2);
                                            } else {
                                                View convertViewRank2 = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R
                                                        .layout.map_marker_level, null);
                                                ImageView map_level_imgRank2 = (ImageView) convertViewRank2.findViewById(R.id
                                                        .map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_yes);
                                                setLevelMarker(i, convertViewRank2, map_level_imgRank2);
                                            }

                                        } else {
                                            if (i == baseLatLngList.size() - 1) {
                                                View inflate = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R.layout
                                                        .map_marker_start, null);
                                                ImageView map_level_imgRank2 = (ImageView) inflate.findViewById(R.id.map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_end2);
                                                setLevelMarker(i, inflate, map_level_imgRank2);
                                            } else {
                                                View convertViewRank2 = LayoutInflater.from(GOGodMapQuestionActivity.this).inflate(R
                                                        .layout.map_marker_level, null);
                                                ImageView map_level_imgRank2 = (ImageView) convertViewRank2.findViewById(R.id
                                                        .map_level_img);
                                                map_level_imgRank2.setImageResource(R.drawable.img_map_no);
                                                setLevelMarker(i, convertViewRank2, map_level_imgRank2);
                                            }
                                        }
                                    }
                                }
                            }

                            //获取存储的位置，绘制移动物品
                            if (type == 1 || type == 3) {
                                if (mCachePreResponseMeInfo == null) {
                                    setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                                } else {
                                    if (Integer.parseInt(response.body().info.getMe().getValue()) == Integer.parseInt
                                            (mCachePreResponseMeInfo.getValue())) {
                                        setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                                        needStorage = false;
                                    } else if (Integer.parseInt(response.body().info.getMe().getValue()) < Integer.parseInt
                                            (mCachePreResponseMeInfo.getValue())) {
                                        setMyData(Integer.parseInt(response.body().info.getMe().getValue()), false);
                                    } else {
                                        // The path is the cached position, then every station from
                                        // the cached level up to just below the fresh level, then
                                        // the fresh position. With cached level 1 and fresh level
                                        // 3, stations 1 and 2 are added and the loop breaks at 3.
                                        latLngList.add(MapCalculateUtil.getMyLatLng(Integer.parseInt(mCachePreResponseMeInfo.getValue())));
                                        for (int i = 0; i < baseLatLngList.size(); i++) {
                                            if (i >= MapCalculateUtil.getNowLevel(Integer.parseInt(mCachePreResponseMeInfo.getValue()))) {
                                                if (i < MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe()
                                                        .getValue()))) {
                                                    latLngList.add(baseLatLngList.get(i));
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        latLngList.add(MapCalculateUtil.getMyLatLng(Integer.parseInt(response.body().info.getMe()
                                                .getValue())));
                                        LogUtil.e("移动路线", "===" + latLngList.toString());
                                        int myAll = Integer.parseInt(mCachePreResponseMeInfo.getValue());
                                        // The marker is first placed at the cached value, and
                                        // isStart makes it walk along latLngList from there.
                                        setMyLine(myAll, true);
                                    }
                                }
                            } else {
                                if (mCachePreResponseMeInfo == null) {
                                    setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                                } else {
                                    if (response.body().info.getMe().getFenzi_value() == mCachePreResponseMeInfo.getFenzi_value()) {
                                        setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                                        needStorage = false;
                                    } else if (response.body().info.getMe().getFenzi_value() < mCachePreResponseMeInfo.getFenzi_value()) {
                                        setMyData((int) response.body().info.getMe().getFenzi_value(), false);
                                    } else {
                                        latLngList.add(MapCalculateUtil.getMyDbLatLng((int) mCachePreResponseMeInfo.getFenzi_value()));
                                        for (int i = 0; i < baseLatLngList.size(); i++) {
                                            if (i >= MapCalculateUtil.getNowDbLevel((int) mCachePreResponseMeInfo.getFenzi_value())) {
                                                if (i < MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe()
                                                        .getFenzi_value())) {
                                                    latLngList.add(baseLatLngList.get(i));
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        latLngList.add(MapCalculateUtil.getMyDbLatLng((int) response.body().info.getMe()
                                                .getFenzi_value()));
                                        int myAll = (int) mCachePreResponseMeInfo.getFenzi_value();
                                        setMyLine(myAll, true);
                                    }
                                }
                            }

                            // Every bucket from 0 to the head total is created empty first, so
                            // each index returned by getPosition or getDbPosition must fall in
                            // that range for the add below to find its list. The local list in
                            // this loop shadows the field that was just assigned.
                            list = response.body().info.getList();
                            int headTotalNumber = GOGdLevelCacheManager.getInstance().getHeadTotalNumber(GOConstants.map_level_url);
                            for (int i = 0; i <= headTotalNumber; i++) {
                                ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<>();
                                dataMap.put(i, list);
                            }
                            for (int i = 0; i < response.body().info.getList().size(); i++) {
                                int number;
                                if (type == 1 || type == 3) {
                                    number = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getList().get(i).getValue()));
                                } else {
                                    number = MapCalculateUtil.getDbPosition((int) response.body().info.getList().get(i).getFenzi_value());
                                }
                                // The user is left out of the buckets by user id. For company
                                // types, an entry with the same rank as the user's own record is
                                // also left out.
                                if (type == 3 || type == 4) {
                                    if (response.body().info.getList().get(i).getRank() != myNewData.getRank()) {
                                        if (!GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {
                                            dataMap.get(number).add(response.body().info.getList().get(i));
                                        }
                                    }
                                } else if (!GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {
                                    dataMap.get(number).add(response.body().info.getList().get(i));
                                }
                            }

                            // The bucket keys run without gaps from 0, so Z visits every bucket. A
                            // bucket with one participant gets a personal marker, a bucket with
                            // more gets a group marker, and an empty bucket is skipped.
                            for (int Z = 0; Z < dataMap.size(); Z++) {
                                MarkerOptions options = new MarkerOptions();
                                if (dataMap.get(Z).size() == 1) {
                                    final View convertView = View.inflate(GOGodMapQuestionActivity.this, R.layout
                                            .map_marker_personal, null);
                                    TextView marker_tv = (TextView) convertView.findViewById(R.id.personal_name_tv);

                                    SelectableRoundedImageView map_head_personal = (SelectableRoundedImageView) convertView.findViewById
                                            (R.id.map_head_personal);
                                    map_head_personal.setCornerRadiiDP(50, 50, 50, 50);
                                    // With an icon, the personal marker is drawn in whichever
                                    // callback ends the image load (failed, complete or
                                    // cancelled). So it appears once the load finishes either way,
                                    // rendered from convertView as it looks at that time.
                                    if (!TextUtils.isEmpty(dataMap.get(Z).get(0).getIcon())) {
                                        map_head_personal.setVisibility(View.VISIBLE);
                                        marker_tv.setVisibility(View.GONE);
                                        final int finalZ = Z;
                                        ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(dataMap.get(Z).get(0)
                                                .getIcon()), map_head_personal, SpecialUtil.opts, new ImageLoadingListener() {

                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                LogUtil.e("个人头像", "=失败==" + s.toString());
                                                Bitmap bitmap = convertViewToBitmap(convertView);
                                                if (type == 1 || type == 3) {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0)
                                                            .getValue())), bitmap, 2);
                                                } else {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(finalZ).get(0)
                                                            .getFenzi_value()), bitmap, 2);
                                                }
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                LogUtil.e("个人头像", "=成功==" + s.toString());
                                                Bitmap bitmap1 = convertViewToBitmap(convertView);
                                                if (type == 1 || type == 3) {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0)
                                                            .getValue())), bitmap1, 2);
                                                } else {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(finalZ).get(0)
                                                            .getFenzi_value()), bitmap1, 2);
                                                }
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {
                                                LogUtil.e("个人头像", "=取消==" + s.toString());
                                                Bitmap bitmap = convertViewToBitmap(convertView);
                                                if (type == 1 || type == 3) {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(finalZ).get(0)
                                                            .getValue())), bitmap, 2);
                                                } else {
                                                    drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(finalZ).get(0)
                                                            .getFenzi_value()), bitmap, 2);
                                                }
                                            }
                                        });
                                    } else {
                                        map_head_personal.setVisibility(View.GONE);
                                        marker_tv.setVisibility(View.VISIBLE);
                                        String substringName = dataMap.get(Z).get(0).getName().substring(0, 1);
                                        substringName = substringName.substring(0, 1); //最终截取的字符。
                                        boolean isFirst = Character.isLetter(substringName.charAt(0));
                                        if (isFirst) {
                                            substringName = substringName.toUpperCase();
                                        }
                                        marker_tv.setText(substringName);

                                        Bitmap bitmap = convertViewToBitmap(convertView);
                                        if (type == 1 || type == 3) {
                                            drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(Z).get(0)
                                                    .getValue())), bitmap, 2);
                                        } else {
                                            drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(Z).get(0).getFenzi_value()
                                            ), bitmap, 2);
                                        }
                                    }
                                    // The position is added to one even when the marker itself is
                                    // only drawn later by the image callback, so the click lookup
                                    // can match it once the marker exists.
                                    if (type == 1 || type == 3) {
                                        options.position(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(Z).get(0).getValue())));
                                    } else {
                                        options.position(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(Z).get(0).getFenzi_value()));
                                    }

                                    one.add(options);
                                } else if (dataMap.get(Z).size() > 1) {
                                    final View convertView = View.inflate(GOGodMapQuestionActivity.this, R.layout.map_marker_group, null);
                                    TextView group_size_tv = (TextView) convertView.findViewById(R.id.group_size_tv);
                                    // The count badge is capped at 99, so a bucket of 150 shows
                                    // "99". The group marker sits at its first member's position.
                                    int size = dataMap.get(Z).size();
                                    if (size > 99) {
                                        size = 99;
                                    }
                                    group_size_tv.setText("" + size);
                                    Bitmap bitmap = convertViewToBitmap(convertView);
                                    if (type == 1 || type == 3) {
                                        drawMarkerOnMap(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(Z).get(0).getValue())), bitmap
                                                , 1);
                                        options.position(MapCalculateUtil.getMyLatLng(Integer.parseInt(dataMap.get(Z).get(0).getValue())));
                                    } else {
                                        drawMarkerOnMap(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(Z).get(0).getFenzi_value()), bitmap,
                                                1);
                                        options.position(MapCalculateUtil.getMyDbLatLng((int) dataMap.get(Z).get(0).getFenzi_value()));
                                    }
                                    LogUtil.e("点击Marker", "==muti.add()==" + options.getPosition());
                                    // muti and groupList are appended in the same step, keeping
                                    // their indexes aligned for the group click handler.
                                    muti.add(options);
                                    groupList.add(dataMap.get(Z));
                                }
                            }
                        } else {
                            showToast(response.body().getMsg());

                            // When the server reports failure, each station gets a plain resource
                            // icon: start for the first, end for the last and no for the rest.
                            // These markers are not added to levelId, so tapping them matches none
                            // of the click branches.
                            MarkerOptions markerOptionsRank = new MarkerOptions();
                            for (int i = 0; i < baseLatLngList.size(); i++) {
                                markerOptionsRank.position(baseLatLngList.get(i));
                                markerOptionsRank.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_no));
                                if (i == 0) {
                                    markerOptionsRank.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_start));
                                } else if (i == baseLatLngList.size() - 1) {
                                    markerOptionsRank.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_end));
                                } else {
                                    markerOptionsRank.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_no));
                                }
                                aMap.addMarker(markerOptionsRank);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                    showToast("数据请求失败，请稍后重试");
                }

            });
        }
    }

    /**
     * Renders a station marker. name_align 1 to 4 puts the station name above, below, left or
     * right of the icon; any other value leaves the name unset. convertViewToBitmap runs before
     * the anchor maths because it measures the view, and the widths read below are valid only
     * after that. The new marker's id goes into levelId so taps reach the station branch.
     */
    private void setLevelMarker(int level, View convertView, ImageView map_level_img) {

        TextView tv = null;
        if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 1) {
            tv = (TextView) convertView.findViewById(R.id.map_level_top);
            tv.setText(mapBaseResponse.getLevelInfo().get(level).getName());
        } else if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 2) {
            tv = (TextView) convertView.findViewById(R.id.map_level_bottom);
            tv.setText(mapBaseResponse.getLevelInfo().get(level).getName());
        } else if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 3) {
            tv = (TextView) convertView.findViewById(R.id.map_level_left);
            tv.setText(mapBaseResponse.getLevelInfo().get(level).getName());
        } else if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 4) {
            tv = (TextView) convertView.findViewById(R.id.map_level_right);
            tv.setText(mapBaseResponse.getLevelInfo().get(level).getName());
        }
        Bitmap bitmap = convertViewToBitmap(convertView);
        if (aMap == null)
            return;
        else {
            // The anchor x is the icon centre's share of the total width, so the icon's centre
            // sits on the coordinate. With a left name 60 px wide, a 40 px icon and a 100 px view,
            // x is (60 + 20) / 100 = 0.8; a right name gives 20 / 100 = 0.2. Start and end
            // stations use y 0.75 and take 0.25 off the pixel offset; other stations use y 0.55,
            // and x 0.5 when there is no side name.
            if (level == baseLatLngList.size() - 1 || level == 0) {
                if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 3) {
                    float v = (tv.getMeasuredWidth() + (map_level_img.getMeasuredWidth() / 2.0f - 0.25f)) / convertView
                            .getMeasuredWidth();
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(v, 0.75f).icon
                            (BitmapDescriptorFactory.fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                } else if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 4) {
                    float v = (map_level_img.getMeasuredWidth() / 2.0f - 0.25f) / convertView.getMeasuredWidth();
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(v, 0.75f).icon
                            (BitmapDescriptorFactory.fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                } else {
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(0.25f, 0.75f).icon
                            (BitmapDescriptorFactory
                                    .fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                }

            } else {
                if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 3) {
                    float v = (tv.getMeasuredWidth() + map_level_img.getMeasuredWidth() / 2.0f) / convertView.getMeasuredWidth();
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(v, 0.55f).icon
                            (BitmapDescriptorFactory.fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                } else if (mapBaseResponse.getLevelInfo().get(level).getName_align() == 4) {
                    float v = (map_level_img.getMeasuredWidth() / 2.0f) / convertView.getMeasuredWidth();
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(v, 0.55f).icon
                            (BitmapDescriptorFactory.fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                } else {
                    Marker marker = aMap.addMarker(new MarkerOptions().position(baseLatLngList.get(level)).anchor(0.5f, 0.55f).icon
                            (BitmapDescriptorFactory
                                    .fromBitmap(bitmap)));
                    levelId.add(marker.getId());
                }

            }
        }
    }

    /**
     * Turns latLngList into the zero-width polyline that moveLooper walks, and adds an invisible
     * marker at each of its points. It then places the user's marker at my_all. The polyline must
     * exist before setMyData starts the animation, because moveLooper returns at once without it
     * or with fewer than two points.
     */
    private void setMyLine(int my_all, boolean isStart) {
        options = new PolylineOptions();
        options.width(0.0f).setDottedLine(true);

        options.addAll(latLngList);
        polyline = aMap.addPolyline(options);

        markerOptions = new MarkerOptions();
        markerOptions.perspective(true);
        for (int i = 0; i < latLngList.size(); i++) {
            markerOptions.position(latLngList.get(i));
            markerOptions.icon(null).visible(false);
            aMap.addMarker(markerOptions);
        }
        setMyData(my_all, isStart);//设置数据
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes the size of its content, lays it out at
     * the origin, and returns its drawing cache. The measured sizes remain readable afterwards,
     * which setLevelMarker relies on.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * @param latLng 描绘的坐标点
     * @param markBitmap 描点的View 转化成bitmap
     * @param type1 类型：单个 or 组合 用来 区分
     */
    private Marker drawMarkerOnMap(final LatLng latLng, Bitmap markBitmap, int type1) {
        if (aMap == null || latLng == null) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markBitmap)));
        if (type1 == 1) {
            groupId.add(marker.getId());
        } else if (type1 == 2) {
            singleId.add(marker.getId());
        }
        return marker;
    }

    /**
     * Gives the change in latitude per unit of longitude, such as 2 from (lat 0, lng 0) to (lat 2,
     * lng 1). A segment with no change in longitude returns Double.MAX_VALUE, which
     * getXMoveDistance and the step loop treat as vertical.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }

    /**
     * Walks the marker along the polyline on a new thread. For each point it sets DISTANCE from
     * the length of the next segment, moves the camera there, and asks the handler to redraw any
     * station reached. It then steps the marker toward the next point, one DISTANCE-sized latitude
     * step every TIME_INTERVAL ms.
     */
    public void moveLooper() {
        if (polyline == null) {
            return;
        }
        if (polyline.getPoints().size() < 2) {
            return;
        }
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < polyline.getPoints().size(); i++) {
                    if (i < polyline.getPoints().size() - 1) {
                        float[] distance = new float[1];
                        Location.distanceBetween(polyline.getPoints().get(i).latitude, polyline.getPoints().get(i).longitude, polyline
                                        .getPoints().get(i + 1).latitude,
                                polyline.getPoints().get(i + 1).longitude, distance);
                        LogUtil.e("DISTANCE", "==latitude=" + polyline.getPoints().get(i + 1).latitude);
                        LogUtil.e("DISTANCE", "==longitude=" + polyline.getPoints().get(i + 1).longitude);
                        DISTANCE = distance[0] / 3.0f / 2E06f;
                    } else if (i == polyline.getPoints().size() - 1) {
                        DISTANCE = 0;
                    }
                    LogUtil.e("DISTANCE", "==DISTANCE=" + DISTANCE);

                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(polyline.getPoints().get(i)));

                    // The start point is skipped. A point that is neither the first nor the last
                    // station, judged by latitude alone, is redrawn as reached unless it is the
                    // path's final point. A point equal to a station also updates levels and the
                    // title. A point on the last station's latitude gets the end icon instead.
                    if (i > 0) {
                        if (polyline.getPoints().get(i).latitude != baseLatLngList.get(0).latitude && polyline.getPoints().get(i)
                                .latitude != baseLatLngList.get(baseLatLngList.size() - 1).latitude) {
                            if (i != polyline.getPoints().size() - 1) {
                                baseMarkerOptions.position(polyline.getPoints().get(i));
                                handler.sendEmptyMessage(0);
                            }
                            for (int j = 0; j < baseLatLngList.size(); j++) {
                                if (polyline.getPoints().get(i).equals(baseLatLngList.get(j))) {
                                    baseMarkerOptions.position(polyline.getPoints().get(i)).icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.img_map_yes));
                                    handler.sendEmptyMessage(0);
                                    levels = j;
                                    handler.sendEmptyMessage(2);
                                }
                                if (polyline.getPoints().get(polyline.getPoints().size() - 2).equals(baseLatLngList.get(j))) {
                                    level_index = j;
                                }
                            }
                            if (i == polyline.getPoints().size() - 2) {
                                handler.sendEmptyMessage(1);
                            }
                        } else if (polyline.getPoints().get(i).latitude == baseLatLngList.get(baseLatLngList.size() - 1).latitude) {
                            if (polyline.getPoints().get(i).latitude == baseLatLngList.get(baseLatLngList.size() - 1).latitude) {
                                baseMarkerOptions.position(polyline.getPoints().get(i));
                                handler.sendEmptyMessage(3);
                                for (int j = 0; j < baseLatLngList.size(); j++) {
                                    if (polyline.getPoints().get(i).equals(baseLatLngList.get(j))) {
                                        levels = j;
                                        handler.sendEmptyMessage(2);
                                    }
                                    if (polyline.getPoints().get(polyline.getPoints().size() - 2).equals(baseLatLngList.get(j))) {
                                        level_index = j;
                                    }
                                }
                                if (i == polyline.getPoints().size() - 2) {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }

                    LatLng tempCurrentPoint = polyline.getPoints().get(i);//第一个点
                    LatLng tempNextPoint;
                    if (i < polyline.getPoints().size() - 1) {
                        tempNextPoint = polyline.getPoints().get(i + 1);//滑动之后的点
                    } else {
                        tempNextPoint = polyline.getPoints().get(i);
                    }

                    myMoveMarker.setPosition(tempCurrentPoint);
                    myMoveMarker.setRotateAngle(0);
                    double slope = getSlope(tempCurrentPoint, tempNextPoint);//斜率
                    // isReverse is true when heading south. The step is positive then, so j falls,
                    // and negative otherwise, so j rises. The loop continues while j > next going
                    // south and while j <= next going north. A zero step, at the last point or on
                    // a flat segment with slope 0, skips stepping entirely, so the marker moves to
                    // the next point on the following pass.
                    boolean isReverse = (tempCurrentPoint.latitude > tempNextPoint.latitude);//---纬度
                    double intercept = getInterception(slope, tempCurrentPoint);//截距
                    double xMoveDistance = isReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);//x轴移动的距离

                    for (double j = tempCurrentPoint.latitude; xMoveDistance != 0 && !((j > tempNextPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
                        LatLng tempPoint;
                        if (slope != Double.MAX_VALUE) {
                            // The longitude comes from the line lat = slope × lng + intercept,
                            // solved for lng; a vertical segment keeps the starting longitude.
                            tempPoint = new LatLng(j, (j - intercept) / slope);
                        } else {
                            tempPoint = new LatLng(j, tempCurrentPoint.longitude);
                        }

                        LogUtil.e("锚点", "===" + j);
                        markerOptions2.position(tempPoint);
                        myMoveMarker.setPosition(tempPoint);
                        myMoveMarker.setRotateAngle(0);
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Gives the latitude part of a step of length DISTANCE along a line with this slope: DISTANCE
     * × |slope| / √(1 + slope²). With slope 1 and DISTANCE 0.0001 that is about 0.0000707. A
     * vertical line uses the full DISTANCE.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * The intercept b of lat = slope × lng + b through the given point, which the step loop uses
     * to turn each latitude back into a longitude.
     */
    private double getInterception(double slope, LatLng point) {

        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // Forwards the lifecycle to the map view and shows the back button and title again after a
        // hide-title broadcast.
        super.onResume();
        mMapView.onResume();
        map_back_img.setVisibility(View.VISIBLE);
        map_title_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Interrupting the animation thread cuts short the current sleep, and the thread then
        // stops running.
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        // Saves the user's latest record unless the fresh value matched the cached one; the next
        // visit reads it back as mCachePreResponseMeInfo.
        super.onStop();
        LogUtil.e("onStop", "=====");
        if (needStorage) {
            storageMeData();
        }
    }

    private Map<String, GOGodMapDetailResponse.GOGodMapMeResponse> meMap;

    private void storageMeData() {
        // Uses the same mid-plus-uid key that initBasicView reads.
        meMap.put(mid + GOConstants.uid, myNewData);
        FileUtil.writeParcelableMap(this, "ME_MAP_DATA", meMap);
    }

    /**
     * Types 1 and 3 place people by the integer value field and types 2 and 4 by fenzi_value;
     * types 3 and 4 are company matches.
     */
    private int type = 0;
    private int mid = 0;

    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<>();
    /**
     * Maps a position bucket index to the participants drawn there; needStorage becomes false when
     * the fresh value equals the cached one, which skips the save in onStop.
     */
    private HashMap<Integer, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>> dataMap = new HashMap<>();
    private boolean needStorage = true;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the same bundle it was created with.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Each zoom button re-enables the other. Add raises map_zoom and, on reaching the maximum,
        // zooms to it and disables itself; with zoom_max 16, going from 15 to 16 disables add and
        // zooms to 16. Cut mirrors this at zoom_min.
        switch (v.getId()) {
            case R.id.map_back_img:
                finish();
                break;
            case R.id.add_btn:
                cut_down_btn.setClickable(true);
                cut_down_btn.setImageResource(R.drawable.img_down_yes);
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
            case R.id.map_menu_img:
                // The tip flag is set before the menu opens.
                GOApp.getPreferenceManager().setMapTip("Never Appear!");
                Intent menuActivity = new Intent(GOGodMapQuestionActivity.this, GOMapMenuActivity.class);
                startActivity(menuActivity);
                break;
            case R.id.map_head_icon_iv:
                // Company types have no personal page, so the head icon does nothing for them.
                if (type != 3 && type != 4) {
                    Intent startMyActivity = new Intent(GOGodMapQuestionActivity.this, GOMyDynamicActivity.class);
                    startMyActivity.putExtra("IS_ME", 1);
                    startActivity(startMyActivity);
                }
            default:
                break;
        }
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_map_group_info_window, null, false);
        TextView rank_desc_tv = (TextView) inflate.findViewById(R.id.rank_desc_tv);
        TextView group_name_tv = (TextView) inflate.findViewById(R.id.group_name_tv);
        TextView step_desc_tv = (TextView) inflate.findViewById(R.id.step_desc_tv);
        ImageView close_iv = (ImageView) inflate.findViewById(R.id.close_iv);

        if (clickInfoWindow != null) {
            rank_desc_tv.setText("第" + clickInfoWindow.getRank() + "名");
            group_name_tv.setText(clickInfoWindow.getName());

            if (clickInfoWindowType == 3) {
                step_desc_tv.setText("日人均步数：" + clickInfoWindow.getValue() + "步");
            } else if (clickInfoWindowType == 4) {
                step_desc_tv.setText("达标率：" + clickInfoWindow.getValue());
            }
        }

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });

        return inflate;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
