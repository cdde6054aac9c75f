package com.velravik.sdk.platform.base;

/**
 * 平台各模块服务的基类
 */
public class ModuleService {
}
