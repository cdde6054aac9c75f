package app.panorama;

/**
 * Listener of a panorama view, kept by its renderer.
 */
public interface PanoramaListener {
}
