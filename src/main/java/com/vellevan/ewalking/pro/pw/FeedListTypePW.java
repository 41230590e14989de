/*
 * Builds a fresh focusable dropdown popup on each call with a vertical stack of buttons, one per
 * static feedTypes entry, centred under the anchor. A tap dismisses it and reports the tapped type
 * through IListener unless that type is the same object as the current one. Nothing is kept
 * between calls.
 */
package com.vellevan.ewalking.pro.pw;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vellevan.ewalking.pro.R;

import totem.widget.HighlightDrawable;

public class FeedListTypePW {
    public static void showPW(Activity activity, View view, final FeedType defaultFeedType, final IListener listener) {
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow pw = new PopupWindow(parent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int pwWidth = activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_width);
        // With five entries, index 0 gets the top height, indices 1 to 3 the middle height and
        // index 4 the bottom height, alongside the bubble drawables listed for each entry in
        // feedTypes.
        for (int i = 0; i < feedTypes.length; i++) {
            final FeedType feedType = feedTypes[i];

            Button btn = new Button(activity);
            btn.setText(feedType.getName());
            btn.setTextColor(0xFFFFFFFF);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            btn.setBackgroundDrawable(new HighlightDrawable(new LightingColorFilter(0x91BBBBBB, 0), activity.getResources().getDrawable(feedType.getBgResId())));
            if (i == 0) {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_top_height)));
            } else if (i == feedTypes.length - 1) {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_bottom_height)));
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_middle_height)));
            }

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    // Reference comparison: only the shared feedTypes instances are recognised as
                    // the current type, and any other FeedType object, even with the same id, lets
                    // the callback fire.
                    if (listener != null && defaultFeedType != feedType) {
                        listener.onFeedTypeSelected(feedType);
                    }
                }
            });
            parent.addView(btn);
        }
        // Centring offset uses integer division, e.g. a 251px anchor and a 180px popup give (251 -
        // 180) / 2 = 35.
        pw.showAsDropDown(view, (view.getWidth() - pwWidth) / 2, 0);
    }

    /**
     * Ids 0 to 4 equal the array positions, but the popup itself works with the objects and never
     * reads the ids.
     */
    public static FeedType[] feedTypes = {
            new FeedType(0, "全部", R.drawable.bg_feed_type_bubble_top),
            new FeedType(1, "小组", R.drawable.bg_feed_type_bubble_middle1),
            new FeedType(2, "机构（公司）", R.drawable.bg_feed_type_bubble_middle2),
            new FeedType(3, "好友", R.drawable.bg_feed_type_bubble_middle3),
            new FeedType(4, "自己", R.drawable.bg_feed_type_bubble_bottom)
    };

    public static class FeedType {
        private int id;
        private String name;
        private int bgResId;

        public FeedType(int id, String name, int bgResId) {
            this.id = id;
            this.name = name;
            this.bgResId = bgResId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBgResId() {
            return bgResId;
        }

        public void setBgResId(int bgResId) {
            this.bgResId = bgResId;
        }
    }

    /**
     * Receives one of the feedTypes instances, at most once per popup.
     */
    public interface IListener {
        void onFeedTypeSelected(FeedType feedType);
    }
}
