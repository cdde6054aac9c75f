/*
 * Buffers a byte stream in a ring that accepts writes of any length and hands out fixed chunkSize
 * slices. write copies into buffer and advances writePos. read copies into the shared chunk array
 * and advances readPos. When read finds the buffer empty it sets shouldCache, and read returns
 * null until countWrite clears it.
 */
package com.solvodor.cache;

public class CountedRingBuffer {
	public int capacity;
	public volatile int writePos;
	public volatile int readPos;
	public byte[] buffer;
	public byte[] chunk;
	public int chunkSize;
	public final int maxCount = 10;
	public boolean shouldCache;
	/**
	 * Counts every successful write modulo maxCount, not only the writes made while shouldCache is
	 * set.
	 */
	public int cacheCount;

	public CountedRingBuffer(int capacity, int chunkSize) {
		this.capacity = capacity;
		this.chunkSize = chunkSize;
		buffer = new byte[capacity];
		chunk = new byte[chunkSize];
		writePos = 0;
		readPos = 0;
	}

	// Clears the caching flag after enough chunks have been written
	private void countWrite() {
		cacheCount++;
		if (cacheCount >= maxCount) {
			shouldCache = false;
			cacheCount = 0;
		}
	}

	public void release() {
		buffer = null;
		chunk = null;
	}

	/**
	 * Returns false, with nothing copied, unless len bytes plus one spare byte fit before readPos,
	 * so a non-empty write never lands writePos on readPos.
	 */
	public boolean write(byte[] slice, int len) {
		// Snapshot of the reader position for this write
		int rp = readPos;
		if (writePos >= rp) {
			if (writePos + len + 1 > capacity) {
				// With capacity 100, writePos 90 and len 30, 10 bytes go at the end and 20 at 0,
				// and writePos becomes 20; this is allowed only when rp exceeds 21.
				if ((writePos + len + 1) % capacity < rp) {
					System.arraycopy(slice, 0, buffer, writePos, capacity
							- writePos);
					if (len - (capacity - writePos) > 0) {
						System.arraycopy(slice, capacity - writePos, buffer, 0,
								len - (capacity - writePos));
					}
					countWrite();
					writePos = (writePos + len) % capacity;
				} else {
					return false;
				}
			} else {
				System.arraycopy(slice, 0, buffer, writePos, len);
				countWrite();
				writePos += len;
			}
		} else {
			if (writePos + len < rp) {
				System.arraycopy(slice, 0, buffer, writePos, len);
				countWrite();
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
	 * Returns chunk, which the next call overwrites, or null while caching, when empty, or when
	 * fewer than chunkSize bytes are ready.
	 */
	public byte[] read() {
		int wp = writePos;
		if (shouldCache) {
			return null;
		} else if (readPos == wp) {
			app.util.Logger.d("TAG", "should Cache");
			shouldCache = true;
			return null;
		} else if (readPos < wp && readPos + chunkSize <= wp) {
			System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
			readPos += chunkSize;
			return chunk;
		} else if (readPos > wp) {
			if (readPos + chunkSize <= capacity) {
				System.arraycopy(buffer, readPos, chunk, 0, chunkSize);
				readPos = (readPos + chunkSize) % capacity;
				return chunk;
			} else if ((readPos + chunkSize) % capacity <= wp) {
				// Chunk spans the end of the buffer
				System.arraycopy(buffer, readPos, chunk, 0, capacity - readPos);
				System.arraycopy(buffer, 0, chunk, capacity - readPos,
						chunkSize - (capacity - readPos));
				readPos = (readPos + chunkSize) % capacity;
				return chunk;
			}
		} 
		return null;
	}
}
