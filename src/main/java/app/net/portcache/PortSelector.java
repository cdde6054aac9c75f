/*
 * Serves as the entry point for port choice. It lazily sets up a single-thread executor and the
 * shared PortCache, hands out one PortDetector per host while a call is registered, and reports
 * the first remembered working port for a host.
 */
package app.net.portcache;

import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;

public class PortSelector {

    public static final int INVALID_PORT = -1;
    public static volatile PortSelector instance;

    public ExecutorService executor;
    public PortCache cache;

    public static PortSelector getInstance() {
        if (instance == null) {
            synchronized (PortSelector.class) {
                if (instance == null) {
                    instance = new PortSelector();
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    private synchronized void ensureInitialized() {
        if (executor == null) {
            executor = ExecutorUtil.createExecutor();
        }
        if (cache == null) {
            cache = PortCache.getInstance();
        }
    }

    /**
     * Also destroys the PortCache singleton, which closes its database.
     */
    public synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        PortCache.destroyInstance();
    }

    public PortDetector createCall(Request request, String host) {
        if (request == null) {
            throw new NullPointerException("null request");
        }
        ensureInitialized();

        // Locking makes the check and the registration one step, so concurrent callers for the
        // same host share one detector; a null or empty host is never registered, so each such
        // call gets a new detector.
        synchronized (this) {
            if (cache.hasCall(host)) {
                return cache.getCall(host);
            }
            PortDetector call = new PortDetector(request, host, cache, executor);
            cache.putCall(host, call);
            return call;
        }
    }

    public List<Integer> getAvailablePorts(String host) {
        ensureInitialized();
        return cache.getAvailablePorts(host);
    }

    public int getFirstPort(String host) {
        ensureInitialized();
        List<Integer> ports = cache.getAvailablePorts(host);
        // Falls back to the first entry of PortConstants.HTTPS_PORTS when no working port is
        // recorded.
        return ports != null && !ports.isEmpty() ? ports.get(0) : PortConstants.HTTPS_PORTS[0];
    }

}
