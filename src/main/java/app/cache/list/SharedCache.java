/*
 * Holds DeviceThumbLoader tasks through TaskManager behind a lazily created shared instance.
 * setInstance can replace that instance, for example with one built by CacheBuilder, which sets
 * its capacity first. Most overrides forward to TaskManager, while clearTasks empties the
 * inherited tasks collection itself and does nothing when it is null.
 */
package app.cache.list;

import app.thumbnail.TaskManager;

public class SharedCache extends TaskManager<DeviceThumbLoader> {

    private static volatile SharedCache instance;

    private SharedCache() {
    }

    public static SharedCache getInstance() {
        // The check outside the lock skips synchronizing once the instance exists; the check
        // inside stops two threads from each creating one.
        if (instance == null) {
            synchronized (SharedCache.class) {
                if (instance == null) {
                    instance = new SharedCache();
                }
            }
        }
        return instance;
    }

    /***
     * @param instance :SharedCache instance
     */
    public static void setInstance(SharedCache instance) {
        SharedCache.instance = instance;
    }

    @Override
    public void setCapacity(int capacity) {
        super.setCapacity(capacity);
    }

    @Override
    public void submit(DeviceThumbLoader task) {
        super.submit(task);
    }

    @Override
    public void clearTasks() {
        if (tasks != null) {
            tasks.clear();
        }
    }

    @Override
    public boolean removeTask(DeviceThumbLoader task) {
        return super.removeTask(task);
    }

    public static class CacheBuilder {

        private int value;

        public CacheBuilder setValue(int value) {
            this.value = value;
            return this;
        }

        public SharedCache build() {
            SharedCache sharedCache = new SharedCache();
            sharedCache.setCapacity(this.value);
            return sharedCache;
        }
    }
}
