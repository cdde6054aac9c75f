package app.helpers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import app.threads.ThreadPool;

/** The shared worker pool the device list and file screens hand their work to. */
public class ThreadPoolTest {

    @Test
    public void runsQueuedTasksSideBySideOnItsWorkers() throws Exception {
        ThreadPool pool = ThreadPool.getDefault();
        int workers = pool.workers.length;
        CyclicBarrier together = new CyclicBarrier(workers); // passes only if every worker runs a task at once
        CountDownLatch done = new CountDownLatch(workers * 3);
        for (int i = 0; i < workers * 3; i++) {
            pool.execute(() -> {
                try {
                    together.await(5, TimeUnit.SECONDS);
                    if (Thread.currentThread() instanceof ThreadPool.Worker) {
                        done.countDown();
                    }
                } catch (Exception ignored) {
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
