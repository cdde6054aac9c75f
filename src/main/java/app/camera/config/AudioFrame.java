package app.camera.config;

/**
 * One PCM audio frame from the camera: the header tells how many bytes of data are valid.
 */
public class AudioFrame {

	public Header header = new Header();
	public byte[] data;

	public static class Header {
		public int dataLength;
		/** Start code of a frame header (0x00FF00FF). */
		public int tag;
	}
}
