/*
 * Starts the system camera for a result. One static helper.
 */
package totem.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starting system screens for a result.
 */
public class ActivityUtil {

    /** Opens the camera app, which writes the photo to outputPath. */
    public static void openCamera(Activity activity, String outputPath, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is given outputPath as a file Uri to write to; the result arrives in the
        // activity's onActivityResult under requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, requestCode);
    }
}
