/*
 * Stands in for the native cloud record player libdanalecloudplay: a Robolectric shadow of
 * com.velravik.video.jni.CloudPlayback (listed under shadows= in robolectric.properties;
 * com.velravik.video.jni is in instrumentedPackages, so the library load is skipped).
 * - init opens a session (CloudPlayback.session), playByVideoRaw starts the player on its own
 *   thread with the caller's video and audio receivers.
 * - The bytes written with writeDataBytes are the clip as the cloud stand-in serves it (see
 *   CloudPlatformState.cloudClip): chunks one after another, each either a raw video frame of the
 *   camera stand-in ("RAWF", width, height, I420 picture: stub.camera.PlainCamera.rawFrame, which
 *   the Decoder stand-in reads) or audio ("PCMA", length (int, big endian), 8 kHz mono 16-bit PCM).
 *   A chunk may be split over several writes. A write that is not such a chunk is refused (-1).
 * - The player hands the frames to the video receiver one every FRAME_MS (time stamps counted in
 *   ms from the clip's start), the audio between them to the audio receiver, and reports the time
 *   played. After the last written frame it reports the end (or, with init(1), starts over); a
 *   clip cut off in the middle of a chunk is reported as an error once the whole ones have played.
 * - pause holds the frames back until resume; stop and uninit end the player.
 */
package stub.cloud;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.jni.CloudPlayback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stub.camera.PlainCamera;
import stub.camera.ShadowDeviceManager;

@Implements(value = CloudPlayback.class, isInAndroidSdk = false)
public class ShadowCloudPlayback {

    /** One video frame every FRAME_MS, as the camera stand-in streams them. */
    public static final int FRAME_MS = ShadowDeviceManager.FRAME_MS;

    private static final AtomicLong SESSIONS = new AtomicLong();

    @RealObject
    private CloudPlayback real;

    private boolean loop;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /** The whole chunks written so far, in order; played counts those handed out. */
    private final List<Chunk> chunks = new ArrayList<>();
    private int played;
    private boolean complete;
    private boolean cutOff;
    private boolean paused;
    private boolean stopped;
    private CloudPlayback.VideoRawReceiver videoReceiver;
    private CloudPlayback.AudioReceiver audioReceiver;

    private static final class Chunk {
        final boolean video;
        final int channel;
        final byte[] data;

        Chunk(boolean video, int channel, byte[] data) {
            this.video = video;
            this.channel = channel;
            this.data = data;
        }
    }

    @Implementation
    protected boolean nativeInit(int loop) {
        this.loop = loop != 0;
        real.session = SESSIONS.incrementAndGet();
        return true;
    }

    @Implementation
    protected synchronized int nativePlayByVideoRaw(boolean isFirstIFrame, CloudPlayback.VideoRawReceiver receiver,
                                                    CloudPlayback.AudioReceiver audioReceiver) {
        if (receiver == null || stopped || videoReceiver != null) {
            return -1;
        }
        this.videoReceiver = receiver;
        this.audioReceiver = audioReceiver;
        Thread thread = new Thread(this::play, "cloud-playback-" + real.session);
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    @Implementation
    protected synchronized int nativeWriteBytes(String type, int channel, int len, byte[] data, int index,
                                                boolean isFirstIFrame, boolean isLastFrame) {
        if (stopped || complete || data == null || len < 0 || len > data.length) {
            return -1;
        }
        pending.write(data, 0, len);
        byte[] buf = pending.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 8) {
            String tag = new String(buf, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            ByteBuffer head = ByteBuffer.wrap(buf);
            int need;
            if (tag.equals("RAWF")) {
                if (buf.length - pos < PlainCamera.HEADER) {
                    break;
                }
                int w = head.getInt(pos + 4);
                int h = head.getInt(pos + 8);
                if (w <= 0 || h <= 0 || w > 4096 || h > 4096) {
                    return -1;
                }
                need = PlainCamera.HEADER + w * h * 3 / 2;
            } else if (tag.equals("PCMA")) {
                need = 8 + head.getInt(pos + 4);
                if (need < 8) {
                    return -1;
                }
            } else {
                return -1;
            }
            if (buf.length - pos < need) {
                break;
            }
            boolean video = tag.equals("RAWF");
            chunks.add(new Chunk(video, channel, Arrays.copyOfRange(buf, video ? pos : pos + 8, pos + need)));
            pos += need;
        }
        pending.reset();
        pending.write(buf, pos, buf.length - pos);
        if (isLastFrame) {
            complete = true;
            cutOff = pending.size() > 0;
        }
        notifyAll();
        return 0;
    }

    @Implementation
    protected synchronized void nativePause() {
        paused = true;
        notifyAll();
    }

    @Implementation
    protected synchronized void nativeResume() {
        paused = false;
        notifyAll();
    }

    @Implementation
    protected synchronized void nativeStop() {
        stopped = true;
        notifyAll();
    }

    @Implementation
    protected int nativeUninit() {
        nativeStop();
        return 0;
    }

    /** The player thread: hands out the chunks in order, the video ones FRAME_MS apart. */
    private void play() {
        long next = System.currentTimeMillis();
        long videoFrames = 0;
        while (true) {
            Chunk chunk;
            synchronized (this) {
                while (true) {
                    if (stopped) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (paused || (played >= chunks.size() && !complete)) {
                        waitQuietly(0);
                        next = Math.max(next, System.currentTimeMillis());
                        continue;
                    }
                    if (played >= chunks.size()) {
                        if (!loop || chunks.isEmpty() || cutOff) {
                            break;
                        }
                        played = 0;
                        continue;
                    }
                    if (chunks.get(played).video && now < next) {
                        waitQuietly(next - now);
                        continue;
                    }
                    break;
                }
                if (played >= chunks.size()) {
                    stopped = true;
                    chunk = null;
                } else {
                    chunk = chunks.get(played++);
                }
            }
            if (chunk == null) {
                ReflectionHelpers.callInstanceMethod(real, cutOff ? "nativeErrorCallBack" : "nativePlaybackEnd");
                return;
            }
            if (chunk.video) {
                long timestamp = videoFrames++ * FRAME_MS;
                next += FRAME_MS;
                videoReceiver.onReceive(chunk.channel, DataCode.H264.intVal, timestamp, true, chunk.data);
                ReflectionHelpers.callInstanceMethod(real, "nativeOnTimeChange",
                        ReflectionHelpers.ClassParameter.from(long.class, timestamp));
            } else if (audioReceiver != null) {
                audioReceiver.onReceiveAudio(chunk.data);
            }
        }
    }

    private void waitQuietly(long millis) {
        try {
            wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            stopped = true;
        }
    }
}
