/*
 * Binds lottery records to list rows, one row per record. getView inflates or recycles a row, then
 * fills it from the record at that position. A positive score shows with a "+" sign and the
 * red_get_score color, and a negative score shows with its own minus sign and the theme color. A
 * non-empty award adds an extra line. Record times are in seconds and are multiplied by 1000 into
 * milliseconds before each TimeUtil call, which turns them into the date text.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.LotteryRecordListResponse;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class DrawHistoryAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Held by reference, not copied, so edits to the caller's list show up after
	 * notifyDataSetChanged. getCount and getItem read it directly.
	 */
	private List<LotteryRecordListResponse> lotteryRecordList;
	
	/**
	 * Reset to the current time on every getView call and used only as scratch within that call.
	 */
	private Calendar calendar;
	

	
	public DrawHistoryAdapter(Context context, List<LotteryRecordListResponse> lotteryRecordList) {
		this.context = context;
		this.lotteryRecordList = lotteryRecordList;
	}

	@Override
	public int getCount() {
		return lotteryRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return lotteryRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle. A new row is inflated and its four
		// TextViews are cached in a ViewHolder tag, so recycled rows skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery_record,null);
			holder.tv_getoruse = (TextView) convertView.findViewById(R.id.tv_getoruse);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_itemdate = ((TextView) convertView.findViewById(R.id.tv_itemdate));
			holder.historymsg_tv = ((TextView)convertView.findViewById(R.id.historymsg_tv));
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		
		// Only strictly positive and strictly negative scores set text and color here. A score of
		// exactly 0 matches neither branch, so these two views are not touched for it.
		if (lotteryRecordList.get(position).getScore() > 0) {
			holder.tv_getoruse.setText("获得 (" + lotteryRecordList.get(position).getDesc() + ")");
			holder.tv_money.setText("+" + lotteryRecordList.get(position).getScore());
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.red_get_score));
			holder.tv_getoruse.setTextColor(context.getResources().getColor(R.color.red_get_score));
		} else if(lotteryRecordList.get(position).getScore() < 0) {
			holder.tv_getoruse.setText("使用 (" + lotteryRecordList.get(position).getDesc() + ")");
			// The empty-string concatenation turns the score into text, and a negative score
			// already carries its minus sign, so -5 shows as "-5".
			holder.tv_money.setText("" + lotteryRecordList.get(position).getScore());
			holder.tv_money.setTextColor(context.getResources().getColor(R.color.theme_bac_color));
			holder.tv_getoruse.setTextColor(context.getResources().getColor(R.color.theme_bac_color));
		}

		// A null or empty award hides the line with GONE so it takes no space. Otherwise the award
		// is shown after a fixed label.
		if (!TextUtils.isEmpty(lotteryRecordList.get(position).getAward())) {
			holder.historymsg_tv.setVisibility(View.VISIBLE);
			holder.historymsg_tv.setText("抽中:"+lotteryRecordList.get(position).getAward());
		} else {
			holder.historymsg_tv.setVisibility(View.GONE);
		}

		calendar = Calendar.getInstance();
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);
		// The cast binds before the multiply, so seconds become milliseconds in long arithmetic.
		// For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which exceeds the int range.
		int recordDay = TimeUtil.getMyMonth((long)lotteryRecordList.get(position).getRecord_time() * 1000);

		// The tests run in this order and the first match wins. A record from the current year
		// takes the year-and-month format before the day comparison is even checked.
		if (year == TimeUtil.getMyYear((long)lotteryRecordList.get(position).getRecord_time() * 1000)) {
			holder.tv_itemdate.setText("" + TimeUtil.getTimeHaveYearAndMonth((long)lotteryRecordList.get(position).getRecord_time() * 1000));
		} else if(nowDay == recordDay) {
			holder.tv_itemdate.setText("" + TimeUtil.getTimeHaveHour((long)lotteryRecordList.get(position).getRecord_time() * 1000));
		} else {
			holder.tv_itemdate.setText("" + TimeUtil.getTimeHaveSimpleMonth((long)lotteryRecordList.get(position).getRecord_time() * 1000));
		}

		return convertView;
	}

	
	/**
	 * Caches a row's four text views; it is stored as the row view's tag in getView.
	 */
	private class ViewHolder{
		private TextView tv_getoruse;
		private TextView tv_money;
		private TextView tv_itemdate;
		private TextView historymsg_tv;
	}
	
}
