/*
 * Holds five sort orders coded 0 to 4: the system default, time descending and ascending, then
 * character ascending and descending.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 文件系统-排序方式
 */
public enum FileObjectSortMethod {
    /**
     * Codes 1 and 2 are time order and codes 3 and 4 are character order, but ascending and
     * descending swap places between the two pairs.
     */
    SORT_BY_SYS(0), SORT_BY_TIME_DSCE(1),
    SORT_BY_TIME_ASCE(2), SORT_BY_CHARACTER_ASCE(3),
    SORT_BY_CHARACTER_DSCE(4);

    public int num;

    private FileObjectSortMethod(int num) {
        this.num = num;
    }

    /**
     * An unknown code falls back to SORT_BY_SYS, so getMethod(7) sorts the same way as
     * getMethod(0).
     */
    public static FileObjectSortMethod getMethod(int num) {
        if (num == SORT_BY_SYS.getNum()) {
            return SORT_BY_SYS;
        } else if (num == SORT_BY_TIME_DSCE.getNum()) {
            return SORT_BY_TIME_DSCE;
        } else if (num == SORT_BY_TIME_ASCE.getNum()) {
            return SORT_BY_TIME_ASCE;
        } else if (num == SORT_BY_CHARACTER_ASCE.getNum()) {
            return SORT_BY_CHARACTER_ASCE;
        } else if (num == SORT_BY_CHARACTER_DSCE.getNum()) {
            return SORT_BY_CHARACTER_DSCE;
        } else {
            return SORT_BY_SYS;
        }
    }

    public int getNum() {
        return num;
    }
}
