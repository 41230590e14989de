/*
 * Shows album pictures in a grid, loading each item's album path through SpecialUtil into the
 * riv_albumpic image. The one-argument constructor fixes item_albumpic_layout. The other
 * constructor takes any layout, which must still contain riv_albumpic.
 */
package com.vellevan.ewalking.pro.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.List;

public class GoAlbumPicdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {


    public GoAlbumPicdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId, data);
    }

    public GoAlbumPicdapter(@Nullable List<AlbumBean> data) {
        this(R.layout.item_albumpic_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        ImageView imageView;
        imageView = helper.getView(R.id.riv_albumpic);
        // Only the image is bound; no click listeners are registered here.
        SpecialUtil.setSnsListImageView(mContext,item.getAlbum(),imageView);
    }

}
