/*
 * Buffers a byte stream in a ring that accepts writes of any length and hands out fixed chunkSize
 * slices through the shared chunk array. write and read each snapshot the other side's position
 * once per call. read returns null whenever shouldCache is set. read never sets it; setShouldCache
 * does, and countCache clears it after maxCount writes made while it is on.
 */
package com.solvodor.cache;

public class GatedRingBuffer {
	public int capacity;
	public volatile int writePos;
	public volatile int readPos;
	public byte[] buffer;
	public byte[] chunk;
	public int chunkSize;
	public final int maxCount = 20;
	public volatile boolean shouldCache;
	/**
	 * Counts writes made while shouldCache is set.
	 */
	public volatile int cacheCount;

	public GatedRingBuffer(int capacity, int chunkSize) {
		this.capacity = capacity;
		this.chunkSize = chunkSize;
		buffer = new byte[capacity];
		chunk = new byte[chunkSize];
		writePos = 0;
		readPos = 0;
	}

	// While caching, clears the flag after enough chunks have been written
	private void countCache() {
		if(!shouldCache) {
			return;
		}
		cacheCount++;
		// With cacheCount at 0, the twentieth write made while caching clears the flag.
		if (cacheCount == maxCount) {
			shouldCache = false;
			cacheCount = 0;
		}
	}

	public void release() {
		buffer = null;
		chunk = null;
	}

	/**
	 * Turning the gate on does not reset cacheCount.
	 */
	public void setShouldCache(boolean shouldCache) {
		app.util.Logger.d("TAG", "shouldCache");
		this.shouldCache = shouldCache;
	}

	/**
	 * Returns false, with nothing copied, unless len bytes plus one spare byte fit before readPos.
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
					countCache();
					writePos = (writePos + len) % capacity;
				} else {
					return false;
				}
			} else {
				System.arraycopy(slice, 0, buffer, writePos, len);
				countCache();
				writePos += len;
			}
		} else {
			if (writePos + len < rp) {
				System.arraycopy(slice, 0, buffer, writePos, len);
				countCache();
				writePos += len;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Drops all unread bytes; returns false when nothing was pending.
	 */
	public boolean syncReadToWrite() {
		if(readPos == writePos)
			return false;
		readPos = writePos;
		return true;
	}

	public boolean getShouldCache() {
		return shouldCache;
	}

	/**
	 * An empty buffer returns null without gating later reads.
	 */
	public byte[] read() {
		int wp = writePos;
		if (shouldCache) {
			return null;
		} else if (readPos == wp) {
			return null;
		} else if (readPos < wp && readPos + chunkSize <= wp) {
			System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
			readPos += chunkSize;
			return chunk;
		} else if (readPos + chunkSize <= capacity) {
			// readPos advances here only when the reader is ahead of wp; otherwise control falls
			// to the spanning case below.
			System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
			if (readPos > wp) {
				readPos = (readPos + chunkSize) % capacity;
				return chunk;
			}
		}

		// Chunk spans the end of the buffer
		if (readPos > wp && (readPos + chunkSize) % capacity <= wp) {
			// With capacity 100, chunkSize 20, readPos 90 and wp 30, it copies bytes 90..99 then
			// 0..9, and readPos becomes 10.
			System.arraycopy(buffer, readPos, chunk, 0, capacity - readPos);
			System.arraycopy(buffer, 0, chunk, capacity - readPos, chunkSize
					- (capacity - readPos));
			readPos = (readPos + chunkSize) % capacity;
			return chunk;
		}
		return null;
	}
}
