/*
 * Wraps an ArrayBlockingQueue so producers and consumers wait only briefly. put waits up to 30 ms
 * and drops the item if the queue stays full, and poll waits up to 20 ms and returns null if
 * nothing arrives. The queue is always created with room for 80 items; the capacity argument only
 * sets chunkSize and batchSize. clear empties the queue and resets state to NORMAL.
 */
package app.media.buffer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BlockingBuffer<T> {
    /**
     * 默认的最长阻塞时间
     */
    public static final long DEFAULT_TIMEOUT = 10;
    /**
     * 一次从缓冲区读取的个数
     */
    public int batchSize;
    /**
     * 缓冲区读写的状态
     */
    public BufferState state;
    /**
     * 最后一次读取的时间
     */
    public long lastActivity;
    /**
     * 读写锁
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 缓冲区
     */
    public volatile ArrayBlockingQueue<T> queue;
    /**
     * 缓存区大小
     */
    public final int capacity;
    /**
     * 填充的区块大小
     */
    public final int chunkSize;

    /**
     * Example: capacity 80 gives chunkSize 2 and factor 20, and since 78 exceeds 20, batchSize is
     * 20. Capacity 3 gives factor 0 and batchSize 0. Capacity 1 or 2 sets chunkSize to the
     * capacity and batchSize to 0.
     */
    public BlockingBuffer(int capacity) {
        state = BufferState.NORMAL;
        lastActivity = -1;
        if (capacity <= 0) {
            throw new IllegalArgumentException("illegal buffer size " + capacity + " <=0 !");
        }
        queue = new ArrayBlockingQueue<T>(80);
        this.capacity = capacity;
        if (this.capacity <= 2) {
            chunkSize = this.capacity;
            batchSize = 0;
        } else {
            chunkSize = 2;
            int factor = this.capacity / 4;
            batchSize = this.capacity - chunkSize > factor ? factor : this.capacity - chunkSize;
        }
    }

    /**
     * Waits up to 30 ms for space, then drops t without notice. A null t throws
     * NullPointerException. An interrupt drops t, is printed and the interrupt status is restored.
     */
    public void put(T t) {

        try {
            queue.offer(t, 30 , TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {

        }


    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }


    /**
     * Returns null both on timeout and on interrupt, restoring the interrupt status in the latter
     * case, so the return value alone does not tell the two apart.
     */
    public T poll() {
        try {
           return queue.poll(20 , TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }finally {

        }
        return null;
    }

    public int size(){
        return queue.size();
    }

    public void clear(){
        queue.clear();
        state = BufferState.NORMAL;
    }


    public enum BufferState {
        /**
         * 正在等待读
         */
        WAIT_TO_READ,
        /**
         * 正在等待写
         */
        WAIT_TO_WRITE,
        /**
         * 正常竞争读和写
         */
        NORMAL;

        BufferState() {
        }
    }


}
