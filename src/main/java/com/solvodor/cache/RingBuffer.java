/*
 * Buffers a byte stream in a ring that accepts writes of any length and returns fixed chunkSize
 * slices through one reused chunk array. write advances writePos and sets wrapped when it passes
 * the end. read advances readPos and clears wrapped once it has wrapped too and is behind the
 * writer. Equal positions mean empty, and no flag holds back reads.
 */
package com.solvodor.cache;

public class RingBuffer {
	public int capacity;
	public volatile int writePos;
	public volatile int readPos;
	public byte[] buffer;
	public byte[] chunk;
	public int chunkSize;
	/**
	 * True while the writer has passed the end and the reader has not; the in-place branch of read
	 * depends on it.
	 */
	public boolean wrapped;

	public RingBuffer(int capacity, int chunkSize) {
		this.capacity = capacity;
		this.chunkSize = chunkSize;
		buffer = new byte[capacity];
		chunk = new byte[chunkSize];
		writePos = 0;
		readPos = 0;
	}

	public void release() {
		buffer = null;
		chunk = null;
	}

	/**
	 * Returns false, with nothing copied, unless len bytes plus one spare byte fit before readPos;
	 * the spare byte keeps a full buffer from looking empty.
	 */
	public boolean write(byte[] slice, int len) {
		// Snapshot of the reader position for this write
		int rp = readPos;
		if (writePos >= rp) {
			if (writePos + len + 1 > capacity) {
				if ((writePos + len + 1) % capacity < rp) {
					System.arraycopy(slice, 0, buffer, writePos, capacity
							- writePos);
					if (len - (capacity - writePos) > 0) {
						System.arraycopy(slice, capacity - writePos, buffer, 0,
								len - (capacity - writePos));
					}
					wrapped = true;
					writePos = (writePos + len) % capacity;
				} else {
					return false;
				}
			} else {
				System.arraycopy(slice, 0, buffer, writePos, len);
				writePos += len;
			}
		} else {
			if (writePos + len < rp) {
				System.arraycopy(slice, 0, buffer, writePos, len);
				writePos += len;
			} else {
				return false;
			}
		}
		return true;
	}

	public void reset() {
		writePos = 0;
		readPos = 0;
	}

	/**
	 * Returns chunk, which the next call overwrites, or null when empty or when fewer than
	 * chunkSize bytes are ready.
	 */
	public byte[] read() {
		int wp = writePos;
		if (readPos == wp) {
			return null;
		} else if (readPos < wp && readPos + chunkSize <= wp) {
			System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
			readPos += chunkSize;
			return chunk;
		} else if (readPos + chunkSize <= capacity && wrapped) {
			System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
			if (readPos > wp) {
				readPos = (readPos + chunkSize) % capacity;
				if (readPos < wp) {
					wrapped = false;
				}
				return chunk;
			}
		}

		// Chunk spans the end of the buffer
		if (readPos > wp && (readPos + chunkSize) % capacity <= wp) {
			// With capacity 64, chunkSize 16, readPos 56 and wp 20, it copies 8 bytes from 56 and
			// 8 from 0, readPos becomes 8, and wrapped clears since 8 < 20.
			System.arraycopy(buffer, readPos, chunk, 0, capacity - readPos);
			System.arraycopy(buffer, 0, chunk, capacity - readPos, chunkSize
					- (capacity - readPos));
			readPos = (readPos + chunkSize) % capacity;
			if (readPos < wp) {
				wrapped = false;
			}
			return chunk;
		}
		return null;
	}

}
