/*
 * Runs a four-page swipeable intro whose last page doubles as the start control. onCreate loads
 * the layout, obtains the inflater and then builds the pages, so the inflater must exist before
 * initView runs. The pages live in mPagerViews, which the inner adapter reads for its count and
 * for adding and removing pages. Tapping the last page stores a finished flag in the app
 * preferences, closes this screen and opens the login screen.
 */
package com.vellevan.ewalking.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellevan.ewalking.pro.activity.GOLoginActivity;

import java.util.ArrayList;

public class GOSplashActivity extends GOBaseActivity
{
    private static final String TAG = "GOSplashActivity";

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Holds the four page views in display order; the adapter indexes it by page position, so list
     * order is swipe order.
     */
    private ArrayList<View> mPagerViews = new ArrayList<View>();

    private ImageView mStartBtn;

    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_splash);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();
    }

    private void initView()
    {
        mViewPager = (ViewPager)findViewById(R.id.pager);
        // All four pages come from one item layout and differ only in the background drawable set
        // below.
        View v1 = mInflater.inflate(R.layout.activity_welcome_splash_viewpager_item,null);
        View v2 = mInflater.inflate(R.layout.activity_welcome_splash_viewpager_item,null);
        View v3 = mInflater.inflate(R.layout.activity_welcome_splash_viewpager_item,null);
        View v4 = mInflater.inflate(R.layout.activity_welcome_splash_viewpager_item,null);

        v1.findViewById(R.id.welcome_image).setBackgroundResource(R.drawable.welcome_splash1);
        v2.findViewById(R.id.welcome_image).setBackgroundResource(R.drawable.welcome_splash2);
        v3.findViewById(R.id.welcome_image).setBackgroundResource(R.drawable.welcome_splash3);
        v4.findViewById(R.id.welcome_image).setBackgroundResource(R.drawable.welcome_splash4);

        // The fourth page's image is reused as the start button, so a tap anywhere on that image
        // ends the intro.
        mStartBtn = (ImageView)v4.findViewById(R.id.welcome_image);
        mStartBtn.setVisibility(View.VISIBLE);

        mStartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is stored before this screen closes and the login screen is started.
                GOApp.getPreferenceManager().setAppSplashFinash(true);
                GOSplashActivity.this.finish();
                Intent intent = new Intent(GOSplashActivity.this, GOLoginActivity.class);
                startActivity(intent);
            }
        });

        mPagerViews.add(v1);
        mPagerViews.add(v2);
        mPagerViews.add(v3);
        mPagerViews.add(v4);

        mPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Every callback is empty, so page changes trigger nothing beyond the pager's own
        // scrolling.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
	}

	/**
	 * Serves the prebuilt views directly: each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPagerViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPagerViews.get(position), 0);
            return mPagerViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state of its own across restores.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }
}
