/*
 * Full-screen pager over a comma-separated list of image addresses from the IMG extra. Each page
 * is a fresh ImageView loaded with Glide and removed when the pager drops it. Tapping any page
 * closes the screen, and a counter shows the position as n/total when there is more than one
 * image.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

/**
 * 动态图片大图浏览: extra IMG 为图片地址, 多张时以逗号分隔, 左右滑动切换, 点击关闭.
 */
public class GOBigPictureActivity extends GOBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_big_picture);
        String img = getIntent().getStringExtra("IMG");
        // Two comma-separated addresses give two entries, each trimmed at load time; a missing or
        // empty extra gives none, since split alone would return one empty entry.
        final String[] urls = TextUtils.isEmpty(img) ? new String[0] : img.split(",");
        final TextView indexTv = (TextView) findViewById(R.id.big_picture_index_tv);
        ViewPager pager = (ViewPager) findViewById(R.id.big_picture_vp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key object is the ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GOBigPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(GOBigPictureActivity.this).load(SpecialUtil.getAbsoIconURL(urls[position].trim())).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the third of five pages shows 3/5.
                indexTv.setText((position + 1) + "/" + urls.length);
            }
        });
        indexTv.setVisibility(urls.length > 1 ? View.VISIBLE : View.GONE);
        // onPageSelected does not fire for the first page, so the initial text is set here.
        indexTv.setText("1/" + urls.length);
    }
}
