/*
 * Queues media packets between a producer calling offer and a consumer calling poll, backed by a
 * BlockingBuffer that holds up to 80 packets. Each polled packet passes through updateTiming,
 * which remembers it along with the wall-clock time of the poll. A separate errored flag is set by
 * onError and cleared by clearError.
 */
package app.media.buffer;

import com.velravik.sdk.device.bean.MediaDataPacket;
import com.velravik.sdk.device.constant.DataCode;

public class MediaPacketBuffer {
    public int lossCount;
    public BlockingBuffer<MediaDataPacket> queue;
    public MediaDataPacket lastPacket;
    public long lastTime;
    public boolean errored;

    public MediaPacketBuffer() {
        lossCount = 0;
        queue = new BlockingBuffer<>(80);
        lastPacket = null;
        lastTime = -1;
        errored = false;
    }

    /**
     * A lastTime of -1 marks the first packet since construction or reset; that packet is stored
     * and returned without computing a span.
     */
    private MediaDataPacket updateTiming(MediaDataPacket packet) {
        if (lastTime == -1) {
            lastTime = System.currentTimeMillis();
            lastPacket = packet;
            return packet;
        }
        long timeCurr = System.currentTimeMillis();
        int spanDeviceTime = (int) ((long) packet.data.getTime_stamp() - lastPacket.data.getTime_stamp());

        if (packet.pktLoss == 0) {
            int losses = lossCount;
        }

        lastTime = System.currentTimeMillis();
        lastPacket = packet;
        return packet;
    }

    public void onError(DataCode error, int stream_cut_index) {
        errored = true;
    }

    public boolean hasError() {
        return errored;
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public MediaDataPacket poll() {
        MediaDataPacket packet = queue.poll();
        if (packet == null) {
            return null;
        }
        return updateTiming(packet);
    }

    public void clearError() {
        errored = false;
    }

    public void offer(MediaDataPacket packet) {
        queue.put(packet);
    }

    /**
     * Leaves errored and lossCount untouched.
     */
    public void reset() {
        lastPacket = null;
        lastTime = -1;
        queue.clear();
    }

    public int size() {
        return queue.size();
    }
}
