/*
 * Lists prize records. The constructor copies the given GoMyPrizeResponse list and a type, and
 * getView fills a reused row with the prize image, name, date and source name. The type decides
 * the last field: type 1 shows a fixed quantity of 1 with a quantity label. Any other type shows
 * the entry's gate number with a level label.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoMyPrizeResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GOMyPrizeRecordAdapter extends BaseAdapter {

    private List<GoMyPrizeResponse> mMyPrizeList = new ArrayList<>();

    private Activity mContext;

    /**
     * 1 selects the quantity display; any other value selects the gate-number display.
     */
    private int mType = 1;

    /**
     * A null list yields an empty adapter. Items are copied, so the caller's list can change
     * without affecting the rows.
     */
    public GOMyPrizeRecordAdapter(Activity activity, List<GoMyPrizeResponse> list, int type) {
        mContext = activity;
        if (list != null)
            mMyPrizeList.addAll(list);
        this.mType = type;
    }


    @Override
    public int getCount() {
        if (mMyPrizeList.size() > 0)
            return mMyPrizeList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return mMyPrizeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_my_prize_item, null);
            view.setTag(new ViewHolder(view));
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final GoMyPrizeResponse entity = mMyPrizeList.get(position);

        // The image is center-cropped, shows a default background while loading and a fallback
        // image on failure. Glide first shows a thumbnail at a tenth of the target size.
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.drawable.img_bg_com_default).error(R.drawable.img_winshare);

        Glide.with(mContext).load(SpecialUtil.getAbsoIconURL(entity.getIcon())).apply(options).thumbnail(0.1f).into(viewHolder.mPicIv);

        viewHolder.itemName.setText("" + entity.getName());
        // The time is in seconds and is converted to milliseconds before formatting, e.g.
        // 1600000000 becomes 1600000000000L.
        viewHolder.mTimeTv.setText("" + TimeUtil.getYYMMDDByTime(entity.getTime() * 1000L));
        viewHolder.sourceNameTv.setText("" + entity.getSource_name());
        if (mType == 1) {
            viewHolder.numberTv.setText("1");
            viewHolder.numberTvDesc.setText("份数：");
        } else {
            viewHolder.numberTv.setText("" + entity.getGate_number());
            viewHolder.numberTvDesc.setText("关卡：");
        }

        return view;
    }


    public static class ViewHolder {

        ImageView mPicIv;

        TextView itemName, mTimeTv, sourceNameTv, numberTvDesc,numberTv;

        public ViewHolder(View view) {
            mPicIv = (ImageView) view.findViewById(R.id.prize_img_iv);
            itemName = (TextView) view.findViewById(R.id.name_tv);
            mTimeTv = (TextView) view.findViewById(R.id.date_tv);
            sourceNameTv = (TextView) view.findViewById(R.id.competition_name_tv);
            numberTvDesc = (TextView) view.findViewById(R.id.tv_number_desc);
            numberTv = (TextView) view.findViewById(R.id.tv_number);
        }
    }
}
