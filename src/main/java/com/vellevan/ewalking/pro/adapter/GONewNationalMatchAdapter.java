/*
 * Shows one row per string in matchType, placing the name at that position next to the signed-in
 * user's icon. The icon is loaded through ImageLoader with the company display options.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.ArrayList;

public class GONewNationalMatchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> matchType;
	private ArrayList<String> picture;

	public GONewNationalMatchAdapter(Context context, ArrayList<String> matchType, ArrayList<String> picture) {
		this.context = context;
		this.matchType = matchType;
		this.picture = picture;
	}

	/**
	 * Caches the row's icon and name views in the row tag for reuse.
	 */
	public static class ViewHolder {
		ImageView my_icon_tv;
		TextView my_type_name_tv;

	}

	@Override
	public int getCount() {
		if (matchType.size() < 0)
			return 0;
		return matchType.size();
	}

	@Override
	public Object getItem(int position) {
		return matchType.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift if matchType changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_new_national_match_list, null);
			holder = new ViewHolder();
			holder.my_icon_tv = (ImageView) convertView.findViewById(R.id.my_icon_tv);
			holder.my_type_name_tv = (TextView) convertView.findViewById(R.id.my_type_name_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row shows the same icon, taken from GOConstants.userInfo, which must already be
		// set before the list binds.
		ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), holder.my_icon_tv, SpecialUtil.optsCompany);
		holder.my_type_name_tv.setText(matchType.get(position));
		return convertView;
	}
}
