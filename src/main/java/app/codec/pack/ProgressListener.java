/*
 * Callbacks for a float progress value, optionally with a stage and description.
 */
package app.codec.pack;

public interface ProgressListener {
    void onProgress(float progress);
    void onProgressDetail(float progress, int stage, String description);
}
