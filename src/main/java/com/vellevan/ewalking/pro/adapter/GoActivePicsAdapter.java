/*
 * Shows album pictures in a grid with praise and comment counts, and can mark one picked picture.
 * When the checked list holds exactly one album, only an item with the same id whose flag is set
 * shows the tick without the background layer. Every other item is unticked and has its checked
 * flag cleared. With zero or several checked albums no tick shows, and IsNotBg alone decides
 * whether the background layer appears.
 */
package com.vellevan.ewalking.pro.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.ArrayList;
import java.util.List;

public class GoActivePicsAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {
    /**
     * The second constructor replaces this with the caller's list reference, so both share
     * contents.
     */
    private List<AlbumBean> mCheckedAlbums = new ArrayList<>();
    // when true, unchecked items are shown with the background layer
    private boolean IsNotBg = false;

    public GoActivePicsAdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId,data);
    }

    public boolean isNotBg() {
        return IsNotBg;
    }

    /**
     * Redraws every item so the background layer follows the new value.
     */
    public void setNotBg(boolean notBg) {
        IsNotBg = notBg;
        notifyDataSetChanged();
    }

    public GoActivePicsAdapter(@Nullable List<AlbumBean> data, List<AlbumBean> checkedAlbum) {
        this(R.layout.item_active_pic, data);
        this.mCheckedAlbums = checkedAlbum;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean albumBean) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // A resize suffix from GOConstants is appended to the album path before loading.
        SpecialUtil.setPicsView(mContext, albumBean.getAlbum() + GOConstants.PIC_DEFAULT_RESIZE_WH300, ivPic);
        ImageView ivBgLayer = helper.getView(R.id.iv_bg_layer);
        RequestOptions options = new RequestOptions();
        Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(options)
                .load("")
                .into(ivBgLayer);
        ImageView ivChecked = helper.getView(R.id.iv_checked);
        if (mCheckedAlbums.size() == 1) {
            if (mCheckedAlbums.get(0).getId() == albumBean.getId()) {
                if (mCheckedAlbums.get(0).isChecked()) {
                    ivBgLayer.setVisibility(View.GONE);
                    ivChecked.setVisibility(View.VISIBLE);
                } else {
                    ivBgLayer.setVisibility(View.VISIBLE);
                    ivChecked.setVisibility(View.GONE);
                }
            } else {
                // convert writes back into the bound item: any album other than the single checked
                // one loses its checked flag.
                albumBean.setChecked(false);
                ivBgLayer.setVisibility(View.VISIBLE);
                ivChecked.setVisibility(View.GONE);
            }

        } else {

            if (IsNotBg) {
                ivBgLayer.setVisibility(View.VISIBLE);
                ivChecked.setVisibility(View.GONE);
            } else {
                ivBgLayer.setVisibility(View.GONE);
                ivChecked.setVisibility(View.GONE);
            }
            // In this branch every bound item ends unchecked.
            albumBean.setChecked(false);
        }

        helper.setText(R.id.tv_zan_total, String.valueOf(albumBean.getPraise_count()));
        helper.setText(R.id.tv_comment_total, String.valueOf(albumBean.getComment_count()));
        // Clicks on rl_itempic go to the child click listener the caller sets on BaseQuickAdapter.
        helper.addOnClickListener(R.id.rl_itempic);
    }
}
