/*
 * Buffers audio frames in a byte ring, each stored as an infoSize-byte header followed by its
 * audio bytes, so that a reader can pull fixed frameSize slices back out. Writes go through write,
 * writeInfo or writeFrame, which copy into ring and advance writePos. Reads go through readFrame
 * or nextFrame, which copy out of ring and advance readPos. Both sides share writePos, readPos and
 * wrapped. When a read finds the ring empty it sets stalled, and reads return null until
 * countStall clears it.
 */
package com.solvodor.cache;

import com.solvodor.api.AudioFrame;

public class AudioFrameCache {
	/**
	 * readFrame reads header bytes 8 to 15, so it relies on this being at least 16.
	 */
	public static int infoSize = AudioFrame.getInfoSize();
	public int capacity;
	/**
	 * A write that stores any bytes never moves writePos onto readPos, because one spare byte is
	 * always kept free; equal positions therefore mean empty.
	 */
	public volatile int writePos;
	public volatile int readPos;
	public byte[] ring;
	/**
	 * Returned by nextFrame and overwritten on each call, so callers must copy what they keep
	 * before reading again.
	 */
	public byte[] frame;
	public byte[] infoBuffer;
	/**
	 * Holds the audio part of the last frame that readFrame decoded and is reused on every call.
	 */
	public byte[] audioOut;
	public int frameSize;
	/**
	 * Set when a write passes the end of ring, and cleared by nextFrame once readPos has wrapped
	 * and sits behind writePos.
	 */
	public boolean wrapped;
	public boolean stalled;
	/**
	 * Counts every successful write modulo maxStall, whether or not stalled is set.
	 */
	public int stallCount;
	public final int maxStall = 10;

	public AudioFrameCache(int capacity, int audioSize) {
		this.capacity = capacity;
		frameSize = infoSize + audioSize;
		ring = new byte[this.capacity];
		frame = new byte[frameSize];
		audioOut = new byte[audioSize];
		writePos = 0;
		readPos = 0;
	}

	// Clears the stall flag after enough frames have been written
	private void countStall() {
		stallCount++;
		// Every tenth write clears the flag, so after a stall reads may resume after anywhere from
		// 1 to 10 more writes.
		if (stallCount >= maxStall) {
			stalled = false;
			stallCount = 0;
		}
	}

	/**
	 * A later copy into or out of the nulled arrays throws NullPointerException.
	 */
	public void release() {
		ring = null;
		frame = null;
	}

	/**
	 * Frames stay aligned for nextFrame only if dataLength equals the audioSize passed to the
	 * constructor.
	 */
	public boolean write(AudioFrame audioFrame) {
		if (audioFrame.getAudioData() == null)
			return false;
		byte[] info = audioFrame.getInfoData();
		byte[] audio = audioFrame.getAudioData();
		int len = audioFrame.dataLength();
		return writeFrame(info, AudioFrame.getInfoSize(), audio, len);
	}

	/**
	 * Uses infoBuffer as the header; it is allocated on the first call and reused after that.
	 */
	public boolean writeInfo(byte[] audio, int len) {
		if (infoBuffer == null) {
			infoBuffer = new byte[infoSize];
		}
		return writeFrame(infoBuffer, infoBuffer.length, audio, len);
	}
	
	/**
	 * Returns false, with nothing copied, when header plus audio plus one spare byte do not fit
	 * before readPos.
	 */
	public boolean writeFrame(byte[] info, int infLen, byte[] audio, int audioLen) {
		// Snapshot of the reader position for this write
		int rp = readPos;
		if (writePos >= rp) {
			// Here the write must wrap. With capacity 100, writePos 90 and 56 bytes, (90+56+1)%100
			// = 47, so rp must be above 47.
			if (writePos + audioLen + infLen + 1 > capacity) {
				if ((writePos + audioLen + infLen + 1) % capacity < rp) {
					// Info and audio are split across the end of the ring
					int infWritten = (capacity - writePos <= infLen) ? (capacity - writePos)
							: infLen;
					System.arraycopy(info, 0, ring, writePos, infWritten);
					int audioWritten = 0;
					// If the header fits before the end, the audio fills the rest. With writePos
					// 70, infLen 16 and audioLen 40, 14 bytes go at the end and 26 go to
					// ring[0..26).
					if (infWritten == infLen) {
						audioWritten = capacity - writePos - infWritten;
						System.arraycopy(audio, 0, ring, writePos + infWritten, 
								capacity - writePos - infWritten);
					}
					if (audioLen + infLen - (capacity - writePos) > 0) {
						// If the header is cut by the end, its rest goes to 0 with all the audio
						// after it. With writePos 90 and infLen 16, 10 bytes land at 90..99 and 6
						// at 0..5, and the audio starts at 6.
						if(infWritten < infLen) {
							System.arraycopy(info, infWritten, ring, 0,
									infLen - infWritten);
							System.arraycopy(audio, 0, ring, infLen - infWritten,
									audioLen);
						} else {
							System.arraycopy(audio, audioWritten, ring, 0,
									audioLen - audioWritten);
						}
					}
					wrapped = true;
					countStall();
					writePos = (writePos + audioLen + infLen) % capacity;
				} else {
					return false;
				}
			} else {
				System.arraycopy(info, 0, ring, writePos, infLen);
				System.arraycopy(audio, 0, ring, writePos + infLen, audioLen);
				countStall();
				writePos += audioLen + infLen;
			}
		} else {
			// When the writer is behind the reader, the frame must end strictly before rp.
			if (writePos + audioLen + infLen < rp) {
				System.arraycopy(info, 0, ring, writePos, infLen);
				System.arraycopy(audio, 0, ring, writePos + infLen, audioLen);
				countStall();
				writePos += audioLen + infLen;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * wrapped and stalled keep their values.
	 */
	public void reset() {
		writePos = 0;
		readPos = 0;
	}

	public boolean readFrame(AudioFrame audioFrame) {
		byte[] frame = nextFrame();
		if (frame == null)
			return false;
		System.arraycopy(frame, infoSize, audioOut, 0, audioOut.length);
		// Little-endian position and timestamp from the info header
		int pos =  ((frame[8] & 0xff) |
				((frame[9] & 0xff) << 8) |
				((frame[10] & 0xff) << 16) |
				((frame[11] & 0xff) << 24));
		// As with pos, byte 12 is the lowest. Bytes 0x10 0x27 0x00 0x00 give 10000.
		int time = ((frame[12] & 0xff) |
				((frame[13] & 0xff) << 8) |
				((frame[14] & 0xff) << 16) |
				((frame[15] & 0xff) << 24));
		audioFrame.setPos(pos);
		audioFrame.setTimeStamp(time);
		// The next readFrame overwrites audioOut.
		audioFrame.setAudioData(audioOut, audioOut.length);
		return true;
	}

	/**
	 * Returns false when nothing was pending.
	 */
	public boolean syncReadToWrite() {
		if(readPos == writePos)
			return false;
		readPos = writePos;
		return true;
	}

	public byte[] nextFrame() {
		int wp = writePos;
		if(stalled) {
			return null;
		}
		// An empty ring starts a stall.
		if (readPos == wp) {
			app.util.Logger.d("TAG", "should Cache");
			stalled = true;
			return null;
		} else if (readPos < wp && readPos + frameSize <= wp) {
			System.arraycopy(ring, readPos, frame, 0, frameSize);
			readPos += frameSize;
			return frame;
		} else if (readPos + frameSize <= capacity && wrapped) {
			// readPos advances here only when it is ahead of wp; otherwise control falls to the
			// spanning case.
			System.arraycopy(ring, readPos, frame, 0, frameSize);
			if (readPos > wp) {
				readPos = (readPos + frameSize) % capacity;
				if (readPos < wp) {
					wrapped = false;
				}
				return frame;
			}
		}

		// Frame spans the end of the ring
		if ((readPos + frameSize) % capacity <= wp) {
			// With capacity 100, frameSize 20, readPos 90 and wp 30, it copies bytes 90..99 then
			// 0..9, and readPos becomes 10.
			System.arraycopy(ring, readPos, frame, 0, capacity - readPos);
			System.arraycopy(ring, 0,
					frame, capacity - readPos,
					frameSize - (capacity - readPos));
			readPos = (readPos + frameSize) % capacity;
			if (readPos < wp) {
				wrapped = false;
			}
			return frame;
		}
		// Too little data is ready, and readPos is unchanged.
		return null;
	}
}
