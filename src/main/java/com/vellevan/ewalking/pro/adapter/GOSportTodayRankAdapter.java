/*
 * Supplies rows for a short today-ranking list, where each row shows a rank and a headcount from
 * an EntityTodayRank. The first row is labelled and iconed as the group rank, and every later row
 * as the company rank. Callers hand in data through setTodayRankList and can switch
 * setNoDataStatus, which keeps the row layout but shows placeholders. Neither setter triggers a
 * redraw, so the list only changes when it next asks for views. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityTodayRank;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动界面今日排名
 */
public class GOSportTodayRankAdapter extends BaseAdapter {
	private Context mContext;
	private List<EntityTodayRank> mTodayRankList = new ArrayList<EntityTodayRank>();//数据源
	/**
	 * When true, getView still reads the entity for each row but blanks the headcount and shows
	 * "-" as the rank, so the list must still hold one item per displayed row.
	 */
	private boolean mNoDataStatus = false;//true无数据状态,false有数据状态

	public GOSportTodayRankAdapter(Context context) {
		this.mContext = context;
	}

	/***
	 * 设置今日排名数据源
	 * 
	 * @param mTodayRankList
	 */
	public void setTodayRankList(List<EntityTodayRank> mTodayRankList) {
		// A null list is ignored and the previous list, initially empty, stays in place.
		if(mTodayRankList == null){
			return;
		}
		this.mTodayRankList = mTodayRankList;
	}
	
	/***
	 * 是否是无数据状态
	 * @return
	 */
	public boolean isNoDataStatus() {
		return mNoDataStatus;
	}


	/***
	 * 设置是否是无数据状态
	 * @param noDataStatus
	 */
	public void setNoDataStatus(boolean noDataStatus) {
		this.mNoDataStatus = noDataStatus;
	}
	
	@Override
	public int getCount() {
		return mTodayRankList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTodayRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.go_fragment_sport_todayrank_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EntityTodayRank entity = mTodayRankList.get(position);
		//无数据状态显示
		if(mNoDataStatus){
			viewHolder.totalNumberTv.setText("");
			viewHolder.rankNumberTv.setText("-");
		}else{
			viewHolder.totalNumberTv.setText(entity.nums+"人");
			viewHolder.rankNumberTv.setText(entity.rank+"");
		}
		
		// Only the first position gets the group label and icon; with a three-item list, positions
		// 1 and 2 both show the company label.
		if(position == 0){
			viewHolder.itemName.setText("今日小组排名");
			viewHolder.itemRankIv.setBackgroundResource(R.drawable.go_today_rank_people);
		}else{
			viewHolder.itemName.setText("今日公司排名");
			viewHolder.itemRankIv.setBackgroundResource(R.drawable.go_today_rank_company);
		}
		//最后一个不显示下划线
		if(position+1==mTodayRankList.size()){
			viewHolder.itemDevideIv.setVisibility(View.GONE);
		}else{
			viewHolder.itemDevideIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the five child views found once per inflated row, so a recycled row skips the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		ImageView itemRankIv;
		TextView itemName;
		TextView totalNumberTv;
		TextView rankNumberTv;
		ImageView itemDevideIv;

		public ViewHolder(View mainView) {
			itemRankIv = (ImageView) mainView.findViewById(R.id.today_rank_item_iv);
			itemName = (TextView) mainView.findViewById(R.id.today_rank_name_item_tv);
			totalNumberTv = (TextView) mainView.findViewById(R.id.today_rank_peoplenumber_tv);
			rankNumberTv = (TextView) mainView.findViewById(R.id.today_rank_rank_tv);
			itemDevideIv = (ImageView) mainView.findViewById(R.id.today_rank_devide);
		}
	}

}
