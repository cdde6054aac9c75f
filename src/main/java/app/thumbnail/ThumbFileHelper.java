/*
 * Stores and finds PNG thumbnails in a per-device directory,
 * <base>/ThumbFile/<deviceId>/ThumbFileCache. The base is external storage when it is mounted and
 * the app cache directory otherwise. saveThumb and getThumbPath both go through getThumbDir, which
 * creates the directory when needed. Both name the file key plus ".png", so a thumbnail saved by
 * one is found by the other.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件操作缩略图
 */
public class ThumbFileHelper {

    public static final String ROOT_DIR_NAME = "ThumbFile";
    public static final String SUB_DIR_NAME = "ThumbFileCache";


    /**
     * 获取生成的缩略图的保存路径
     *
     * @param context  上下文
     * @param deviceId 设备id
     * @return 缩略图保存路径
     */
    public static File getThumbDir(Context context, String deviceId) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = new StringBuilder()
                    .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator)
                    .append(ROOT_DIR_NAME)
                    .append(File.separator)
                    .append(deviceId)
                    .append(File.separator)
                    .append(SUB_DIR_NAME)
                    .toString();
        } else {
            path = new StringBuilder()
                    .append(context.getCacheDir().getAbsolutePath())
                    .append(File.separator)
                    .append(ROOT_DIR_NAME)
                    .append(File.separator)
                    .append(deviceId)
                    .append(File.separator)
                    .append(SUB_DIR_NAME)
                    .toString();
        }
        File file = new File(path);
        // The result of mkdirs is not checked here; callers test exists() on the returned
        // directory instead.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public static boolean saveThumb(Context context, String deviceId, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = getThumbDir(context, deviceId);
        if (dir == null || !dir.exists()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each pass halves both sides when either side reaches 480, at most twice: 1920x1080
        // becomes 960x540 and then 480x270, 640x360 becomes 320x180, and 400x300 stays as it is.
        if (width >= 480 || height >= 480) {
            width = width >> 1;
            height = height >> 1;
        }
        if (width >= 480 || height >= 480) {
            width = width >> 1;
            height = height >> 1;

        }
        File picFile = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(picFile)) {
            // Only the local reference is replaced by the scaled bitmap; the caller still owns the
            // bitmap it passed in.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The argument order differs from saveThumb: key comes before deviceId. Returns null unless
     * the PNG exists as a regular file.
     */
    public static String getThumbPath(Context context, String key, String deviceId) {
        File file = getThumbDir(context, deviceId);
        if (file == null || !file.exists()) {
            return null;
        }
        File imgFile = new File(file, key + ".png");
        if (imgFile.exists() && imgFile.isFile()) {
            return imgFile.getAbsolutePath();
        }
        return null;
    }
}
