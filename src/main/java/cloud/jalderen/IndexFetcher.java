/*
 * Downloads a cloud recording's index file and decodes its header into a CloudIndexEntity.
 * download builds a Downloader for the file name and the instance's session id. The data listener
 * parses the chunk it receives, detaches itself from the downloader and passes the entity to the
 * callback. Download errors call onError. A callback set after the data arrives receives nothing.
 */
package cloud.jalderen;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;

import java.util.Arrays;
import java.util.UUID;

import cloud.dalnobex.CloudIndexEntity;
import cloud.garmetra.Downloader;

public class IndexFetcher {

    /**
     * A random id created once per instance and used as the Downloader's session id for each
     * download.
     */
    public volatile String sessionId = UUID.randomUUID().toString();

    public Downloader downloader;

    public DownloadCallback callback;

    public CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;

    public interface DownloadCallback {
        void onIndexLoaded(CloudIndexEntity indexEntity);
        void onError();
    }

    public void download(String devId, String path, String fileName) {
        downloader = new Downloader(Velravik.get().getBuilder().getContext(), "", 0, sessionId,
                true, storageType, 0, fileName, false);
        downloader.setOnDownloadDatasListener(new Downloader.DownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String sessionId, String storageType, int channel, int length, byte[] data, int index, boolean isFirst, boolean isLast) {
                // Header layout read here: byte 0 is the version, byte 1 the audio codec, byte 2
                // the video codec, byte 4 the level, and bytes 12 to 15 the duration. A chunk
                // shorter than 12 bytes makes copyOfRange throw, and one of 12 to 15 bytes is
                // zero-padded.
                CloudIndexEntity entity = new CloudIndexEntity();
                entity.setFile_version(data[0]);
                entity.setAudio_codec(DataCode.getDataCode(data[1]));
                entity.setVideo_codec(DataCode.getDataCode(data[2]));
                entity.setFile_level(data[4]);
                entity.setDuration(parseDuration(Arrays.copyOfRange(data, 12, 16)));

                downloader.setOnDownloadDatasListener(null);
                if (callback != null)
                    callback.onIndexLoaded(entity);
            }
        });
        downloader.setOnDownloadErrorListener(new Downloader.DownloadErrorListener() {
            @Override
            public void onDownloadError(Exception e) {
                if (callback != null)
                    callback.onError();
            }

            // A null file leaves the callback uncalled.
            @Override
            public void onDownFileNull() {

            }
        });
        downloader.start();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public static int parseDuration( byte[] data ) {

        return toIntLittleEndian(data);
    }

    /**
     * Joins four bytes with input[0] as the least significant. Masking with 0xFF stops sign
     * extension from filling the upper bits. For example, {0x10, 0x0E, 0, 0} gives 0x0E10 = 3600.
     * A last byte of 0x80 or more gives a negative int, and fewer than four bytes throws.
     */
    public static int toIntLittleEndian(byte[] input) {
        return ((input[0] & 0xFF) |
                        ((input[1] & 0xFF) << 8) |
                        ((input[2] & 0xFF) << 16) |
                        ((input[3] & 0xFF) << 24));
    }
}
