/*
 * Lists the current user's certificates. The constructor copies the given GoMyCerResponse list,
 * and getView fills a reused row with the certificate's match name, issuing company, start and end
 * dates and issue date. It also shows the avatar and name from GOConstants.userInfo. Colours
 * depend on the match type and on cer_theme_type. Tapping a row's view area passes that
 * certificate to the listener set through setOnSeeCerItemClickInterface; with none set, the tap
 * does nothing.
 */
package com.vellevan.ewalking.pro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.model.net.GoMyCerResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import totem.util.LogUtil;

public class GOMyCerAdapter extends BaseAdapter {

    private List<GoMyCerResponse> mMyPrizeList = new ArrayList<>();

    private Activity mContext;

    /**
     * Read once when the adapter is built, so every row shows the same user. If
     * GOConstants.userInfo is later pointed at another object, this adapter keeps the old one.
     */
    private UserInfo userInfo = GOConstants.userInfo;

    private OnSeeCerItemClickInterface mOnSeeCerItemClickInterface;

    public void setOnSeeCerItemClickInterface(OnSeeCerItemClickInterface onSeeCerItemClickInterface) {
        this.mOnSeeCerItemClickInterface = onSeeCerItemClickInterface;
    }

    /**
     * Callback for the view area; it receives the whole certificate entry of the tapped row.
     */
    public interface OnSeeCerItemClickInterface {
        void onSeeCerItemClickListener(GoMyCerResponse URL);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * show. A null list gives an empty adapter.
     */
    public GOMyCerAdapter(Activity activity, List<GoMyCerResponse> list) {
        mContext = activity;
        if (list != null)
            mMyPrizeList.addAll(list);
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_my_cer_item, null);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final GoMyCerResponse entityCompete = mMyPrizeList.get(position);
        // H5 light matches use the red left colour and their own top image. Other matches use the
        // standard title image with a left colour picked by cer_theme_type: 1 red, 2 the theme
        // colour, 0 black.
        if (entityCompete.getType() == EntityCompeteList.Match_Type.Match_Type_H5_Light.value) {
            viewHolder.mLeftCerLayout.setBackgroundResource(R.color.cer_theme_type_red_color);
            viewHolder.mIvTopImg.setBackgroundResource(R.drawable.light_cert_bg);
        } else {
            viewHolder.mIvTopImg.setBackgroundResource(R.drawable.cer_title);
            if (entityCompete.getCer_theme_type() == 1) {
                viewHolder.mLeftCerLayout.setBackgroundResource(R.color.cer_theme_type_red_color);
            } else if (entityCompete.getCer_theme_type() == 2) {
                viewHolder.mLeftCerLayout.setBackgroundResource(R.color.theme_bac_color);
            } else if (entityCompete.getCer_theme_type() == 0) {
                viewHolder.mLeftCerLayout.setBackgroundResource(R.color.cer_theme_type_black_color);
            }
        }
        // With an icon URL, sex 0 loads through the girl helper and any other value through the
        // boy helper. Without a URL, the matching bundled icon is shown.
        if (!TextUtils.isEmpty(userInfo.getIcon())) {
            if (userInfo.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(mContext, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), viewHolder.mMyHeadIv);
            } else {
                SpecialUtil.setBoyHeadImageView(mContext, SpecialUtil.getAbsoIconURL(userInfo.getIcon()), viewHolder.mMyHeadIv);
            }
        } else {
            if (userInfo.getSex() == 0) {
                viewHolder.mMyHeadIv.setImageResource(R.drawable.icon_girl);
            } else {
                LogUtil.e("性别", "=男的==" + userInfo.getSex());
                viewHolder.mMyHeadIv.setImageResource(R.drawable.icon_boy);
            }
        }
        viewHolder.mUserNameTv.setText("" + userInfo.getName());
        viewHolder.mMatchNameTv.setText("" + entityCompete.getMatch_name());
        // Times are in seconds and are multiplied to milliseconds. For example, start 1600000000
        // and end 1600086400 become two formatted dates joined by "-".
        viewHolder.mStartEndTimeTv.setText(TimeUtil.getYYYYMMDDByTime(entityCompete.getStart_time() * 1000L) + "-" + TimeUtil.getYYYYMMDDByTime(entityCompete.getEnd_time() * 1000L));
        viewHolder.mGetTimeTv.setText(TimeUtil.getYYMMDDByTime(entityCompete.getGet_time() * 1000L));
        viewHolder.sourceNameTv.setText("" + entityCompete.getCer_company_name());
        // The listener is checked at tap time, so a callback set after binding still receives
        // taps.
        viewHolder.seeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == mOnSeeCerItemClickInterface) {
                    return;
                }
                mOnSeeCerItemClickInterface.onSeeCerItemClickListener(entityCompete);
            }
        });
        return view;
    }


    public static class ViewHolder {
        ImageView mMyHeadIv, mIvTopImg;

        TextView mUserNameTv, mMatchNameTv, mStartEndTimeTv, mGetTimeTv;

        View mLeftCerLayout;

        TextView sourceNameTv;

        View seeTv;

        public ViewHolder(View view) {
            mLeftCerLayout = view.findViewById(R.id.cer_left_layout);
            mMyHeadIv = (ImageView) view.findViewById(R.id.go_me_icon_iv);
            mUserNameTv = (TextView) view.findViewById(R.id.name_user_tv);
            mMatchNameTv = (TextView) view.findViewById(R.id.c_name_tv);
            mIvTopImg = (ImageView) view.findViewById(R.id.iv_cer_top_img);
            mStartEndTimeTv = (TextView) view.findViewById(R.id.c_time_name_tv);
            mGetTimeTv = (TextView) view.findViewById(R.id.date_tv);
            sourceNameTv = (TextView) view.findViewById(R.id.competition_name_tv);
            seeTv = view.findViewById(R.id.number_layout);
        }
    }
}
