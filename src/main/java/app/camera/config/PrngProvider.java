package app.camera.config;

import java.util.LinkedList;

/**
 * FIFO of the camera's audio frames; AudioPlayer takes them out in arrival order.
 */
public class PrngProvider {

	public final LinkedList<AudioFrame> frames = new LinkedList<AudioFrame>();

	/**
	 * Returns the oldest frame, or null when none is waiting.
	 */
	public AudioFrame pop() {
		synchronized (frames) {
			return frames.poll();
		}
	}
}
