package com.velravik.sdk.platform.base;

/**
 * V4 接口请求的基类，带分页参数
 */
public abstract class V4BaseRequest extends BaseRequest {
    public int page;
    public int page_size;

    public V4BaseRequest(String cmd, int seq) {
        super(cmd, seq);
    }

    public V4BaseRequest(String cmd, int seq, int page, int pageSize) {
        super(cmd, seq);
        this.page = page;
        this.page_size = pageSize;
    }
}
