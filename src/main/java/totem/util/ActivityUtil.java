package totem.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starting system screens for a result.
 */
public class ActivityUtil {

    /**
     * Opens the camera app, which writes the photo to outputPath. The path is handed on as a
     * content Uri of the app's FileProvider, which the camera may write to; Android 7 and later
     * refuse a file Uri given to another app.
     */
    public static void openCamera(Activity activity, String outputPath, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(outputPath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
