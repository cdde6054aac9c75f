package cloud.garmetra;

import android.content.Context;

import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one cloud storage object on a background thread and hands it over block by block
 * (BLOCK_SIZE bytes, the last one shorter), in the form the cloud player takes its data: session,
 * storage type, channel, length, bytes, block index, first and last flag.
 */
public class Downloader {

    public static final int BLOCK_SIZE = 32 * 1024;
    public static final int CONNECT_TIMEOUT = 15 * 1000;
    public static final int READ_TIMEOUT = 30 * 1000;

    public interface DownloadDatasListener {
        void onDownloadDatasCallback(String sessionId, String storageType, int channel, int length, byte[] data,
                                     int index, boolean isFirst, boolean isLast);
    }

    public interface DownloadErrorListener {
        void onDownloadError(Exception e);

        /** the object does not exist or is empty */
        void onDownFileNull();
    }

    public final Context context;
    public final String host;
    public final int port;
    public final String sessionId;
    public final boolean https;
    public final CloudRecordStorageType storageType;
    public final int channel;
    public final String fileName;
    public final boolean singleBlock;

    public volatile DownloadDatasListener datasListener;
    public volatile DownloadErrorListener errorListener;

    /**
     * @param host        storage host, "" when fileName is a full URL or starts with the host
     * @param port        0 for the scheme's default port
     * @param https       https (true) or http
     * @param fileName    object path, or full URL
     * @param singleBlock stop after the first block (enough for a file header)
     */
    public Downloader(Context context, String host, int port, String sessionId, boolean https,
                      CloudRecordStorageType storageType, int channel, String fileName, boolean singleBlock) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.sessionId = sessionId;
        this.https = https;
        this.storageType = storageType;
        this.channel = channel;
        this.fileName = fileName;
        this.singleBlock = singleBlock;
    }

    public void setOnDownloadDatasListener(DownloadDatasListener listener) {
        this.datasListener = listener;
    }

    public void setOnDownloadErrorListener(DownloadErrorListener listener) {
        this.errorListener = listener;
    }

    public String getUrl() {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        String scheme = https ? "https://" : "http://";
        if (host == null || host.isEmpty()) {
            return scheme + (fileName.startsWith("/") ? fileName.substring(1) : fileName);
        }
        return scheme + host + (port > 0 ? ":" + port : "") + (fileName.startsWith("/") ? "" : "/") + fileName;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "cloud-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void download() {
        String url = getUrl();
        if (url == null) {
            fileNull();
            return;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                fileNull();
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
            String type = storageType == null ? "" : String.valueOf(storageType.getType());
            byte[] buffer = new byte[BLOCK_SIZE];
            byte[] pending = null;
            int index = 0;
            int read;
            // A block is known to be the last only once the next read finds the end.
            while ((read = readBlock(in, buffer)) > 0) {
                if (pending != null) {
                    deliver(type, pending, index, false);
                    index++;
                    if (singleBlock) {
                        return;
                    }
                }
                pending = new byte[read];
                System.arraycopy(buffer, 0, pending, 0, read);
            }
            if (pending == null) {
                fileNull();
                return;
            }
            deliver(type, pending, index, true);
        } catch (IOException e) {
            DownloadErrorListener listener = errorListener;
            if (listener != null) {
                listener.onDownloadError(e);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(String type, byte[] block, int index, boolean last) {
        DownloadDatasListener listener = datasListener;
        if (listener != null) {
            listener.onDownloadDatasCallback(sessionId, type, channel, block.length, block, index, index == 0, last);
        }
    }

    private void fileNull() {
        DownloadErrorListener listener = errorListener;
        if (listener != null) {
            listener.onDownFileNull();
        }
    }

    private static int readBlock(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
