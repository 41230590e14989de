/*
 * Shows a dropdown PopupWindow holding one vertical button per entry of the static deviceTypes
 * array, centred under the anchor view. Tapping a button dismisses the popup and reports that
 * entry through IListener, but only when it is not the current type passed in.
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

public class DeviceTypePW {
    public static void showPW(Activity activity, View view, final DeviceType defaultFeedType, final IListener listener) {
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow pw = new PopupWindow(parent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int pwWidth = activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_width);
        // The first button gets the top height and the last the bottom height; with the two
        // entries here, the middle height is never used.
        for (int i = 0; i < deviceTypes.length; i++) {
            final DeviceType deviceType = deviceTypes[i];

            Button btn = new Button(activity);
            btn.setText(deviceType.getName());
            btn.setTextColor(0xFFFFFFFF);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // LightingColorFilter multiplies each colour channel by 0xBB/255 and adds nothing; how
            // that filter is used is up to HighlightDrawable.
            btn.setBackgroundDrawable(new HighlightDrawable(new LightingColorFilter(0x91BBBBBB, 0), activity.getResources().getDrawable(deviceType.getBgResId())));
            if (i == 0) {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_top_height)));
            } else if (i == deviceTypes.length - 1) {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_bottom_height)));
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams(pwWidth, activity.getResources().getDimensionPixelSize(R.dimen.feed_type_pw_middle_height)));
            }

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    // The check compares references, so it suppresses the callback only when
                    // defaultFeedType is one of the shared deviceTypes instances; a DeviceType
                    // built elsewhere with the same id still triggers it.
                    if (listener != null && defaultFeedType != deviceType) {
                        listener.onFeedTypeSelected(deviceType);
                    }
                }
            });
            parent.addView(btn);
        }
        // Integer offset centres the popup: a 300px anchor and a 200px popup give x = 50. An
        // anchor narrower than the popup gives a negative offset and shifts it left.
        pw.showAsDropDown(view, (view.getWidth() - pwWidth) / 2, 0);
    }

    /**
     * Shared static entries whose order sets the button order and, with it, which entry gets the
     * top or bottom height.
     */
    public static DeviceType[] deviceTypes = {
            new DeviceType(0, "手机计步", R.drawable.bg_feed_type_bubble_top),
            new DeviceType(1, "穿戴设备计步", R.drawable.bg_feed_type_bubble_bottom)
    };

    public static class DeviceType {

        private int id;
        private String name;
        private int bgResId;

        public DeviceType(int id, String name, int bgResId) {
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
     * Called at most once per popup, and not at all when the current type is tapped or the popup
     * closes some other way.
     */
    public interface IListener {
        void onFeedTypeSelected(DeviceType feedType);
    }
}
