/*
 * Downloads a firmware file for one device to local storage and records it for the upgrader. run()
 * requires state 1 and moves the device to state 2. It then either reuses a matching earlier
 * download or fetches the url over HTTP, checks length, validity and md5, and saves a record keyed
 * by url and md5. Every failure path writes state 4.
 */
package app.upgrade.task.download;

import android.content.Context;
import android.text.TextUtils;

import app.firmware.db.FirmwareRecord;
import app.upgrade.log.LogTags;
import app.upgrade.util.FirmwareUtils;

import com.velravik.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 固件下载类
 */
public class FirmwareDownloader implements Runnable {

    public String url;
    public String md5;
    public String filePath;
    public String dirPath;
    public Context context;
    public String deviceId;
    public String fileName;

    public FirmwareDownloader(Context context, String devId, String url, String md5, String fileName) {
        this.url = url;
        this.md5 = md5;
        this.context = context;
        this.deviceId = devId;
        this.fileName = fileName;
        // filePath is derived only from fileName, which FirmwareDownloadTask builds from the ROM
        // version and md5.
        this.dirPath = FirmwareUtils.getDownloadDir();
        this.filePath = FirmwareUtils.getFilePath(this.fileName);
        LogUtil.d("jdoe", "DownloadRunnable: mUrl = " + this.url + "; md5 = " + this.md5 + "; filePath = " + filePath);
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Clears any earlier file at the target path before the new download and creates the download
     * directory with its parents.
     */
    private void prepareDirectory(String filePath, String dirPath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        File dir = new File(dirPath);
        if (!file.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void run() {
        // Runs only from state 1 and otherwise leaves everything untouched. Once a first download
        // has moved the device to state 2, a second queued download for the same device does
        // nothing.
        if (LogTags.getUpgradeState(context, deviceId) != 1) {
            return;
        }

        // Enters state 2 before any network work; if the state already reads 2, the earlier
        // timestamp is kept instead of being reset.
        if (LogTags.getUpgradeState(context, deviceId) != 2) {
            LogTags.setUpgradeState(context, deviceId, 2, System.currentTimeMillis());
        } else {
            LogTags.setUpgradeState(context, deviceId, 2, LogTags.getUpgradeStateTime(context, deviceId));
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
            return;
        }

        // An earlier download with the same url and md5 whose file still passes the match is
        // reused. The state stays 2, so the queued upgrader proceeds with that record.
        if (isAlreadyDownloaded(this.url, this.md5)) {
            return;
        }
        //如果文件存在，删除
        prepareDirectory(filePath, dirPath);

        //开始下载
        download(filePath, url, md5);

    }

    /**
     * 是否已经下载
     */
    private boolean isAlreadyDownloaded(final String url, final String md5) {
        // A record alone is not enough: it also needs a file path, and FirmwareUtils.isFileMatch
        // must pass on that path and md5.
        FirmwareRecord record = LogTags.getFirmwareRecord(context, url, md5);
        return record != null && record.filePath != null && FirmwareUtils.isFileMatch(record.filePath, md5);
    }


    /**
     * 下载固件
     */
    private void download(String filePath, String url, String
            md5) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            outputStream = new FileOutputStream(filePath);
            URL downUrl = new URL(url);
            connection = (HttpURLConnection) downUrl.openConnection();
            connection.connect();

            // Any status other than 200 sets state 4 and returns; the finally block still
            // disconnects and closes both streams.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
                return;
            }
            LogUtil.d("jdoe", "startDownloading");
            int size = connection.getContentLength();
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            int count = 0;
            // Copies in 1024-byte chunks and counts the bytes. For example, a 2500-byte body read
            // in full chunks takes reads of 1024, 1024 and 452, giving a count of 2500.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                count += len;
            }
            LogUtil.d("jdoe", "downloading success");
            // A body whose byte count differs from a sent header length is removed and sets state 4;
            // without a header length the checksum check below decides.
            if (size >= 0 && count != size) {
                onDownloadFailed();
                return;
            }
            // Both the file check and the md5 comparison must pass before the record is saved. The
            // record is what lets the upgrader and later runs find the file.
            if (FirmwareUtils.isFileValid(filePath) && FirmwareUtils.isMd5Match(filePath, md5)) {

                LogTags.saveFirmwareRecord(context, this.url, this.md5, this.fileName, this.filePath);
                // Re-asserts state 2 and keeps the existing timestamp when the state still reads
                // 2.
                if (LogTags.getUpgradeState(context, deviceId) != 2) {
                    LogTags.setUpgradeState(context, deviceId, 2, System.currentTimeMillis());
                } else {
                    LogTags.setUpgradeState(context, deviceId, 2, LogTags.getUpgradeStateTime(context, deviceId));
                }
            } else {
                deleteFile(filePath);
                LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onDownloadFailed();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onDownloadFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void onDownloadFailed() {
        deleteFile(this.filePath);
        LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
    }

}
