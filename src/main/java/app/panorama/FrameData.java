package app.panorama;

/**
 * One picture exchanged with the render session.
 */
public class FrameData {
}
