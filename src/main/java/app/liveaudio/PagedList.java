/*
 * Wraps a non-empty list of source items. It gives bounds-checked single-item access, page slices,
 * and lookup of a channel's position by id. The element type depends on the channel kind, and
 * callers cast the items themselves. The page, pageSize and selectedIndex fields are only stored;
 * the page methods take their own arguments.
 */
package app.liveaudio;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.Collections;
import java.util.List;

public class PagedList<T extends List> {
    public T items;
    public int pageSize = 0;
    public int page = 0;
    public int selectedIndex = 0;
    public SourceType sourceType;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Unlike the constructor, this accepts a null or empty list.
     */
    public void setItems(T items) {
        this.items = items;
    }

    public PagedList(T items) {
        if (items == null || items.size() == 0) {
            throw new IllegalArgumentException("Source can't be null or size zero!");
        }
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;

    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;

    }

    public T getItems() {
        return items;
    }

    /**
     * Returns the slice from page*pageSize up to page*pageSize+pageSize, with the end clamped to
     * size. For example, size 10, pageSize 4 and page 2 give items 8 and 9. A start past size
     * makes subList throw, and the slice is a view backed by the list.
     */
    public List<Object> getPageItems(int page, int pageSize) {
        int size = size();
        int start = page * pageSize;
        int end = start + pageSize;
        end = size <= end ? size : end;
        return getItems().subList(start, end);
    }

    /**
     * Same as getPageItems, but for page + 1.
     */
    public List<Object> getNextPageItems(int page, int pageSize) {
        int size = size();
        int start = (page + 1) * pageSize;
        int end = start + pageSize;
        end = size <= end ? size : end;
        return getItems().subList(start, end);
    }

    /**
     * With size 5, index 3 gives the item at 4 and index 4 gives null.
     */
    public Object getNextItem(int index) {
        int size = size();
        return size <= index + 1 ? null : getItem(index + 1);
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public Object getItem(int index) {
        return index >= size() || index < 0 ? null : items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void swapItems(int i, int j) {
        Collections.swap(this.getItems(), i, j);
    }

    /**
     * Linear search by id: IPC channels are matched against Device ids and cloud channels against
     * CloudRecordPlayInfo ids. The items must be of that type, or the loop throws
     * ClassCastException. Other channel kinds and misses return 0, the same value as a match at
     * position 0.
     */
    public int indexOfSource(ChannelInfo activeSource) {
        int search = 0;
        if (activeSource instanceof ChannelInfo.IpcChannel) {
            String key = ((ChannelInfo.IpcChannel) activeSource).getUniqueId();
            for (Device dev : (List<Device>) items) {
                if (dev.getDeviceId().equals(key)) {
                    return search;
                }
                search++;
            }
        } else if (activeSource instanceof ChannelInfo.SingleChannel) {

        } else if (activeSource instanceof ChannelInfo.MultiChannel) {

        } else if (activeSource instanceof ChannelInfo.LocalChannel) {

        } else if (activeSource instanceof ChannelInfo.CloudChannel) {
            String key = ((ChannelInfo.CloudChannel) activeSource).getUniqueId();
            for (CloudRecordPlayInfo info : (List<CloudRecordPlayInfo>) items) {
                if (info.getId().equals(key)) {
                    return search;
                }
                search++;
            }
        }
        return 0;
    }
}
