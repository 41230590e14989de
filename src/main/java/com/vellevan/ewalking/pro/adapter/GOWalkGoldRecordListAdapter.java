/*
 * Lists gold record entries, each row showing a description, a date and an amount taken from a
 * GoWalkGoldRecordResponse. The type passed to the constructor decides how every amount is shown.
 * Type 1 adds a "+" prefix in one colour; any other type prints the value as given in the red tip
 * colour. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldRecordResponse;

import java.util.ArrayList;

public class GOWalkGoldRecordListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference rather than copied, and getCount reads its size on each call.
	 */
	private ArrayList<GoWalkGoldRecordResponse> infoList;
	private int mType;

	public GOWalkGoldRecordListAdapter(Context context,ArrayList<GoWalkGoldRecordResponse> infoList,int type) {
		this.mContext = context;
		this.infoList = infoList;
		this.mType = type;

	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_walk_gold_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mRecordNameTv = convertView.findViewById(R.id.recode_name_tv);
			viewHolder.mRecordDateTv = convertView.findViewById(R.id.recode_date_tv);
			viewHolder.mRecordNumberTv = convertView.findViewById(R.id.gold_record_number_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mRecordNameTv.setText(infoList.get(position).getDesc());
		viewHolder.mRecordDateTv.setText(infoList.get(position).getDate());
		// For example, money 5 shows "+5" for type 1 and "5" for any other type, where any sign
		// comes from the data itself.
		if (mType == 1) {
			viewHolder.mRecordNumberTv.setTextColor(ContextCompat.getColor(mContext,R.color.today_rank_me_index_font_color));
			viewHolder.mRecordNumberTv.setText("+" + infoList.get(position).getMoney());
		} else {
			viewHolder.mRecordNumberTv.setTextColor(ContextCompat.getColor(mContext,R.color.wx_tip_red_color));
			viewHolder.mRecordNumberTv.setText("" + infoList.get(position).getMoney());
		}
		return convertView;
	}

	/**
	 * Filled once when a row is inflated, so recycled rows skip the findViewById calls.
	 */
	class ViewHolder{
		private TextView mRecordNameTv;
		private TextView mRecordDateTv;
		private TextView mRecordNumberTv;
	

	}

}
