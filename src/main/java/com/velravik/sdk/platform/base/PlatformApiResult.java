package com.velravik.sdk.platform.base;

/**
 * 平台应答转换成的结果。构造时只保存应答，不调用 createBy：
 * 子类的字段初始化在 super() 之后才执行，在这里填充会被覆盖。
 * 不在自己构造函数里调用 createBy 的子类，由创建结果的一方在构造之后调用 createBy。
 */
public abstract class PlatformApiResult<R extends BaseResponse> {
    public R response;

    public PlatformApiResult(R response) {
        this.response = response;
    }

    public abstract void createBy(R response);
}
