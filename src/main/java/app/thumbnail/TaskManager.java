/*
 * Tracks submitted tasks in a copy-on-write list and runs them on a thread pool that is built on
 * first use. submit makes itself the task's manager, so the task can call removeTask when it is
 * done. Tasks compare equal by key, so a running task blocks a new submission with the same key.
 * clearTasks empties the list but does not stop work already handed to the pool.
 */
package app.thumbnail;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理类
 */
public class TaskManager<T extends BaseTask<T>> {

    private static final String TAG = "b";
    private static final int MAX_THREADS = 3;

    private int capacity = 3; //外部传入的容量
    private ExecutorService executor;
    protected CopyOnWriteArrayList<T> tasks = new CopyOnWriteArrayList<T>();

    /**
     * 设置容量
     *
     * @param capacity 容量
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean removeTask(T task) {
        if (tasks != null) {
            return tasks.remove(task);
        }
        return false;
    }

    public synchronized void submit(T task) {

        task.setManager(this);
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<T>();
        }
        // A stored task with an equal key that is not running is replaced by the new instance at
        // the end of the list.
        if (tasks.contains(task)) {
            int currentIndex = tasks.indexOf(task);
            T currentTask = tasks.get(currentIndex);
            if (currentTask.isRunning()) {
                return;
            }
            tasks.remove(currentIndex);
            tasks.add(task);

        } else {
            tasks.add(task);
        }

        if (executor == null) {
            // With two core threads, three at most and ten queue slots: tasks 1–2 start threads,
            // tasks 3–12 wait in the queue, task 13 starts the third thread, and task 14 evicts
            // the oldest waiting task.
            executor = new ThreadPoolExecutor(
                    2,
                    MAX_THREADS,
                    5,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(10),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

        }
        executor.execute(task);
    }

    public void clearTasks() {
        if(tasks!=null){
            tasks.clear();
        }
    }

}
