/*
 * Shows an AMap map with a fixed route of 26 coordinates, drawn as a dotted polyline with a marker
 * at each point. It also sets a fixed level title and a progress value. The MID, ID and TYPE
 * extras are read once and passed on to GOMapMatchDetailActivity when the record button is tapped.
 * Both the back image and the system back key broadcast MAP_HIDE_TITLE with MAP_START_RANK set to
 * "1" before closing. The MapView lifecycle is forwarded from the activity callbacks.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.Loading;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.StrokeTextView;

import java.util.ArrayList;

public class GOStaticMapActivity extends GOBaseActivity implements
		View.OnClickListener {
	
	private int mid;
	private int rank_id;
	private int type;
	private ImageView map2_back_img;
	private TextView go_rank_tv;
	private StrokeTextView map_next_level_tv;
	private StrokeTextView map2_title_tv;
	private StrokeTextView my2_pace_tv;
	private Loading map2_progressbar;

	private MapView god_map2;
	private AMap aMap;
	private UiSettings settings;
	private PolylineOptions polylineOptions;
	private MarkerOptions markerOptions = new MarkerOptions();
	private Polyline polyline;
	
	private ArrayList<LatLng> baseLatLngList = new ArrayList<LatLng>();
	
	/**
	 * This field is static, so its value is shared by every instance. It is set to 1 on a record
	 * tap and is not reset anywhere in this class.
	 */
	public static int isMap2 =0;//0:首次进入 1：点击了领取记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gostatic_map);
		// Missing extras default to 0 and are forwarded as 0.
		mid = getIntent().getIntExtra("MID",0);
		rank_id=getIntent().getIntExtra("ID",0);
		type=getIntent().getIntExtra("TYPE",0);
		map2_back_img =(ImageView) findViewById(R.id.map2_back_img);
		go_rank_tv =(TextView) findViewById(R.id.go_rank_tv);
		map_next_level_tv =(StrokeTextView) findViewById(R.id.map_next_level_tv);
		map2_title_tv =(StrokeTextView) findViewById(R.id.map2_title_tv);
		map2_title_tv.setText("第 一 关");
		my2_pace_tv =(StrokeTextView)findViewById(R.id.my2_pace_tv);
		// This text and the progress bar below use the same numbers, 35000 of 36000, so the two
		// must be changed together.
		my2_pace_tv.setText("35000/36000");
		map2_progressbar =(Loading)findViewById(R.id.map2_progressbar);
		map2_progressbar.setYouProcress(35000, 36000);
		map2_back_img.setOnClickListener(this);
		go_rank_tv.setOnClickListener(this);
		god_map2 = (MapView) findViewById(R.id.god_map2);
		// The MapView has to receive onCreate with the saved state before getMap is used. The
		// other lifecycle calls are forwarded in the matching overrides below.
		god_map2.onCreate(savedInstanceState);// 此方法必须重写
        aMap = god_map2.getMap();
        settings = aMap.getUiSettings();
		settings.setCompassEnabled(false);
		settings.setZoomControlsEnabled(false);
		polylineOptions =new PolylineOptions();
		polylineOptions.width(3);
		polylineOptions.setDottedLine(true);
		baseLatLngList.add(new LatLng(36.6625456172, 117.0331269803));
		baseLatLngList.add(new LatLng(36.6677883414, 117.0247501828));
		baseLatLngList.add(new LatLng(36.6698511208, 117.0232332607));
		baseLatLngList.add(new LatLng(36.6610010034, 117.0152862752));
		baseLatLngList.add(new LatLng(36.6655150034, 117.0148572752));
		baseLatLngList.add(new LatLng(36.6664461028, 117.0079999019));
		baseLatLngList.add(new LatLng(36.6848521785, 116.9808942861));
		baseLatLngList.add(new LatLng(36.6948926405, 117.0844634572));
		baseLatLngList.add(new LatLng(36.7221314320, 117.5175657281));
		baseLatLngList.add(new LatLng(36.4536515351, 117.0722081516));
		baseLatLngList.add(new LatLng(36.3778514728, 117.0865956974));
		baseLatLngList.add(new LatLng(36.4502615683, 117.1310346345));
		baseLatLngList.add(new LatLng(36.3925618911, 117.1204307313));
		baseLatLngList.add(new LatLng(36.5417527859, 117.3655170342));
		baseLatLngList.add(new LatLng(36.4848319072, 117.1720293337));
		baseLatLngList.add(new LatLng(36.5533704826, 117.2974869946));
		baseLatLngList.add(new LatLng(36.7248861092, 117.0707248260));
		baseLatLngList.add(new LatLng(36.4460894322, 116.8406732110));
		baseLatLngList.add(new LatLng(36.4504841471, 116.9017008841));
		baseLatLngList.add(new LatLng(36.3616257045, 116.9836986132));
		baseLatLngList.add(new LatLng(36.1036089162, 116.2919858884));
		baseLatLngList.add(new LatLng(36.1024309162, 116.2951568884));
		baseLatLngList.add(new LatLng(36.0873155439, 116.2978330983));
		baseLatLngList.add(new LatLng(36.0730225880, 116.3015638880));
		baseLatLngList.add(new LatLng(36.6613354217, 117.0786735764));
		baseLatLngList.add(new LatLng(36.5460864084, 117.1200406394));
		// The camera opens centred on the first route point at zoom level 12.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(baseLatLngList.get(0),12));
		// The polyline joins the points in list order, so reordering the list changes the drawn
		// route.
		polylineOptions.addAll(baseLatLngList);
		aMap.addPolyline(polylineOptions);
		// A single MarkerOptions is reused. Its position and icon are set before each addMarker
		// call, giving one marker per route point.
		for(int i = 0;i<baseLatLngList.size();i++){
			markerOptions.position(baseLatLngList.get(i));
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_no));
			aMap.addMarker(markerOptions);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//领取记录
			case R.id.go_rank_tv:
				isMap2=1;
				// The title and back image are hidden while the detail screen opens. onResume
				// shows them again when the user returns.
				map2_title_tv.setVisibility(View.INVISIBLE);
				map2_back_img.setVisibility(View.INVISIBLE);
				Intent intent =new Intent(GOStaticMapActivity.this,GOMapMatchDetailActivity.class);
				intent.putExtra("MID",mid);
				intent.putExtra("ID",rank_id);
				intent.putExtra("TYPE",type);
				startActivity(intent);
				break;
			//返回键
			case R.id.map2_back_img:
				// This sends the same broadcast as onBackPressed, so both ways out tell
				// GOGodMapActivity the same thing.
				Intent intentimg =new Intent();
				intentimg.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
				intentimg.putExtra(GOGodMapActivity.MAP_START_RANK, "1");
				sendBroadcast(intentimg);
				finish();
				break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		god_map2.onResume();
		map2_title_tv.setVisibility(View.VISIBLE);
		map2_back_img.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		god_map2.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		god_map2.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map's own state is saved into the same bundle that onCreate later hands back to
		// god_map2.onCreate.
		god_map2.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		Intent intentimg =new Intent();
		intentimg.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
		intentimg.putExtra(GOGodMapActivity.MAP_START_RANK, "1");
		// The broadcast is sent before super.onBackPressed, which finishes the activity.
		sendBroadcast(intentimg);
		super.onBackPressed();
	}
}
