package com.fenvaren.ddp;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hands a fixed set of buffers between one producer and one consumer. The producer takes a free
 * buffer (producerGet), fills it and queues it (producerPut); the consumer takes the next filled
 * buffer (consumerGet) and gives it back as free when done (consumerPut). Gets wait at most the
 * given milliseconds and return null when nothing came.
 */
public class SyncQueue<T> {

    public final BlockingQueue<T> freeQueue;
    public final BlockingQueue<T> dataQueue;

    public SyncQueue(int capacity) {
        freeQueue = new ArrayBlockingQueue<>(capacity);
        dataQueue = new ArrayBlockingQueue<>(capacity);
    }

    public T producerGet(long timeoutMs) {
        return poll(freeQueue, timeoutMs);
    }

    public void producerPut(T item) {
        if (item != null) {
            dataQueue.offer(item);
        }
    }

    public T consumerGet(long timeoutMs) {
        return poll(dataQueue, timeoutMs);
    }

    public void consumerPut(T item) {
        if (item != null) {
            freeQueue.offer(item);
        }
    }

    /**
     * Filled buffers not yet consumed go back to the free ones, so no buffer is lost.
     */
    public void reset() {
        T item;
        while ((item = dataQueue.poll()) != null) {
            freeQueue.offer(item);
        }
    }

    private T poll(BlockingQueue<T> queue, long timeoutMs) {
        try {
            return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
