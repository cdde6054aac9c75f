package app.core.main.module.file.data.entity;

/**
 * A photo or video kept on the phone, as the "My files" tabs list it: its path, the time it was
 * taken (shown as its title), its size and, for a video, its length and the cover picture kept
 * beside it (same name, ".jpg").
 */
public class MediaItem {

    private String path;
    private String time;
    private long timestamp;
    private long totalSpace;
    private String duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The cover picture of a video: the video's path with ".jpg" in place of its extension. */
    public String getThumbnailPath() {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return (dot > slash ? path.substring(0, dot) : path) + ".jpg";
    }
}
