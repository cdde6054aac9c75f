package com.velravik.sdk.platform.base;

/**
 * V5 接口请求的基类，带分页参数和 app_did
 */
public class V5BaseRequest extends BaseRequest {
    public int page;
    public int page_size;
    public String app_did;

    public V5BaseRequest(String cmd) {
        super(cmd, 0);
    }

    public V5BaseRequest(String cmd, int seq) {
        super(cmd, seq);
    }

    public V5BaseRequest(String cmd, int seq, int page, int pageSize) {
        super(cmd, seq);
        this.page = page;
        this.page_size = pageSize;
    }

    public void setAppDid(String appDid) {
        this.app_did = appDid;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
