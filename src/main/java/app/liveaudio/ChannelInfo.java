package app.liveaudio;

import java.util.Arrays;
import java.util.Objects;

/**
 * What a player screen plays, identified by its unique id: a device (IpcChannel, by device id), one
 * or more channels of a multi-channel device (SingleChannel, MultiChannel, by channel numbers), a
 * cloud record (CloudChannel, by record id), an SD-card record (SdChannel) or a local file
 * (LocalChannel). Two infos are equal when they are of the same kind with equal ids.
 */
public abstract class ChannelInfo<T> {
    public final T uniqueId;

    protected ChannelInfo(T uniqueId) {
        this.uniqueId = uniqueId;
    }

    public T getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return Objects.deepEquals(uniqueId, ((ChannelInfo<?>) o).uniqueId);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{getClass(), uniqueId});
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + Arrays.deepToString(new Object[]{uniqueId}) + ")";
    }

    /** A device, by its device id. */
    public static class IpcChannel extends ChannelInfo<String> {
        public IpcChannel(String deviceId) {
            super(deviceId);
        }
    }

    /** Channels of a multi-channel device shown together, by channel number. */
    public static class SingleChannel extends ChannelInfo<int[]> {
        public SingleChannel(int[] channels) {
            super(channels);
        }
    }

    /** A matrix of channels of a multi-channel device, rows of channel numbers. */
    public static class MultiChannel extends ChannelInfo<int[][]> {
        public MultiChannel(int[][] channels) {
            super(channels);
        }
    }

    /** A cloud record, by its record id. */
    public static class CloudChannel extends ChannelInfo<String> {
        public CloudChannel(String recordId) {
            super(recordId);
        }
    }

    /** An SD-card record, by its id. */
    public static class SdChannel extends ChannelInfo<String> {
        public SdChannel(String recordId) {
            super(recordId);
        }
    }

    /** A local file, by its path. */
    public static class LocalChannel extends ChannelInfo<String> {
        public LocalChannel(String path) {
            super(path);
        }
    }
}
