package app.ipcam.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.device.StoragePaths;

/**
 * Records the live stream of one camera to an AVI file in StoragePaths.VIDEO_PATH, named
 * "<device id>_<time in ms>.avi": the camera's video frames as they come (stream 0) and its sound,
 * 8 kHz mono 16-bit PCM (stream 1). The codec is 1 for H.264, 2 for JPEG pictures (MJPG), or 0 to
 * take it from the first frame. The frame rate written is the one measured over the recording
 * (the fps given is used when fewer than two frames came).
 */
public class VideoRecorder {

    public static final int CODEC_AUTO = 0;
    public static final int CODEC_H264 = 1;
    public static final int CODEC_MJPG = 2;

    private static final int HEADER_SIZE = 326;
    private static final int AUDIO_RATE = 8000;
    private static final int AVIIF_KEYFRAME = 0x10;

    private final int fps;
    private final String fileName;
    private int codec;
    private int width;
    private int height;

    private RandomAccessFile file;
    private long moviSize = 4;
    private ByteBuffer index = ByteBuffer.allocate(16 * 1024).order(ByteOrder.LITTLE_ENDIAN);
    private int videoFrames;
    private long audioBytes;
    private int maxChunk;
    private long firstFrameTime;
    private long lastFrameTime;

    public VideoRecorder(int codec, String did, int fps, int width, int height) {
        this.codec = codec;
        this.fps = fps > 0 ? fps : 15;
        this.width = width;
        this.height = height;
        this.fileName = did + "_" + System.currentTimeMillis() + ".avi";
    }

    public String getFileName() {
        return fileName;
    }

    /** Opens the file; the header is written in full by stop. */
    public synchronized void start() {
        if (file != null) {
            return;
        }
        try {
            File dir = new File(StoragePaths.VIDEO_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new RandomAccessFile(new File(dir, fileName), "rw");
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    /** Writes one frame of the camera's video; width and height are the caller's picture size. */
    public synchronized void writeVideo(byte[] data, int type, int width, int height) {
        if (file == null || data == null || data.length == 0) {
            return;
        }
        boolean jpeg = data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8;
        if (codec == CODEC_AUTO) {
            codec = jpeg ? CODEC_MJPG : CODEC_H264;
        }
        int[] size = jpeg ? jpegSize(data) : null;
        if (size != null) {
            this.width = size[0];
            this.height = size[1];
        } else if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
        long now = System.currentTimeMillis();
        if (videoFrames == 0) {
            firstFrameTime = now;
        }
        lastFrameTime = now;
        videoFrames++;
        writeChunk("00dc", data, jpeg || isKeyFrame(data));
    }

    /** Writes a block of the camera's sound (8 kHz mono 16-bit PCM). */
    public synchronized void writeAudio(byte[] data) {
        if (file == null || data == null || data.length == 0) {
            return;
        }
        audioBytes += data.length;
        writeChunk("01wb", data, true);
    }

    /** Writes the index and the header and closes the file. */
    public synchronized void stop() {
        if (file == null) {
            return;
        }
        try {
            index.flip();
            file.write(fourcc("idx1"));
            file.write(le(index.remaining()));
            file.write(index.array(), 0, index.remaining());
            long total = file.length();
            file.seek(0);
            file.write(header(total));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = null;
        }
    }

    private void writeChunk(String id, byte[] data, boolean key) {
        try {
            long offset = moviSize;
            file.write(fourcc(id));
            file.write(le(data.length));
            file.write(data);
            int padded = data.length + (data.length & 1);
            if (padded != data.length) {
                file.write(0);
            }
            moviSize += 8 + padded;
            maxChunk = Math.max(maxChunk, data.length);
            if (index.remaining() < 16) {
                ByteBuffer bigger = ByteBuffer.allocate(index.capacity() * 2).order(ByteOrder.LITTLE_ENDIAN);
                index.flip();
                bigger.put(index);
                index = bigger;
            }
            index.put(fourcc(id)).putInt(key ? AVIIF_KEYFRAME : 0).putInt((int) offset).putInt(data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] header(long total) {
        long elapsed = lastFrameTime - firstFrameTime;
        // frames per 1000 s, so that rate / scale (1000) is the frame rate
        int rate = videoFrames > 1 && elapsed > 0 ? (int) ((videoFrames - 1) * 1000000L / elapsed) : fps * 1000;
        String handler = codec == CODEC_MJPG ? "MJPG" : "H264";
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put(fourcc("RIFF")).putInt((int) (total - 8)).put(fourcc("AVI "));
        b.put(fourcc("LIST")).putInt(294).put(fourcc("hdrl"));
        b.put(fourcc("avih")).putInt(56);
        b.putInt((int) (1000000000L / Math.max(rate, 1))).putInt(0).putInt(0).putInt(AVIIF_KEYFRAME)
                .putInt(videoFrames).putInt(0).putInt(2).putInt(maxChunk + 8).putInt(width).putInt(height)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        // video stream
        b.put(fourcc("LIST")).putInt(116).put(fourcc("strl"));
        b.put(fourcc("strh")).putInt(56).put(fourcc("vids")).put(fourcc(handler)).putInt(0)
                .putShort((short) 0).putShort((short) 0).putInt(0).putInt(1000).putInt(rate).putInt(0)
                .putInt(videoFrames).putInt(maxChunk).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        b.put(fourcc("strf")).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
                .putShort((short) 24).put(fourcc(handler)).putInt(width * height * 3).putInt(0).putInt(0)
                .putInt(0).putInt(0);
        // audio stream
        b.put(fourcc("LIST")).putInt(94).put(fourcc("strl"));
        b.put(fourcc("strh")).putInt(56).put(fourcc("auds")).putInt(0).putInt(0)
                .putShort((short) 0).putShort((short) 0).putInt(0).putInt(2).putInt(AUDIO_RATE * 2).putInt(0)
                .putInt((int) (audioBytes / 2)).putInt(AUDIO_RATE * 2).putInt(-1).putInt(2)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        b.put(fourcc("strf")).putInt(18).putShort((short) 1).putShort((short) 1).putInt(AUDIO_RATE)
                .putInt(AUDIO_RATE * 2).putShort((short) 2).putShort((short) 16).putShort((short) 0);
        b.put(fourcc("LIST")).putInt((int) moviSize).put(fourcc("movi"));
        return b.array();
    }

    /** An H.264 frame that starts a picture on its own: one with an SPS (7) or IDR slice (5). */
    private static boolean isKeyFrame(byte[] data) {
        for (int i = 0; i + 3 < data.length && i < 512; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                int nal = data[i + 3] & 0x1F;
                if (nal == 7 || nal == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Width and height from a JPEG picture's frame header (SOF0..SOF3), or null. */
    private static int[] jpegSize(byte[] data) {
        int i = 2;
        while (i + 9 < data.length && (data[i] & 0xFF) == 0xFF) {
            int marker = data[i + 1] & 0xFF;
            int length = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
            if (marker >= 0xC0 && marker <= 0xC3) {
                int h = ((data[i + 5] & 0xFF) << 8) | (data[i + 6] & 0xFF);
                int w = ((data[i + 7] & 0xFF) << 8) | (data[i + 8] & 0xFF);
                return new int[]{w, h};
            }
            i += 2 + length;
        }
        return null;
    }

    private static byte[] fourcc(String id) {
        return id.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
