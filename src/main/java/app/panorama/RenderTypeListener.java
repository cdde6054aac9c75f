package app.panorama;

/**
 * Listener kept per render type by the panorama renderer.
 */
public interface RenderTypeListener {
}
