package com.velravik.video.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备封面缩略图文件：<外部存储>/com.velravik.unify/<账号>/cache/<设备id>_<通道>.png
 * （云存储购买页的 dnjs.getRtImg(通道) 读取的就是这个文件）
 */
public class FileUtil {

    public static final String CACHE_DIR = "com.velravik.unify";

    public static String getDeviceThumbAbsolutePath(String accountId, String deviceId, int channel) {
        if (accountId == null || deviceId == null) {
            return null;
        }
        return Environment.getExternalStorageDirectory() + File.separator + CACHE_DIR + File.separator + accountId
                + File.separator + "cache" + File.separator + deviceId + "_" + channel + ".png";
    }

    /**
     * 先写临时文件再改名，读的一方不会读到写了一半的图片
     */
    public static boolean saveDeviceThumb(String accountId, String deviceId, int channel, Bitmap bitmap) {
        String path = getDeviceThumbAbsolutePath(accountId, deviceId, channel);
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return tmp.renameTo(file);
    }
}
