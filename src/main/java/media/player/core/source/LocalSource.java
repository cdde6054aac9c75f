package media.player.core.source;

/**
 * A video file on the phone, by its path.
 */
public class LocalSource {
    public String path;

    public LocalSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
