/*
 * Reads and writes the app's files. Named files go through the private file store: text as UTF-8,
 * or lists and maps marshalled with a Parcel. Absolute paths are used for text reads, deletes and
 * appends, with the crash log path set by initSdcardPath. Read methods return null for a missing
 * file, write methods report failure as false.
 */
package totem.util;

import android.content.Context;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files of the app: named files in its private storage (text, or Parcel-marshalled lists and
 * maps) and files at absolute paths under the directories set up by initSdcardPath.
 */
public class FileUtil {

    /** The crash log; null until initSdcardPath has run. */
    public static String tempCrashLogPath;

    /** Sets up the app's directories under its external files dir (private files dir without one). */
    public static void initSdcardPath(Context context) {
        // getExternalFilesDir returns null when external storage is not available, so the private
        // files dir is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File logDir = new File(root, "log");
        // The result is not checked; writeAppendToFile tries again to create the directory when it
        // writes.
        logDir.mkdirs();
        tempCrashLogPath = new File(logDir, "crash_log.txt").getAbsolutePath();
    }

    public static boolean writeFile(Context context, String fileName, String content) {
        // Stored as UTF-8 and replaces any earlier content of the file.
        return writeBytes(context, fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The file's text, or null when it does not exist or cannot be read. */
    public static String readFile(Context context, String fileName) {
        byte[] data = readBytes(context, fileName);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readFile(String path) {
        // A null path, a missing file or a directory gives null without opening anything.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }

    public static boolean deleteFile(String path) {
        // False for a null path as well as for a failed delete.
        return path != null && new File(path).delete();
    }

    /** Appends the text and a line break, creating the file and its directory when needed. */
    public static void writeAppendToFile(String path, String content) throws IOException {
        if (path == null) {
            throw new IOException("no file path");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // The directory is made only when missing; a file with no parent directory is written
        // where the path puts it.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Opened in append mode, so each call adds one line after the existing text.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((content + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    public static <T> boolean writeParcelableList(Context context, String fileName, List<T> list) {
        // Every obtained Parcel is recycled in finally, even when writing fails.
        Parcel parcel = Parcel.obtain();
        try {
            // Each element must be a type Parcel can write, or writeList throws and nothing is
            // stored.
            parcel.writeList(list);
            return writeBytes(context, fileName, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /** The stored list, or null when the file is missing or cannot be read back. */
    public static <T> List<T> readParcelableList(Context context, String fileName, ClassLoader classLoader) {
        byte[] data = readBytes(context, fileName);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data; without the rewind, readList
            // would start past the data.
            parcel.setDataPosition(0);
            List<T> list = new ArrayList<>();
            // The class loader is used to rebuild Parcelable elements.
            parcel.readList(list, classLoader);
            return list;
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static boolean writeParcelableMap(Context context, String fileName, Map<String, ?> map) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeMap(map);
            return writeBytes(context, fileName, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The stored map, or null when the file is missing. A file that cannot be read back throws
     * the Parcel's RuntimeException, so callers can drop it.
     */
    @SuppressWarnings("rawtypes")
    public static Map readParcelableMap(Context context, String fileName, ClassLoader classLoader) {
        byte[] data = readBytes(context, fileName);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            Map<Object, Object> map = new HashMap<>();
            // Unlike the list reader, failures here are not caught, so the RuntimeException
            // reaches the caller.
            parcel.readMap(map, classLoader);
            return map;
        } finally {
            parcel.recycle();
        }
    }

    private static boolean writeBytes(Context context, String fileName, byte[] data) {
        // MODE_PRIVATE replaces the whole file on each write.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write " + fileName + " failed: " + e);
            return false;
        }
    }

    private static byte[] readBytes(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            return readAll(in);
        } catch (FileNotFoundException e) {
            // A missing file is the normal empty case, so it returns null without logging.
            return null;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "read " + fileName + " failed: " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
