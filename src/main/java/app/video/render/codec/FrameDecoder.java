package app.video.render.codec;

/**
 * A decoder that produces the frames a renderer draws.
 */
public interface FrameDecoder {
}
