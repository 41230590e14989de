/*
 * Builds the detailed ranking list, where each row shows placement, a crown for the top three,
 * name, group, pace coloured against the company goal, like count and avatar. Each getView
 * inflates a fresh row, binds one EntityTodayRankDetailItem and wires two taps. Tapping the avatar
 * posts message 1 carrying the row index to the supplied Handler. Tapping the like area of another
 * user's row runs a rate check, notifies the OnRankZanClickListener, then plays a scale animation
 * that marks the item liked and refreshes the list. Data arrives through setTodayRankList, and the
 * highlighted row through setSelectedPosition.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainRankActivity;
import com.vellevan.ewalking.pro.activity.GOSportFragment;
import com.vellevan.ewalking.pro.entity.EntityTodayRankDetailItem;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

/**
 * 排名列表
 */
public class GOSportTodayRankListAdapter extends BaseAdapter {
	private Context mContext;
	private String mGroupName = "";// 团队名称
	private List<EntityTodayRankDetailItem> mTodayRankDetailList = new ArrayList<EntityTodayRankDetailItem>();// todayrank数据源
	/**
	 * One-based index of the highlighted row: a value n highlights position n-1, while 0 and the
	 * initial -1 highlight nothing.
	 */
	private int selectedPosition = -1;// 选中的位置
	private GOMainRankActivity mActivity;
	private Handler handler;
	/**
	 * Timestamps in seconds of recent like taps; the rate check in onClick keeps this list at no
	 * more than ten entries.
	 */
	private ArrayList<Long> mZanListTime = new ArrayList<Long>();

	public GOSportTodayRankListAdapter(Context context, Handler handler,
			GOMainRankActivity activity) {
		this.mContext = context;
		this.handler = handler;
		this.mActivity = activity;
	}

	/***
	 * 点赞接口
	 *
	 */
	public interface OnRankZanClickListener {
		void zanClick(EntityTodayRankDetailItem bean);
	}

	private OnRankZanClickListener mOnRankZanClickListener;

	public void setOnRankZanClickListener(
			OnRankZanClickListener onRankZanClickListener) {
		this.mOnRankZanClickListener = onRankZanClickListener;
	}

	/***
	 * 设置todayrank数据源
	 * 
	 * @param mTodayRankList
	 */
	public void setTodayRankList(List<EntityTodayRankDetailItem> mTodayRankList,
			String spaceValue) {
		// A null list leaves the current data untouched, and an empty or null spaceValue keeps the
		// previous group name.
		if (mTodayRankList == null) {
			return;
		}
		this.mTodayRankDetailList = mTodayRankList;
		if (!TextUtils.isEmpty(spaceValue)) {
			this.mGroupName = spaceValue;
		}
	}

	@Override
	public int getCount() {
		return mTodayRankDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTodayRankDetailList.get(position);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// 不复用convertView，每次重新创建
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.go_today_rank_detail_item, null);

			// A new row is inflated on every call, so no background tint or click listener from an
			// earlier binding carries over to this one.
			final ViewHolder viewHolder = new ViewHolder(
					convertView);

		final EntityTodayRankDetailItem entity = mTodayRankDetailList
				.get(position);


		// 设置名次
		viewHolder.topCrownIv.setVisibility(View.GONE);
		// 前三名显示皇冠
		if (position == 0) {

			viewHolder.topCrownIv.setVisibility(View.VISIBLE);
			viewHolder.topCrownIv.setImageResource(R.drawable.go_rank_top1_icon);

		} else if (position == 1) {

			viewHolder.topCrownIv.setVisibility(View.VISIBLE);
			viewHolder.topCrownIv.setImageResource(R.drawable.go_rank_top2_icon);

		} else if (position == 2) {
			viewHolder.topCrownIv.setVisibility(View.VISIBLE);
			viewHolder.topCrownIv.setImageResource(R.drawable.go_rank_top3_icon);

		}

		// Evaluated left to right, so position 0 becomes 1 and then "1"; the placement is the list
		// index plus one, not a field of the item.
		viewHolder.number_tv.setText(position + 1 + "");

		viewHolder.itemName.setText(entity.getName());
		viewHolder.itemGroupTv.setText(entity.getGroup_name() + "");


		// 设置配速
		if (GOSportFragment.companyCustom != null && GOSportFragment.companyCustom.getGoal() > 0) {
			// With a goal set, a pace below it shows in the warning red: for a goal of 6000, pace
			// 5000 is red and pace 6000 uses the theme colour. With no company setting, or a goal
			// of 0 or less, the theme colour is always used.
			if (entity.getPace() < GOSportFragment.companyCustom.getGoal()) {
				viewHolder.itemSpaceTv.setTextColor(mContext.getResources()
						.getColor(R.color.wx_tip_red_color));
			} else {
				viewHolder.itemSpaceTv.setTextColor(mContext.getResources()
						.getColor(R.color.theme_bac_color));
			}

		}

		else {
			viewHolder.itemSpaceTv.setTextColor(mContext.getResources()
					.getColor(R.color.theme_bac_color));
		}
		viewHolder.itemSpaceTv.setText(entity.getPace() + "");

		//点赞数 状态
		if (entity.getPraise_count() > 0) {

			viewHolder.zan_number_tv.setVisibility(View.VISIBLE);
			viewHolder.zan_number_tv.setText(entity.getPraise_count() + "");

		} else {
			viewHolder.zan_number_tv.setVisibility(View.GONE);
		}
		// is_praise_cache 1 means the entry is already liked, including a like just applied
		// locally by clickRedZanAnmi.
		if (entity.is_praise_cache == 1) {
			viewHolder.zan_state_img.setImageResource(R.drawable.go_sns_zan_selected);
		}else{
			viewHolder.zan_state_img.setImageResource(R.drawable.go_sns_zan_default);
		}
		
		// The numeric user id is turned into a string to compare with the logged-in id; the user's
		// own row gets no click listener, so it cannot be liked.
		if((""+entity.getUser_id()).equals(GOConstants.uid)){
			viewHolder.rank_item_zan_linear.setClickable(false);
		}else{
			viewHolder.rank_item_zan_linear.setClickable(true);
			//排行榜点赞
			viewHolder.rank_item_zan_linear
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnRankZanClickListener != null) {

								// Only an entry not yet liked reacts, so a second tap after
								// clickRedZanAnmi set the flag does nothing.
								if (entity.is_praise_cache == 0) {

									// Rate check over the last ten taps: if the oldest and newest
									// of ten stored times are at most 20 seconds apart, the tap is
									// refused with a toast. Otherwise the oldest is dropped, so
									// the new time keeps the list at ten. For example, times 100
									// to 109 span 9 seconds and block, while 100 and 125 span 25
									// and allow.
									if(mZanListTime.size()>=10){
										//最近十次点赞在20秒内：提示操作太频繁
										if((mZanListTime.get(9)-mZanListTime.get(0))<=20){
											mActivity.showToast("操作太频繁");
											return;
										}else{
											mZanListTime.remove(0);
										}				
									}
									// Stored in whole seconds to match the 20-second limit above.
									mZanListTime.add((System.currentTimeMillis())/1000);
									mOnRankZanClickListener.zanClick(entity);
									clickRedZanAnmi(viewHolder.zan_state_img,
											mTodayRankDetailList.get(position));

								}

							}
						}
					});
		}
		
		

		// 头像
		if (!TextUtils.isEmpty(entity.getIcon())) {
			SpecialUtil.setBoyHeadImageView(mContext,
					SpecialUtil.getAbsoIconURL(entity.getIcon()),

					viewHolder.itemHeadIconIv);
		} else {
			viewHolder.itemHeadIconIv.setImageResource(R.drawable.icon_boy);
		}

		// The tint is never reset, which holds only because rows are freshly inflated; for
		// example, selectedPosition 3 tints position 2.
		if (selectedPosition != 0 && selectedPosition - 1 == position) {
			viewHolder.rel_rank.setBackgroundColor(mContext.getResources()
					.getColor(R.color.list_item_select_bg));
		}

		viewHolder.itemHeadIconIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler receives what = 1 with the tapped index under the key "INDEX"; what
				// follows is up to the owner of the Handler.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("INDEX", position);
				LogUtil.e("TAG", "点击第="+position+"项");
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}

	/**
	 * Applies a like locally: it sets the selected icon, flags the item liked and raises its count
	 * by one, then scales the icon to 120% about its centre over 200 ms. The item is changed in
	 * place in the adapter's list, so notifyDataSetChanged at the end of the animation rebinds the
	 * row and shows the new count; for example, 0 likes becomes a visible 1.
	 */
	private void clickRedZanAnmi(ImageView zanStateIV,
			EntityTodayRankDetailItem sportHomeListItem) {
		zanStateIV.setImageResource(R.drawable.go_sns_zan_selected);
		sportHomeListItem.is_praise_cache = 1;
		sportHomeListItem.setPraise_count(sportHomeListItem.getPraise_count() + 1);
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation flip = new ScaleAnimation(1.0F, (float) 1.2, 1.0F,
				(float) 1.2, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		flip.setDuration(200L);
		animationSet.addAnimation(flip);
		zanStateIV.startAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Holds one row's child views, built once per inflated row because rows are not recycled here.
	 */
	public static class ViewHolder {
		LinearLayout rel_rank;

		TextView number_tv;
		TextView zan_number_tv;
		ImageView zan_state_img;// 点赞state
		CircleImageView itemHeadIconIv;
		TextView itemName;
		TextView itemGroupTv;
		TextView itemSpaceTv;

		LinearLayout rank_item_zan_linear;

		ImageView topCrownIv;

		public ViewHolder(View mainView) {
			rel_rank = (LinearLayout) mainView.findViewById(R.id.rel_rank);
			number_tv = (TextView) mainView.findViewById(R.id.number_tv);
			zan_number_tv = (TextView) mainView.findViewById(R.id.zan_number_tv);
			zan_state_img = (ImageView) mainView
					.findViewById(R.id.zan_state_img);
			itemHeadIconIv = (CircleImageView) mainView
					.findViewById(R.id.head_icon_tv);
			itemName = (TextView) mainView.findViewById(R.id.name_tv);
			itemGroupTv = (TextView) mainView
					.findViewById(R.id.group_tv);
			itemSpaceTv = (TextView) mainView
					.findViewById(R.id.space_tv);
			rank_item_zan_linear = (LinearLayout) mainView
					.findViewById(R.id.rank_item_zan_linear);
			topCrownIv = (ImageView) mainView
					.findViewById(R.id.top_crown_iv);
		}
	}

}
