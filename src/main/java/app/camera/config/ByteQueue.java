/*
 * Arrays are kept by reference, so a caller must not change an array after pushing it.
 */
package app.camera.config;

import java.util.LinkedList;
import java.util.List;

/**
 * 线程安全的 byte[] 先进先出队列
 */

public class ByteQueue {
    public List<byte[]> buffer = null;

    public ByteQueue() {
        buffer = new LinkedList<>();
    }

    /**
     * 存入一段数据
     * @param b 原始 byte[] 数组
     * @return 总是 true
     */
    public boolean push(byte[] b) {
        synchronized (this) {
            buffer.add(b);
            return true;
        }
    }

    /**
     * Returns null when empty instead of blocking, so callers must poll.
     */
    public byte[] pop() {
        synchronized (this) {
            if (buffer.isEmpty()) {
                return null;
            }
            return buffer.remove(0);
        }
    }

    public void clear() {
        synchronized (this) {
            buffer.clear();
        }
    }
}
