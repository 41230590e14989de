/*
 * Shows a prize-draw screen with eight prize slots. onCreate inflates the layout, looks up the
 * score, time and rule texts, the two buttons and the winner list, then calls initDrawView to
 * gather each slot's picture, name text and "got" marker into three lists. The lists are filled in
 * the same order, so index i names the same slot in each one. Of these views, only the centre
 * button gets a click listener here, and tapping it swaps its look to a drawing image with no
 * text.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, and onClick tells views apart by id.
 */
public class GOMapDrawActivity extends GOBaseActivity implements View.OnClickListener {

	private ImageView finish_map_draw_iv, animation_draw_iv;
	private TextView map_score_tv, map_draw_time;
	private Button draw_center_btn, go_draw_list_btn;
	private ListView draw_winner_list;

	/**
	 * The eight slots run one to eight, and initDrawView keeps that order when it fills the lists.
	 */
	private SelectableRoundedImageView prize_one, prize_two, prize_three, prize_four, prize_five, prize_six, prize_seven, prize_eight;
	private TextView prize_one_name_tv, prize_two_name_tv, prize_three_name_tv, prize_four_name_tv, prize_five_name_tv,
			prize_six_name_tv, prize_seven_name_tv, prize_eight_name_tv;
	private ImageView prize_one_get, prize_two_get, prize_three_get, prize_four_get, prize_five_get, prize_six_get, prize_seven_get, prize_eight_get;
	
	/**
	 * imgList, textList and viewList run in parallel: index 0 is slot one and index 7 is slot
	 * eight in all three. They stay null until initDrawView runs from onCreate.
	 */
	private List<SelectableRoundedImageView> imgList;
	private List<TextView> textList;
	private List<ImageView> viewList;

	// 文本
	private TextView map_score_rule;



	private int position = 0;//用于标记当前的位置
	
	private int jumpNumb = 0;//设置一个跳转前的变速跳动次数
	
	private int sleepTime = 500;//这里用来显示change时的短暂暂停 时间
	private int drawTime = 5;//这里用来显示摇的次数
	
	private boolean drawingFlag;//抽奖标志
	private boolean startFlag;//抽奖开启标志
	
	private int getPosition;
	private int resultPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or the lookups below find no views.
		setContentView(R.layout.activity_gomap_draw);

		finish_map_draw_iv = (ImageView) findViewById(R.id.finish_map_draw_iv);
		animation_draw_iv = (ImageView) findViewById(R.id.animation_draw_iv);

		map_score_tv = (TextView) findViewById(R.id.map_score_tv);
		map_draw_time = (TextView) findViewById(R.id.map_draw_time);
		map_score_rule = (TextView) findViewById(R.id.map_score_rule);

		draw_center_btn = (Button) findViewById(R.id.draw_center_btn);
		go_draw_list_btn = (Button) findViewById(R.id.go_draw_list_btn);

		draw_winner_list = (ListView) findViewById(R.id.draw_winner_list);
		
		// initDrawView looks up views in this layout, so it has to run after setContentView.
		initDrawView();

		// Of the views found above, only the centre button is given a listener in this class.
		draw_center_btn.setOnClickListener(this);

	}
	
	
	private void initDrawView() {
		prize_one = (SelectableRoundedImageView) findViewById(R.id.draw_prize_one);
		prize_two = (SelectableRoundedImageView) findViewById(R.id.draw_prize_two);
		prize_three = (SelectableRoundedImageView) findViewById(R.id.draw_prize_three);
		prize_four = (SelectableRoundedImageView) findViewById(R.id.draw_prize_four);
		prize_five = (SelectableRoundedImageView) findViewById(R.id.draw_prize_five);
		prize_six = (SelectableRoundedImageView) findViewById(R.id.draw_prize_six);
		prize_seven = (SelectableRoundedImageView) findViewById(R.id.draw_prize_seven);
		prize_eight = (SelectableRoundedImageView) findViewById(R.id.draw_prize_eight);
		// Each slot image gets 5dp for its first two corner radii and 0 for the last two.
		prize_one.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_two.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_three.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_four.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_five.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_six.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_seven.setCornerRadiiDP(5f, 5f, 0f, 0f);
		prize_eight.setCornerRadiiDP(5f, 5f, 0f, 0f);
		// Add order fixes each slot's index, so it must match the order used for textList and
		// viewList.
		imgList = new ArrayList<SelectableRoundedImageView>();
		imgList.add(prize_one);
		imgList.add(prize_two);
		imgList.add(prize_three);
		imgList.add(prize_four);
		imgList.add(prize_five);
		imgList.add(prize_six);
		imgList.add(prize_seven);
		imgList.add(prize_eight);
		
		prize_one_name_tv = (TextView) findViewById(R.id.draw_prize_one_name_tv);
		prize_two_name_tv = (TextView) findViewById(R.id.draw_prize_two_name_tv);
		prize_three_name_tv = (TextView) findViewById(R.id.draw_prize_three_name_tv);
		prize_four_name_tv = (TextView) findViewById(R.id.draw_prize_four_name_tv);
		prize_five_name_tv = (TextView) findViewById(R.id.draw_prize_five_name_tv);
		prize_six_name_tv = (TextView) findViewById(R.id.draw_prize_six_name_tv);
		prize_seven_name_tv = (TextView) findViewById(R.id.draw_prize_seven_name_tv);
		prize_eight_name_tv = (TextView) findViewById(R.id.draw_prize_eight_name_tv);
		textList = new ArrayList<TextView>();
		textList.add(prize_one_name_tv);
		textList.add(prize_two_name_tv);
		textList.add(prize_three_name_tv);
		textList.add(prize_four_name_tv);
		textList.add(prize_five_name_tv);
		textList.add(prize_six_name_tv);
		textList.add(prize_seven_name_tv);
		textList.add(prize_eight_name_tv);
		
		prize_one_get = (ImageView) findViewById(R.id.prize_one_get);
		prize_two_get = (ImageView) findViewById(R.id.prize_two_get);
		prize_three_get = (ImageView) findViewById(R.id.prize_three_get);
		prize_four_get = (ImageView) findViewById(R.id.prize_four_get);
		prize_five_get = (ImageView) findViewById(R.id.prize_five_get);
		prize_six_get = (ImageView) findViewById(R.id.prize_six_get);
		prize_seven_get = (ImageView) findViewById(R.id.prize_seven_get);
		prize_eight_get = (ImageView) findViewById(R.id.prize_eight_get);
		viewList = new ArrayList<ImageView>();
		viewList.add(prize_one_get);
		viewList.add(prize_two_get);
		viewList.add(prize_three_get);
		viewList.add(prize_four_get);
		viewList.add(prize_five_get);
		viewList.add(prize_six_get);
		viewList.add(prize_seven_get);
		viewList.add(prize_eight_get);
		
		// GONE hides every "got" marker and also frees its layout space, unlike INVISIBLE. So on
		// start no slot shows as won.
		for (int i = 0; i < viewList.size(); i++) {
			//首先设置全部的已获得控件都为隐藏
			viewList.get(i).setVisibility(View.GONE);
		}
		
	}
	

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.draw_center_btn) {
			// Clearing the text and setting the drawing background marks the draw as running.
			// Nothing in this class sets the button back.
			draw_center_btn.setText("");
			draw_center_btn.setBackgroundResource(R.drawable.img_drawing);
		}
	}

}
