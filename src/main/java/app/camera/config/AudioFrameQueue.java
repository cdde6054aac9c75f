package app.camera.config;

import java.util.LinkedList;

/**
 * FIFO of the camera's audio frames; AudioPlayer takes them out in arrival order.
 */
public class AudioFrameQueue {

	public final LinkedList<AudioFrame> frames = new LinkedList<AudioFrame>();

	/**
	 * Returns the oldest frame, or null when none is waiting.
	 */
	public AudioFrame pop() {
		synchronized (frames) {
			return frames.poll();
		}
	}

	/**
	 * Queues a frame of the camera's sound for the player.
	 */
	public void play(AudioFrame frame) {
		synchronized (frames) {
			frames.add(frame);
		}
	}

	/**
	 * Drops every frame still waiting.
	 */
	public void reset() {
		synchronized (frames) {
			frames.clear();
		}
	}
}
