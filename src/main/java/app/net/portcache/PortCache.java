/*
 * Remembers, per host, which ports worked and which failed. The record is kept in a bounded
 * in-memory cache of PortHistory entries and, once initDbService has a Context, in the database
 * through PortDbService. Lookups read memory first and fall back to the database. The cache and
 * persist writers each touch only one store, and each adds the port to one list while removing it
 * from the opposite list. In-flight PortDetector calls are also tracked per host so PortSelector
 * can reuse them.
 */
package app.net.portcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.List;

public class PortCache {

    public LruCache<String, PortHistory> entries;    //内存中 存储host的端口记录
    public PortDbService dbService;             //数据库

    public LruCache<String, PortDetector> calls;     //正在请求的链接

    public static volatile PortCache instance;

    /**
     * No Context is passed, so dbService stays null and only memory is used until initDbService is
     * called.
     */
    public PortCache() {
        initCaches((Context) null);
    }

    public static PortCache getInstance() {
        if (instance == null) {
            synchronized (PortCache.class) {
                if (instance == null) {
                    instance = new PortCache();
                }
            }
        }
        return instance;
    }

    private List<Integer> queryFailedPorts(String host) {
        if (dbService != null) {
            return dbService.queryPorts(host, false);
        }
        return null;
    }

    private List<Integer> getCachedFailedPorts(String host) {
        PortHistory failPortHistory = entries.get(host);
        if (failPortHistory == null) {
            return null;
        }
        return failPortHistory.getFailedPorts();
    }

    private List<Integer> queryAvailablePorts(String host) {
        if (dbService == null) {
            return null;
        }
        return dbService.queryPorts(host, true);
    }

    private List<Integer> getCachedAvailablePorts(String host) {
        PortHistory history = entries.get(host);
        if (history == null) {
            return null;
        }
        return history.getAvailablePorts();
    }

    /**
     * A null Context is ignored, and an existing dbService is kept rather than replaced.
     */
    public void initDbService(Context context) {
        if (context == null) {
            return;
        }
        if (dbService == null) {
            dbService = new PortDbService(context);
        }
    }

    public void persistAvailablePort(String host, int port) {
        if (dbService != null) {
            dbService.insertPort(host, port, true);
            dbService.deletePort(host, port, false);
        }
    }

    public void cacheAvailablePort(String host, int port) {
        updateCache(host, port, true);
        removeFromCache(host, port, false);
    }

    public void removeCall(String host) {
        calls.remove(host);
    }

    public void persistFailedPort(String host, int port) {
        if (dbService != null) {
            dbService.insertPort(host, port, false);
            dbService.deletePort(host, port, true);
        }
    }

    /**
     * Memory wins when it has ports. Otherwise database rows are copied into memory one by one,
     * which also drops each of them from the in-memory failed list. The result may be the cached
     * history's own list, or null when there is no database.
     */
    public List<Integer> getAvailablePorts(String host) {
        List<java.lang.Integer> availablePorts = getCachedAvailablePorts(host);
        if (PortUtils.isListEmpty(availablePorts)) {
            availablePorts = queryAvailablePorts(host);
            if (!PortUtils.isListEmpty(availablePorts)) {
                for (Integer port : availablePorts) {
                    cacheAvailablePort(host, port);
                }
            }
        }
        return availablePorts;
    }

    /**
     * Closes the database and clears memory before dropping the singleton, so the next getInstance
     * builds a fresh cache that uses memory only.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.releaseResources();
        }
        instance = null;
    }

    private void updateCache(String host, int port, boolean result) {
        PortHistory history = entries.get(host);
        if (history == null) {
            history = new PortHistory();
            history.setHost(host);
            entries.put(host, history);
        }
        List<Integer> ports;
        if (result) {
            ports = history.getAvailablePorts();
        } else {
            ports = history.getFailedPorts();
        }
        // The port is added only when absent, which keeps each list free of duplicates.
        if (PortUtils.isListEmpty(ports) || !ports.contains(port)) {
            ports.add(port);
        }
    }

    public void cacheFailedPort(String host, int port) {
        updateCache(host, port, false);
        removeFromCache(host, port, true);
    }

    public PortDetector getCall(String host) {
        return calls.get(host);
    }

    /**
     * Unlike getAvailablePorts, database results are returned here without being copied into
     * memory.
     */
    public List<Integer> getFailedPorts(String host) {
        List<Integer> failePorts = getCachedFailedPorts(host);
        if (PortUtils.isListEmpty(failePorts)) {
            failePorts = queryFailedPorts(host);
        }
        return failePorts;
    }

    private void initCaches(Context context) {
        // The capacities count entries, since sizeOf is not overridden: 19 hosts of port history
        // and 10 in-flight calls, with the least recently used evicted first.
        entries = new LruCache<>(19);
        calls = new LruCache<>(10);
        if (context != null) {
            dbService = new PortDbService(context);
        }
    }

    public void releaseResources() {
        if (dbService != null) {
            dbService.close();
            dbService = null;
        }
        if (entries != null) {
            entries.evictAll();
            entries = null;
        }
    }

    private void removeFromCache(String host, int port, boolean result) {
        PortHistory history = entries.get(host);
        if (history == null) {
            history = new PortHistory();
            history.setHost(host);
            entries.put(host, history);
        }
        List<Integer> ports;
        if (result) {
            ports = history.getAvailablePorts();
        } else {
            ports = history.getFailedPorts();
        }
        if (!PortUtils.isListEmpty(ports) && ports.contains(port)) {
            // Removing by indexOf selects List.remove(int index) on purpose; passing the int port
            // directly would treat, for example, 443 as a position rather than a value.
            ports.remove(ports.indexOf(port));
        }
    }

    public boolean hasCall(String host) {
        return getCall(host) != null;
    }

    public void putCall(String host, PortDetector portDetector) {
        // Empty hosts and null detectors are not registered, so hasCall stays false for them.
        if (!TextUtils.isEmpty(host) && portDetector != null) {
            calls.put(host, portDetector);
        }
    }

}
