/*
 * Holds three kinds of file-system entry coded 0, 1 and 2.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 文件系统自定义目录类
 */
public enum FileObjectType {
    USER_UPLOAD_FILE(0), NORMAL_DIR(1), SPECIAL_DIR(2);

    public int num;

    private FileObjectType(int num) {
        this.num = num;
    }

    /**
     * An unmatched code returns USER_UPLOAD_FILE, the same constant as code 0, so a caller cannot
     * tell an unknown code from 0 by the result.
     */
    public static FileObjectType getType(int num) {
        if (num == USER_UPLOAD_FILE.getNum()) {
            return USER_UPLOAD_FILE;
        } else if (num == NORMAL_DIR.getNum()) {
            return NORMAL_DIR;
        } else if (num == SPECIAL_DIR.getNum()) {
            return SPECIAL_DIR;
        } else {
            return USER_UPLOAD_FILE;
        }
    }

    public int getNum() {
        return num;
    }
}
