// Replacement for PhotoPicker (me.iwf.photopicker): only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/** Starts PhotoPickerActivity; the picked files' paths come back in KEY_SELECTED_PHOTOS. */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The system picker used here has no camera tile; the app passes false. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** The system picker shows its own preview. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
