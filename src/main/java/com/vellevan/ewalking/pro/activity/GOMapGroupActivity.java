/*
 * Shows a group ranking list in a full-width window pinned to the bottom of the screen. The rows
 * come from the "LIST" extra and the "TYPE" extra, which defaults to 0. Both go to the adapter
 * along with a handler, and the adapter calls back through it with an "INDEX". The handler opens
 * that member's dynamic page unless the user id is 0, and tapping map_group_linear closes the
 * window.
 */
package com.vellevan.ewalking.pro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMapMatchGroupRankAdapter;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;

import totem.util.LogUtil;

/**
 * 小组排行榜，底部弹出显示
 */
public class GOMapGroupActivity extends GOBaseActivity {

	private XListView map_group_listview;
	private View map_group_linear;

	private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>();

	private GOMapMatchGroupRankAdapter adapter;
	private int type = 0;

	/**
	 * The window exists by this point, so its attributes can be changed. Gravity BOTTOM pins it to
	 * the bottom edge, and multiplying by 1 keeps the width equal to the display width.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = display.getWidth() * 1; // 设置宽度
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gomap_group);

		map_group_linear = findViewById(R.id.map_group_linear);
		map_group_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GOMapGroupActivity.this.finish();
			}
		});
		map_group_listview = (XListView) findViewById(R.id.map_group_listview);
		// 禁掉下拉刷新
		map_group_listview.setPullRefreshEnable(false);
		map_group_listview.setPullLoadEnable(false);

		// The extras must be present, and "LIST" must hold this ArrayList type. With no extras, or
		// no "LIST", the calls below throw a NullPointerException.
		Bundle bundle = getIntent().getExtras();
		list = (ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>) bundle.getSerializable("LIST");
		type = bundle.getInt("TYPE", 0);
		LogUtil.e("小组数据", "==list=" + list.toString());
		// The adapter gets the handler so that row taps can post a message with an "INDEX" back
		// here.
		adapter = new GOMapMatchGroupRankAdapter(GOMapGroupActivity.this, list, handler, type);
		map_group_listview.setAdapter(adapter);

	}

	/**
	 * Field initializers run before onCreate, so handler is already set when it is passed to the
	 * adapter, even though it is declared lower down.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// INDEX has to be a valid position in list. A row whose user id is 0 does nothing, and
			// any other id opens GOMyDynamicActivity with that id as "SEEUID".
			int mPosition = msg.getData().getInt("INDEX");
			if (list.get(mPosition).getUser_id() == 0) {
				return;
			} else {
				Intent intentUser = new Intent(GOMapGroupActivity.this, GOMyDynamicActivity.class);
				intentUser.putExtra("SEEUID", list.get(mPosition).getUser_id());
				startActivity(intentUser);
			}
		}

	};

}
