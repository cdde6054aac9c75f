/*
 * Holds six request filters coded 0 through 5, which getType decodes.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 文件系统自定义目录请求类
 */
public enum FileObjectReqType {
    ALL(0), PICTURE(1), VIDEO(2), RECENTLY(3), FILE(4), FOLDER(5);

    public int num;

    private FileObjectReqType(int num) {
        this.num = num;
    }

    /**
     * Any code outside 0 to 5 falls back to ALL rather than null, so getType(-1) and getType(6)
     * both ask for everything.
     */
    public static FileObjectReqType getType(int num) {
        if (num == ALL.getNum()) {
            return ALL;
        } else if (num == PICTURE.getNum()) {
            return PICTURE;
        } else if (num == VIDEO.getNum()) {
            return VIDEO;
        } else if (num == RECENTLY.getNum()) {
            return RECENTLY;
        } else if (num == FILE.getNum()) {
            return FILE;
        } else if (num == FOLDER.getNum()) {
            return FOLDER;
        } else {
            return ALL;
        }
    }

    public int getNum() {
        return num;
    }
}
