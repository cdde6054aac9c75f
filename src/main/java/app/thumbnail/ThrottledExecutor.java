/*
 * Runs up to about five tasks at once on its pool and keeps the rest in a deque of eight. Each
 * task is wrapped so that when it ends it moves one waiting task into the pool. Waiting tasks run
 * newest first. A full deque drops its oldest entry, so with eight waiting, a ninth pushes out the
 * first.
 */
package app.thumbnail;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 节流线程池，活动线程少于五个时直接执行，否则放入等待队列，队列满时丢弃最早加入的任务
 */
public class ThrottledExecutor implements Executor {
    private static final int MAX_QUEUED = 8;
    private static final int MAX_ACTIVE = 5;

    private BlockingDeque<Runnable> pending;
    private ThreadPoolExecutor pool;

    public ThrottledExecutor(){
        pending = new LinkedBlockingDeque<Runnable>(MAX_QUEUED);
        pool = new ThreadPoolExecutor(5, 10, 20, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void runNext(){
        Runnable next = pending.pollLast();
        if (next != null){
            pool.execute(next);
        }
    }

    @Override
    public void execute(final Runnable task) {
        // The next pending task starts after this one returns, whether it returns normally or throws.
        Runnable wrapper = new Runnable(){
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    runNext();
                }
            }
        };

        if (pool.getActiveCount() < MAX_ACTIVE){
            pool.execute(wrapper);
        }else{
            if (pending.size() == MAX_QUEUED){
                pending.pollFirst();
            }
            pending.offerLast(wrapper);
            // Checked again because a running task may have finished after the first check and
            // found the deque empty, which would leave this task waiting with nothing to start it.
            if (pool.getActiveCount() < MAX_ACTIVE){
                runNext();
            }
        }
    }

}
