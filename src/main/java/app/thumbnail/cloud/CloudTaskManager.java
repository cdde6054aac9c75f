/*
 * Specializes the task manager for cloud thumbnail tasks. It offers a shared instance, created on
 * the first getInstance call or replaced through setInstance, plus a Builder for managers
 * configured separately. The overrides only pass through to the base class.
 */
package app.thumbnail.cloud;

import app.thumbnail.TaskManager;

/**
 * 处理缩略图的线程管理类
 */
public class CloudTaskManager extends TaskManager<CloudThumbTask> {

    private volatile static CloudTaskManager instance;

    public CloudTaskManager() {
    }

    public static void setInstance(CloudTaskManager manager) {
        instance = manager;
    }

    public static CloudTaskManager getInstance() {

        // Double-checked locking on the volatile field means concurrent first calls build a single
        // instance; setInstance can still replace it at any time.
        if (instance == null) {
            synchronized (CloudTaskManager.class) {
                if (instance == null) {
                    instance = new CloudTaskManager();
                }
            }
        }
        return instance;
    }


    public static class Builder {
        /**
         * Stays 0 when setCapacity is not called.
         */
        private int capacity;

        public Builder setCapacity(int capacity) {
            this.capacity = capacity;
            return this;
        }

        public CloudTaskManager build() {
            CloudTaskManager cloudTaskManager = new CloudTaskManager();
            cloudTaskManager.setCapacity(capacity);
            return cloudTaskManager;
        }

    }

    @Override
    public void setCapacity(int capacity) {
        super.setCapacity(capacity);
    }

    @Override
    public void submit(CloudThumbTask task) {
        super.submit(task);
    }

    @Override
    public void clearTasks() {
        super.clearTasks();
    }

    @Override
    public boolean removeTask(CloudThumbTask task) {
        return super.removeTask(task);
    }
}
