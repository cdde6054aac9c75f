package com.velravik.sdk.platform.base;

/**
 * 平台应答的公共部分。code 为 0 表示成功，其他值为平台错误码。
 * 响应转换器先把任意应答按本类解析来读 code，所以本类不能是抽象类。
 */
public class BaseResponse {
    public int code;
    public String msg;
    public int request_id;

    public int getCode() {
        return code;
    }

    /**
     * 应答对应的请求类，子类各自返回
     */
    public Class<? extends BaseRequest> getRelateRequestClass() {
        return null;
    }
}
