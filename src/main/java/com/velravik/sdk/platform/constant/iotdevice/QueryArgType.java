package com.velravik.sdk.platform.constant.iotdevice;

/**
 * 统计数据查询的参数位置 (cmd_offset)：命令第几个参数
 */
public enum QueryArgType {
    FIRST_ARG(0),
    SECOND_ARG(1),
    THIRD_ARG(2),
    FOURTH_ARG(3);

    public int type;

    QueryArgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
