package app.platform.main.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

import app.device.StoragePaths;

/**
 * What "clear cache" of the "Me" tab measures and deletes: the app's cache folders (internal and
 * external) and the app's own cache folder of files (StoragePaths.CACHE_PATH). The photos and
 * videos the user took are never touched.
 */
public class CacheUtil {

    /** The size of everything under dir, e.g. "0KB", "512.00KB", "1.50MB". */
    public static String getDirectorySize(File dir) {
        return formatSize(sizeOf(dir));
    }

    /** Deletes what the internal and the external cache folders hold. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Deletes what the app's own cache folder of files holds. */
    public static void clearFiles(Context context) {
        deleteContents(new File(StoragePaths.CACHE_PATH));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Bytes as KB, MB or GB with two decimals; nothing at all is "0KB". */
    private static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0KB";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
