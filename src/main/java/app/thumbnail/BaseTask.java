package app.thumbnail;

/**
 * 获取封面线程基类
 */
public abstract class BaseTask<T extends BaseTask<T>> implements Runnable {

    private String key;
    TaskManager<T> manager;


    /**
     * 获取key值
     *
     * @return key值
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置key值
     *
     * @param key key值
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Two tasks are equal only when the other's key is non-null and equals this key; the concrete
     * subclass is not compared. TaskManager's duplicate check in submit and its removeTask depend
     * on this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        final String otherKey;
        if (obj instanceof BaseTask) {
            BaseTask<?> otherTask = (BaseTask<?>) obj;
            otherKey = otherTask.getKey();
            // A task whose key is null never equals anything, not even itself.
            if (otherKey == null) {
                return false;
            }
            return otherKey.equals(getKey());
        }
        return false;

    }

    public void setManager(TaskManager<T> manager) {
        this.manager = manager;
    }

    public TaskManager<T> getManager() {
        return manager;
    }

    /**
     * 通知外界有新的图片更新
     * @param key key值
     */
    public abstract void notifyUpdate(String key);

    /**
     * 解码缩略图
     *
     * @param channel       通道号
     * @param format        解码视频编码格式
     * @param timeStamp     时间戳
     * @param isKeyFrame 帧类型
     * @param data          数据缓冲区
     * @return boolean
     */
    public abstract boolean consumeFrame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data);

    /**
     * 该任务是否在运行中
     *
     * @return boolean
     */
    public abstract boolean isRunning();

    /**
     * 资源释放
     */
    public abstract void release();

}
