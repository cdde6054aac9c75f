/*
 * Creates an executor whose single worker runs submitted tasks one at a time, in submission order.
 */
package app.net.portcache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtil {

    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

}
