/*
 * Plain data holder for one task record: return code, timestamp, title, url, summary, count and
 * label, with getters, setters and a constructor that sets every field.
 */
package app.model;

public class TaskInfo {

    // 返回码
    public Integer code;
    // 时间戳
    public long timestamp;
    // 标题
    public String title;
    // url
    public String url;
    // 操作简介
    public String summary;

    public int count;

    public String label;

    /**
     * Leaves code, title, url, summary and label null and timestamp and count at 0.
     */
    public TaskInfo() {

    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    /**
     * timestamp is a Long that is unboxed into the long field, so passing null throws a
     * NullPointerException; code stays an Integer and may be null.
     */
    public TaskInfo(Integer code, Long timestamp, String title, String url, String summary, int count,
                    String label) {
        this.code = code;
        this.timestamp = timestamp;
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.count = count;
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * May return null, as code is never given a default.
     */
    public Integer getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSummary() {
        return summary;
    }
}
