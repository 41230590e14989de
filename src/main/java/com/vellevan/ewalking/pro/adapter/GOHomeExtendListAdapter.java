/*
 * Lists fitness classes taken from a network response. Each row shows a banner image, a category
 * logo, the class name, a summary line and the company name. Both images are loaded asynchronously
 * by Universal Image Loader, after SpecialUtil turns the stored paths into absolute URLs. Data
 * arrives through setList, and rows reuse their child views through a ViewHolder stored as each
 * row's tag.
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
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.HomeFitnessListResponse;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GOHomeExtendListAdapter extends BaseAdapter {

    /**
     * The empty default keeps getCount at 0 until setList is called.
     */
    private List<HomeFitnessListResponse.HomeFitnessListItemResponse> mList = new ArrayList<>();

    private Context mContext;

    public GOHomeExtendListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is kept by reference and must not be null; notifyDataSetChanged is needed
     * afterwards to refresh the rows.
     */
    public void setList(List<HomeFitnessListResponse.HomeFitnessListItemResponse> list){
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only new rows are inflated and given a holder.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_extend_item, null);

            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        final HomeFitnessListResponse.HomeFitnessListItemResponse item = mList.get(position);

        // Both images are requested on every bind with the shared SpecialUtil.optsDraw options, so
        // a recycled row gets the images of its current item.
        ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(item.getClass_banner()), holder.itemDataSourceIv, SpecialUtil.optsDraw);
        ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(item.getCategory_logo()), holder.itemPaceDataSourceNoIv, SpecialUtil.optsDraw);

        holder.itemWeekTv.setText(item.getClass_name());
        // Builds one summary line: level 2, for example, gives "L2 ", then the length formatted by
        // TimeUtil.secToTimeAll, then the play count and a fixed suffix.
        holder.itemDayTv.setText("L" + item.getClass_level() + " " + TimeUtil.secToTimeAll(item.getClass_length()) +" "+item.getClass_play_num()+"人参与");
        holder.itemStepTv.setText(item.getCategory_company_name());

        return convertView;
    }

   /**
    * The field names differ from their content. The ids show that itemWeekTv holds the class name,
    * itemDayTv the summary, itemStepTv the company name, itemDataSourceIv the banner and
    * itemPaceDataSourceNoIv the logo.
    */
   public static class ViewHolder {

        ImageView itemDataSourceIv;
        TextView itemWeekTv;
        TextView itemDayTv;

        TextView itemStepTv;

        ImageView itemPaceDataSourceNoIv;

        public ViewHolder(View itemView){
            itemDataSourceIv = (ImageView) itemView.findViewById(R.id.item_data_source_iv);
            itemWeekTv = (TextView) itemView.findViewById(R.id.tv_name);
            itemDayTv = (TextView) itemView.findViewById(R.id.tv_desc);

            itemStepTv = (TextView) itemView.findViewById(R.id.tv_company_name);

            itemPaceDataSourceNoIv = (ImageView) itemView.findViewById(R.id.iv_logo);
        }
    }
}
