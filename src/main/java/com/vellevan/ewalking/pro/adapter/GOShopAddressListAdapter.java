/*
 * Shows shipping addresses with name, phone and detail, and each row's checkbox mirrors
 * is_checked. Delete, edit and set-default taps are forwarded to an AddressCallBack supplied
 * together with the list. Binding a checked row also writes its id into
 * GOAddressManageActivity.AddressId, so the last checked row bound sets that value. When there is
 * only one address, the checkbox is disabled and the set-default tap is ignored, so the sole
 * address cannot be toggled.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOAddressManageActivity;
import com.vellevan.ewalking.pro.model.net.GOShopAddressResponse;

import java.util.ArrayList;

/**
 * 商城 - 地址管理 - 列表
 */
public class GOShopAddressListAdapter extends BaseAdapter {

    private Context mContext;
    private AddressCallBack callBack;

   /**
    * Starts empty so the adapter can be attached before data arrives.
    */
   private ArrayList<GOShopAddressResponse> mTodayRankList=new ArrayList<>();

    public GOShopAddressListAdapter(Context context) {
        mContext = context;
    }
    /**
     * A null list is ignored, which keeps both the previous list and the previous callback; no
     * refresh is triggered either way.
     */
    public void setTodayRankList(ArrayList<GOShopAddressResponse> todayRankList,AddressCallBack cb) {
        if(todayRankList==null){
            return;
        }
        this.callBack = cb;
        this.mTodayRankList = todayRankList;
    }

    @Override
    public int getCount() {
        if (mTodayRankList.size() > 0) {
            return mTodayRankList.size();
        }
        return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.go_shop_address_item, null);

            ViewHolder itemHolder = new ViewHolder(convertView);

            convertView.setTag(itemHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final GOShopAddressResponse entity = mTodayRankList.get(position);

        viewHolder.itemTvName.setText("" + entity.getName());
        viewHolder.itemTvPhone.setText("" + entity.getPhone());
        viewHolder.itemTvLocation.setText("" + entity.getAddress_detail());
        // With exactly one address the box is disabled, but it still shows that address's stored
        // state.
        if(mTodayRankList.size()==1){
            viewHolder.itemBox.setEnabled(false);
            if(entity.getIs_checked()==1){
                viewHolder.itemBox.setChecked(true);
                // The checked id is stored in a static field on the activity, shared across every
                // bind.
                GOAddressManageActivity.AddressId=entity.getAddress_id();
            }else{
                viewHolder.itemBox.setChecked(false);
            }
        }else{
            viewHolder.itemBox.setEnabled(true);
            if(entity.getIs_checked()==1){
                viewHolder.itemBox.setChecked(true);
                GOAddressManageActivity.AddressId=entity.getAddress_id();
            }else{
                viewHolder.itemBox.setChecked(false);
            }
        }
        //删除
        viewHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                callBack.delete(entity);
            }
        });
        //编辑
        viewHolder.itemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                callBack.edit(entity);
            }
        });
        //设置默认
        viewHolder.itemSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                // The single-address case is rejected before toggling, which matches the disabled
                // checkbox.
                if(mTodayRankList.size()==1){
                    return;
                }

                // Toggles the visible box first and then reports the new state, so an unchecked
                // box becomes checked and setDefault(entity, 1) is called. The next bind redraws
                // from entity.getIs_checked(), so the caller must update the data for the change
                // to persist.
                viewHolder.itemBox.setChecked(!viewHolder.itemBox.isChecked());
                int is_checked=viewHolder.itemBox.isChecked()?1:0;
                callBack.setDefault(entity,is_checked);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's text views, checkbox and three tap targets, found once per inflated row.
     */
    public static class ViewHolder {

        TextView itemTvName;
        TextView itemTvPhone;
        TextView itemTvLocation;
        androidx.appcompat.widget.AppCompatCheckBox itemBox;
        View itemSetDefault;
        View itemDelete;
        View itemEdit;

        public ViewHolder(View item) {
            itemSetDefault = item.findViewById(R.id.ll_set_location_default);
            itemDelete = item.findViewById(R.id.ll_location_delete);
            itemEdit = item.findViewById(R.id.ll_location_edit);
            itemTvName = (TextView) item.findViewById(R.id.tv_name);
            itemTvPhone = (TextView) item.findViewById(R.id.tv_phone);
            itemTvLocation = (TextView) item.findViewById(R.id.tv_location);
            itemBox = (androidx.appcompat.widget.AppCompatCheckBox) item.findViewById(R.id.cb_box);

        }
    }


    /**
     * Each callback receives the bound row's response object; setDefault also receives the new
     * checkbox state as 1 or 0.
     */
    public interface AddressCallBack{
        void delete(GOShopAddressResponse address);

        void edit(GOShopAddressResponse address);

        void setDefault(GOShopAddressResponse address,int is_checked);
    }
}
