/*
 * Lends out Decoder objects from a stack capped at maxSize, reached through a lazily created
 * instance or through a pool built by DecoderPoolBuilder and installed with setInstance. acquire
 * pops an idle decoder, creating one while createdCount is below maxSize and otherwise waiting on
 * the stack's monitor. release destroys the returned decoder, pushes a newly built one in its
 * place and wakes waiters. The counters change only while the decoders lock is held, and
 * releaseAll destroys whatever is idle.
 */
package app.decoder;

import com.veldavio.microshare.MicroShareApplication;

import com.velravik.video.jni.Decoder;

import java.util.EmptyStackException;
import java.util.Stack;

public class DecoderPool {

    private static volatile DecoderPool instance;

    private static final int DEFAULT_MAX_SIZE = 10;

    private int maxSize = DEFAULT_MAX_SIZE;

    /**
     * Serves as the idle stack and as the monitor that acquire waits on and release notifies;
     * acquire and release lock only this, not the pool object itself.
     */
    private Stack<Decoder> decoders;

    private int idleCount = 0;

    /**
     * Raised by createDecoder and lowered by releaseAll; release leaves it alone because it
     * replaces one decoder with another.
     */
    private int createdCount = 0;

    public DecoderPool() {
        decoders = new Stack<>();
    }

    public static void setInstance(DecoderPool instance) {
        DecoderPool.instance = instance;
    }

    public static DecoderPool getInstance() {
        if (instance == null) {
            synchronized (DecoderPool.class) {
                if (instance == null) {
                    instance = new DecoderPool();
                }
            }
        }
        return instance;
    }

    public synchronized int getIdleCount() {
        return decoders.size();
    }

    public synchronized int getCreatedCount() {
        synchronized (decoders) {
            return createdCount;
        }
    }

    /**
     * The decoder is built before the size check, and when the stack already holds maxSize it is
     * not pushed and false is returned. The caller already holds the decoders lock, which Java
     * lets the same thread take again.
     */
    private boolean createDecoder() {
        synchronized (decoders) {
            Decoder decoder = new Decoder(MicroShareApplication.get(), 1);
            decoder.setFormat(2);
            if (decoders.size() < maxSize) {
                decoders.push(decoder);
                idleCount++;
                createdCount++;
                return true;
            }
        }
        return false;
    }

    /**
     * With maxSize 2, the first two calls each find the stack empty, create a decoder and pop it,
     * raising createdCount to 2; a third call then waits until a release pushes a replacement.
     * Null comes back if creation fails.
     */
    public Decoder acquire() {
        Decoder decoder;
        synchronized (decoders) {
            // Create a new decoder if the pool is empty and the limit is not reached yet.
            if (decoders.isEmpty()) {
                if (createdCount < maxSize) {
                    if (!createDecoder()) {
                        return null;
                    }
                } else {
                    // Rechecked after every wake-up because notifyAll wakes all waiters. An
                    // interrupt keeps the interrupt flag set and acquire returns null.
                    while (idleCount == 0) {
                        try {
                            decoders.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return null;
                        }
                    }
                }
            }
            decoder = null;
            try {
                decoder = decoders.pop();
            } catch (EmptyStackException e) {
                e.printStackTrace();
            }
            if (decoder != null) {
                idleCount--;
            }
        }
        return decoder;
    }

    /***
     * @param size : amount of decoders
     */
    public void setMaxSize(int size) {
        maxSize = size;
    }

    /***
     * @param decoder :
     * @return : true if decoder release successfully
     */
    public boolean release(Decoder decoder) {
        if (decoder == null) {
            return false;
        }
        synchronized (decoders) {
            // The caller's decoder is destroyed even when the pool is full and false is returned.
            decoder.destroy();
            // No new decoder is added once the pool is full.
            if (decoders.size() < maxSize) {
                decoder = new Decoder(MicroShareApplication.get(), 1);
                decoder.setFormat(2);
                decoders.push(decoder);
                idleCount++;
                decoders.notifyAll();
            } else {
                return false;
            }
        }
        return true;
    }

    public synchronized void releaseAll() {
        synchronized (decoders) {
            while (!decoders.isEmpty()) {
                Decoder decoder = decoders.pop();
                decoder.destroy();
                idleCount--;
                createdCount--;
            }
            System.gc();
        }
    }

    public static class DecoderPoolBuilder {

        private int size = DEFAULT_MAX_SIZE;

        public DecoderPoolBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public DecoderPool build() {
            DecoderPool decoderPool = new DecoderPool();
            decoderPool.setMaxSize(this.size);
            return decoderPool;
        }
    }
}
