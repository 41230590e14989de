/*
 * Reads a JPEG's EXIF orientation to tell whether it needs rotating, and writes downscaled JPEG
 * copies of images. Both rotatedBitmap and compress go through getSmallBitmap, which first reads
 * the image size and then decodes the image again with a sample size from calculateInSampleSize
 * aimed at 720 by 1280. Failures are printed and become false, null or no output file rather than
 * being thrown.
 */
package totem.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    public static final String TAG="ImageUtil";


    /**
     * Returns true only for the 90, 180 and 270 degree orientation values. A missing tag reads as
     * undefined and an unreadable file as false, so mirrored orientations also give false.
     */
    public static boolean needRotate(Context context,String filePath){
        int orientation =0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,   ExifInterface.ORIENTATION_UNDEFINED);
            LogUtil.d(TAG, "orientation is "+orientation);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return (orientation == ExifInterface.ORIENTATION_ROTATE_180||orientation == ExifInterface.ORIENTATION_ROTATE_90
                ||orientation == ExifInterface.ORIENTATION_ROTATE_270);
    }

    public static void rotatedBitmap(Context context,String filePath,String newfilePath){
        Matrix matrix =null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            LogUtil.d(TAG, "orientation is "+orientation);
            // Any other orientation, including undefined and mirrored values, leaves matrix null,
            // so nothing is written to newfilePath.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix = new Matrix();
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix = new Matrix();
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix = new Matrix();
                matrix.postRotate(270);
                break;
            }

            // The bitmap is downscaled before rotating, so the rotated copy stays small; a failed
            // decode returns null and then nothing is written.
            Bitmap bmMap = getSmallBitmap(context, Uri.fromFile(new File(filePath)));

            if(matrix!=null && bmMap!=null) {
                Bitmap rotated = Bitmap.createBitmap(bmMap, 0, 0, bmMap.getWidth(), bmMap.getHeight(), matrix, true);
                bmMap.recycle();
                FileOutputStream out = null;
                out = new FileOutputStream(newfilePath);
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if(out != null) { 
                    out.close(); 
                }
                rotated.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the downscaled image is written. If decoding fails, the null bitmap makes
     * the compress call throw, which is caught and reported as false; destFile has already been
     * opened for writing by then.
     */
    public static boolean compress(Context context,Uri uri, File destFile,int quality){
        Bitmap sourceBmap =null;
        FileOutputStream fileOutputStream=null;
        try {
            sourceBmap = getSmallBitmap(context, uri);
            fileOutputStream=new FileOutputStream(destFile);
            sourceBmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            sourceBmap.recycle();
            fileOutputStream.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads outWidth and outHeight from a bounds-only decode and picks the smaller rounded ratio.
     * For example, 1440 by 2560 against 720 by 1280 gives ratios 2 and 2, so 2. 1000 by 3000 gives
     * round(1.39)=1 and round(2.34)=2, so 1. Images already within both limits keep 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
    public static Bitmap getSmallBitmap(Context context,Uri fileUri) {
        Bitmap bitmap=null;
        InputStream in=null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills in the size fields without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            in=context.getContentResolver().openInputStream(fileUri);
            BitmapFactory.decodeStream(in, null,options);
            in.close();
            options.inSampleSize = calculateInSampleSize(options, 720, 1280);
            options.inJustDecodeBounds = false;

            // The stream is reopened because the bounds pass has already consumed the first one.
            in=context.getContentResolver().openInputStream(fileUri);
            bitmap= BitmapFactory.decodeStream(in, null,options);
            in.close();
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
