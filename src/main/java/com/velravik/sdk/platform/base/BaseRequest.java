package com.velravik.sdk.platform.base;

/**
 * 平台请求的基类，cmd 为业务命令名，request_id 为请求序号，两者随 body 一起序列化为 JSON
 */
public abstract class BaseRequest {
    public String cmd;
    public int request_id;

    public BaseRequest(String cmd, int seq) {
        this.cmd = cmd;
        this.request_id = seq;
    }

    /**
     * 发送前检查参数，返回 false 时请求不发出
     */
    public abstract boolean verifyParameters();
}
