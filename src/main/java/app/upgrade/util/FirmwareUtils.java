package app.upgrade.util;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.MD5Util;

import java.io.File;

/**
 * 固件文件的下载目录、文件名和校验
 */
public class FirmwareUtils {

    public static final String DIR_NAME = "firmware";

    /**
     * 应用外部文件目录下的 firmware，没有外部存储时用内部文件目录
     */
    public static String getDownloadDir() {
        Context context = Velravik.get().getBuilder().getContext();
        File dir = context.getExternalFilesDir(DIR_NAME);
        if (dir == null) {
            dir = new File(context.getFilesDir(), DIR_NAME);
        }
        return dir.getAbsolutePath();
    }

    public static String getFilePath(String fileName) {
        return getDownloadDir() + File.separator + fileName;
    }

    /**
     * 同一版本、同一md5的固件对应同一个文件名
     */
    public static String getFileName(String version, String md5) {
        return version + "_" + md5 + ".bin";
    }

    /**
     * 文件存在、不为空且md5相同
     */
    public static boolean isFileMatch(String filePath, String md5) {
        return isFileValid(filePath) && isMd5Match(filePath, md5);
    }

    public static boolean isMd5Match(String filePath, String md5) {
        if (filePath == null || md5 == null) {
            return false;
        }
        String fileMd5 = MD5Util.calculateMD5(new File(filePath));
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    public static boolean isFileValid(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }
}
