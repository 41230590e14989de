// Replacement for the photo-preview library (com.jalvono.photo.preview): only the members this app calls.
package com.jalvono.photo.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvono.photo.preview.interfaces.ImageLoader;

import java.util.List;

/** Full-screen, swipeable preview of a list of images, opened over the activity; a tap closes it. */
public class PhotoPreview {
    private final Activity activity;
    private final ImageLoader loader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delayShowProgressTime;
    private Integer progressColor;

    public PhotoPreview(Activity activity, ImageLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    /** The loading indicator appears only when an image takes longer than this (ms). */
    public void setDelayShowProgressTime(long delay) {
        delayShowProgressTime = delay;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    /** Opens the preview at position; it grows from the clicked view. */
    public void show(View from, int position, List<?> sources) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sources.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                View page = makePage(pos, sources.get(pos), dialog);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                indicator.setText((pos + 1) + "/" + sources.size());
            }
        });
        int start = Math.max(0, Math.min(position, sources.size() - 1));
        pager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + sources.size());
        indicator.setVisibility(sources.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(pager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * activity.getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (from != null) {
            int[] loc = new int[2];
            from.getLocationOnScreen(loc);
            root.setPivotX(loc[0] + from.getWidth() / 2f);
            root.setPivotY(loc[1] + from.getHeight() / 2f);
            root.setScaleX(0.3f);
            root.setScaleY(0.3f);
            root.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        dialog.show();
    }

    private View makePage(int position, Object source, Dialog dialog) {
        FrameLayout page = new FrameLayout(activity);
        ProgressBar progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        if (progressColor != null) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
        }
        PreviewImageView image = new PreviewImageView(activity, () -> progress.setVisibility(View.GONE));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler.postDelayed(() -> {
            if (image.getDrawable() == null) {
                progress.setVisibility(View.VISIBLE);
            }
        }, delayShowProgressTime);
        loader.onLoadImage(position, source, image);
        return page;
    }

    /** Hides the loading indicator once the loader has set a picture. */
    private static class PreviewImageView extends ImageView {
        private final Runnable onLoaded;

        PreviewImageView(Context context, Runnable onLoaded) {
            super(context);
            this.onLoaded = onLoaded;
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            if (drawable != null && onLoaded != null) {
                onLoaded.run();
            }
        }
    }
}
