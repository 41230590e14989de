/*
 * Feeds an ExpandableListView with competition ranking rows, where each group row shows a rank,
 * name, avatar and value, and an optional single child row draws a seven-day bar chart from the
 * per-item lists held in matchCounts. The avatar source and placeholder are chosen first by type,
 * then by organize or index. The value is shown as a pace with its unit when way is 1, and as a
 * percentage otherwise. selectedPosition is one-based against group positions, so
 * setSelectedPosition tints the matching group and child on their next bind. When type is 2,
 * tapping a row's personal-jump area posts a message to the supplied handler with what 1 and the
 * group position under "INDEX".
 */
package com.vellevan.ewalking.pro.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOMatchesListResponse;
import com.vellevan.ewalking.pro.model.net.GoMatchSearch7DayResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import totem.util.LogUtil;

public class GONewCompetitionsRankAdapter extends BaseExpandableListAdapter {
	private GOBaseActivity context;
	private ArrayList<GOMatchesListResponse> list;
	/**
	 * Only the value 1 switches the value column to pace; the second constructor leaves this at
	 * -1, so those rows always show percentages.
	 */
	private int way = -1;
	private ExpandableListView lv;
	private Handler handler;
	/**
	 * A type of 2 gives personal rows with a second name line and a click message, and 3 gives
	 * group or company rows chosen by organize; any other value falls back to index for the icon
	 * choice.
	 */
	private int type;
	private int organize;//=1显示组，否则显示公司
	/**
	 * Read only when type is neither 2 nor 3: 2 means group icons, 0 or 4 company icons, and
	 * anything else a personal icon.
	 */
	private int index;


	/**
	 * index keeps its default of 0 here, so a type other than 2 or 3 would draw company icons.
	 */
	public GONewCompetitionsRankAdapter(GOBaseActivity context, ExpandableListView lv, ArrayList<GOMatchesListResponse> list, int way, Handler handler, int type, int organize) {
		this.context = context;
		this.lv = lv;
		this.list = list;
		this.way = way;
		this.handler = handler;
		this.type = type;
		this.organize = organize;
	}

	/**
	 * organize stays 0 here, so type 3 rows built through this constructor use company icons.
	 */
	public GONewCompetitionsRankAdapter(GOBaseActivity context, ExpandableListView lv, ArrayList<GOMatchesListResponse> list, Handler handler, int type, int index) {
		this.context = context;
		this.lv = lv;
		this.list = list;
		this.handler = handler;
		this.type = type;
		this.index = index;
	}


	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards positions past the end of the list; with 3 items, group 3 gives 3 < 4 and returns
		// 0.
		if (list.size() < groupPosition + 1) {
			return 0;
		}
		// A child row exists only when a seven-day list was stored under this exact response
		// object, so the lookup depends on that class's equals and hashCode.
		if (matchCounts.get(list.get(groupPosition)) == null) {
			return 0;
		}
		// At most one child per group, because the whole week is drawn inside a single row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return matchCounts.get(groupPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private int groupExpandPosition = -1;

	/**
	 * Caches the group row's views in the row's tag so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		LinearLayout group_item_linear;
		LinearLayout new_jump_to_personal_linear;
		TextView match_group_rank_tv;// 排名
		CircleImageView match_group_icon_iv;// 头像
		TextView match_group_name_tv;// 用户名
		TextView match_group_name2_tv;// 群名
		TextView match_group_type_tv; //类型
		TextView match_group_typeunit_tv;//类型值单位

	}

	//记录选中项
	private int selectedPosition = -1;

	//设置选中的Position
	public void setSelectedPosition(int position) {
		// Only stores the value and does not notify the list; the tint appears once the rows are
		// rebound.
		selectedPosition = position;
	}


	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.go_matches_group_item, null);

			holder = new ViewHolder();
			holder.group_item_linear = (LinearLayout) convertView.findViewById(R.id.group_item_linear);
			holder.new_jump_to_personal_linear = (LinearLayout) convertView.findViewById(R.id.new_jump_to_personal_linear);
			holder.match_group_rank_tv = (TextView) convertView.findViewById(R.id.match_group_rank_tv);
			holder.match_group_icon_iv = (CircleImageView) convertView.findViewById(R.id.match_group_icon_iv);
			holder.match_group_name_tv = (TextView) convertView.findViewById(R.id.match_group_name_tv);
			holder.match_group_name2_tv = (TextView) convertView.findViewById(R.id.match_group_name2_tv);
			holder.match_group_type_tv = (TextView) convertView.findViewById(R.id.match_group_type_tv);
			holder.match_group_typeunit_tv = (TextView) convertView.findViewById(R.id.match_group_typeunit_tv);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The stored position is one-based, so setSelectedPosition(3) tints group position 2, and
		// the default of -1 matches no row.
		if ((selectedPosition - 1) == position) {
			holder.group_item_linear.setBackgroundColor(context.getResources().getColor(R.color.list_item_select_bg));
		} else {
			holder.group_item_linear.setBackgroundColor(Color.WHITE);
		}

		GOMatchesListResponse getGroup = list.get(position);

		// Concatenating with an empty string turns the numeric rank into text; a null name would
		// display as the word null.
		holder.match_group_rank_tv.setText("" + getGroup.getRank());
		holder.match_group_name_tv.setText("" + getGroup.getName());
		LogUtil.e("新竞赛", "=type=adapter=" + type);
		if (type == 2) {
			holder.match_group_name2_tv.setVisibility(View.VISIBLE);
			holder.match_group_name2_tv.setText("" + getGroup.getGroup_name());
			if (!TextUtils.isEmpty(getGroup.getIcon())) {
				SpecialUtil.setBoyHeadImageView(context, SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv);
			} else {
				holder.match_group_icon_iv.setImageResource(R.drawable.icon_boy);
			}

		} else if (type == 3) {
			holder.match_group_name2_tv.setVisibility(View.GONE);
			LogUtil.e("新竞赛org", "===" + organize);
			LogUtil.e("新竞赛org", "=icon==" + getGroup.getIcon());

			if (!TextUtils.isEmpty(getGroup.getIcon())) {
				if (organize == 1) {
					SpecialUtil.setGroupHeadImageView(context, SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv);
				} else {
					SpecialUtil.setCompanyHeadImageView(context, SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv);
				}
			} else {
				if (organize == 1) {
					holder.match_group_icon_iv.setImageResource(R.drawable.go_compete_group_default_icon);
				}else{
					holder.match_group_icon_iv.setImageResource(R.drawable.go_compete_company_default_icon);
				}
			}
		} else {
			holder.match_group_name2_tv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(getGroup.getIcon())) {
				if(index==2){
					SpecialUtil.setGroupHeadImageView(context, SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv);
				}else if(index==0||index==4){//公司
					// Company icons go straight through ImageLoader with the company display
					// options rather than through a SpecialUtil helper.
					ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv, SpecialUtil.optsCompany);
				} else {
					SpecialUtil.setBoyHeadImageView(context, SpecialUtil.getAbsoIconURL(getGroup.getIcon()), holder.match_group_icon_iv);
				}
			} else {
				if(index==2){
					holder.match_group_icon_iv.setImageResource(R.drawable.icon_group);
				}else if(index==0||index==4){
					holder.match_group_icon_iv.setImageResource(R.drawable.icon_company);
				}else {
					holder.match_group_icon_iv.setImageResource(R.drawable.icon_boy);
				}
			}
		}

		LogUtil.e("新竞赛", "=way==" + way);
		// Pace mode parses value as a number, so it must be numeric; the cast to long truncates,
		// so "365.8" is formatted as 365.
		if (way == 1) {
			double paceValue = Double.parseDouble(getGroup.getValue());
			holder.match_group_typeunit_tv.setText(SpecialUtil.setPaceUnit((long) paceValue));
			holder.match_group_type_tv.setText(SpecialUtil.setNewMatchPace((long) paceValue));
		} else {
			// Percent mode prefers value and falls back to rate only when value is null or empty.
			if (!TextUtils.isEmpty(getGroup.getValue())) {
				holder.match_group_type_tv.setText(context.setPercentData(getGroup.getValue()));
			} else {
				holder.match_group_type_tv.setText(context.setPercentData(getGroup.getRate()));
			}

			holder.match_group_typeunit_tv.setText("%");
		}

		// The listener is replaced on every bind, so the captured position always matches the row
		// currently shown.
		if (type == 2) {
			holder.new_jump_to_personal_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("INDEX", position);
					LogUtil.e("TAG", "点击第=" + position + "项");
					message.what = 1;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
		}


		return convertView;
	}

	/**
	 * Rounds the week's highest pace up to the next whole thousand or hundred, which becomes the
	 * full scale of the bars: 2350 gives 3000, 1000 gives 1100, 450 gives 500, and 80 or 0 give
	 * 100, so the divisor is never zero.
	 */
	private long getImageViewHeight(long maxPace) {
		long mImageViewHeight = 0;

		if (maxPace > 1000) {
			mImageViewHeight = (maxPace / 1000 + 1) * 1000;
		} else if (maxPace > 100) {
			mImageViewHeight = (maxPace / 100 + 1) * 100;
		} else {
			if (maxPace > 100) {
				mImageViewHeight = maxPace;
			} else {
				mImageViewHeight = 100;
			}

		}
		return mImageViewHeight;
	}

	private void netSportsOneWeekData(int position) {
	}



	//每项的7天数据
	private Map<GOMatchesListResponse, List<GoMatchSearch7DayResponse.MatchCount>> matchCounts = new HashMap<GOMatchesListResponse, List<GoMatchSearch7DayResponse.MatchCount>>();

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_rank_match_childitem, null);
			ViewItemHolder vh = new ViewItemHolder(convertView);
			convertView.setTag(vh);
		}

		ViewItemHolder viewItemHolder = (ViewItemHolder) convertView.getTag();
		// The child draws the week for the item at groupPosition, because each group has only one
		// child.
		GOMatchesListResponse childResponse = list.get(groupPosition);


		// Uses the same one-based rule as the group row, but tints with tab_bac_color.
		if (selectedPosition - 1 == groupPosition) {
			viewItemHolder.item_compete_child_linear.setBackgroundColor(context.getResources().getColor(R.color.tab_bac_color));
		} else {
			viewItemHolder.item_compete_child_linear.setBackgroundColor(Color.WHITE);
		}
		long maxPace = 0;
		// There is no null check here; the list view only asks for this child when
		// getChildrenCount returned 1, which happens only when this list exists.
		List<GoMatchSearch7DayResponse.MatchCount> matchCountList = matchCounts.get(childResponse);
		for (GoMatchSearch7DayResponse.MatchCount mc : matchCountList) {
			if (mc.getPace() > maxPace) {
				maxPace = mc.getPace();
			}
		}
		// Recycled rows still hold a previous group's columns, so both rows are cleared before the
		// week is rebuilt.
		viewItemHolder.imageLayout.removeAllViews();
		viewItemHolder.dateLayout.removeAllViews();
		for (GoMatchSearch7DayResponse.MatchCount mc : matchCounts.get(childResponse)) {
			TextView tv = new TextView(context);
			try {
				// If a date fails to parse, its label stays empty but the bar is still added,
				// which keeps date and bar columns aligned.
				Date date = TimeUtil.format4.parse(mc.getDate());
				tv.setText(TimeUtil.format2.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// Each column is one eighth of the screen width, so seven days use seven eighths of
			// it.
			tv.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth / 8, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(context.getResources().getColor(R.color.message_system_gray_date));

			viewItemHolder.dateLayout.addView(tv);
			View imageView = LayoutInflater.from(context).inflate(R.layout.activity_rank_histogram, null);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth / 8, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView image = (ImageView) imageView.findViewById(R.id.histogram_image);
			TextView pace_text = (TextView) imageView.findViewById(R.id.pace_text);
			long imageMaxHeight = getImageViewHeight(maxPace);

			// The bar height in pixels is pace * 100 / scale, so the tallest bar stays at or under
			// 100: with a scale of 3000, a pace of 2350 gives 78 after integer division.
			long height = (mc.getPace() * 100 / imageMaxHeight);

			int width = context.getResources().getDimensionPixelSize(R.dimen.rank_icon_width);

			image.setLayoutParams(new LinearLayout.LayoutParams(width, (int) height));
			pace_text.setText(SpecialUtil.convertSpaceToChinese(mc.getPace()));
			viewItemHolder.imageLayout.addView(imageView);
		}
		convertView.setClickable(false);
		String uid = GOConstants.uid;
		String orgId = GOConstants.userInfo.getGroup_id();
		// A row whose user_id equals the signed-in user's group id gets a light orange background;
		// all other rows are reset to white because views are recycled.
		if (orgId != null && orgId.equals(childResponse.getUser_id())) {
			convertView.setBackgroundColor(Color.rgb(255, 223, 191));//高亮显示自己信息
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they change when the list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private class ViewItemHolder {
		public LinearLayout item_compete_child_linear;
		public LinearLayout dateLayout;
		public LinearLayout imageLayout;

		public ViewItemHolder(View view) {
			imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
			dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
			item_compete_child_linear = (LinearLayout) view.findViewById(R.id.item_compete_child_linear);

		}
	}

}
