/*
 * A fixed set of worker threads takes Runnables from a shared LinkedList in first-in order. The
 * list also serves as the lock and the wait/notify monitor: execute appends a task and wakes one
 * waiting worker, and each worker waits while the list is empty. A single shared pool is created
 * lazily by getInstance, which tests the volatile field both outside and inside a class lock.
 * shutdown waits for the queue to empty, stops and wakes the workers, then drops the instance and
 * the queue.
 */
package app.threads;

import java.util.LinkedList;
import java.util.List;

/**
 * 线程池
 */
public class ThreadPool {
    // 线程池中默认线程的个数为7
    public static int DEFAULT_THREAD_COUNT = 7;
    // 线程池的静态实例对象
    public static volatile ThreadPool instance = null;
    // 创建任务队列
    public List<Runnable> tasks = new LinkedList<>();
    // 创建工作线程
    public Worker[] workers;

    /**
     * @param threadNum 线程池中线程的数目
     */
    public ThreadPool(int threadNum) {
        // This writes the static count, so later no-argument constructions and getDefault use this
        // size.
        this.DEFAULT_THREAD_COUNT = threadNum;
        this.workers = new Worker[DEFAULT_THREAD_COUNT];
        for (int i = 0; i < DEFAULT_THREAD_COUNT; i++) {
            workers[i] = new Worker();
            workers[i].start();
        }
    }

    /**
     * 默认构造函数
     */
    public ThreadPool() {
        this(DEFAULT_THREAD_COUNT);
    }

    // 返回当前线程池中默认线程数目的静态实例对象
    public static ThreadPool getDefault() {
        return getInstance(DEFAULT_THREAD_COUNT);
    }

    /**
     * @param threadNum 线程池中线程的数目
     * @return 返回已创建的线程池静态实例对象
     */
    public static ThreadPool getInstance(int threadNum) {
        // The first check runs without a lock. initialize checks again under the class lock, so
        // only one pool is created. Once a pool exists, threadNum is ignored.
        if (instance == null) {
            initialize(threadNum);
        }
        return instance;
    }

    // 加锁建立线程池的静态实例
    public static synchronized void initialize(int threadNum) {
        if (instance == null) {
            instance = new ThreadPool(threadNum);
        }
    }

    /**
     * 为线程池添加任务
     */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // notify wakes a single worker, which is enough for the one task just added.
            tasks.notify();
        }
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {

        //在任务队列清空之前进行睡眠
        while (!tasks.isEmpty()) {
            // Polls every 100 ms until workers have taken every queued task. A task that is still
            // running is not waited for.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //关闭所有工作线程；置空实例和清空任务队列
        for (int i = 0; i < workers.length; i++) {
            workers[i].stopRunning();
            workers[i] = null;
        }
        synchronized (tasks) {
            // notifyAll wakes every worker blocked in wait, so each one checks isRunning again and
            // leaves its loop.
            tasks.notifyAll();
        }
        instance = null;
        tasks.clear();
        tasks = null;
    }

    public class Worker extends Thread {


        public volatile boolean isRunning = true;

        /**
         * 停止线程运行
         */
        public void stopRunning() {
            isRunning = false;
        }

        @Override
        public void run() {
            while (isRunning) {
                Runnable task = null;

                //检查任务队列中是否存在新任务需要执行；若存在则执行；否则则进行等待
                synchronized (tasks) {
                    if (tasks.isEmpty() && isRunning) {
                        try {
                            tasks.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked again after waking, because the wake may come from shutdown or a
                    // spurious wakeup, or another worker may already have taken the task.
                    if (isRunning && !tasks.isEmpty()) {
                        task = tasks.remove(0);
                    }
                }
                //若存在任务则执行这个任务
                if (task != null) {
                    // Runs outside the lock so other workers can take tasks meanwhile. An
                    // exception thrown by the task ends this worker thread.
                    task.run();
                }
            }
        }
    }
}
