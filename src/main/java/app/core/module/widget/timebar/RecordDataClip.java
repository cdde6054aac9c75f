package app.core.module.widget.timebar;

/**
 * One stretch of recording shown on the playback time bar: start and end in epoch milliseconds
 * and the recording's file type (as the device reports it).
 */
public class RecordDataClip {

    private final long startTime;
    private final long endTime;
    private final int type;

    public RecordDataClip(long startTime, long endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
