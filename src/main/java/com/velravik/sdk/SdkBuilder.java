/*
 * Holds the settings the SDK needs to install, through fluent setters that each return the same
 * builder. initialize fills it from values read by MetaDataUtil and passes it straight to install.
 */
package com.velravik.sdk;

import android.content.Context;

import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.utils.MetaDataUtil;

/**
 * Sdk任务创建者
 *
 */
public class SdkBuilder {
    public Context context;
    public String enterpriseCode;
    public String clientId;
    /**
     * 是否开启调试日志
     */
    public boolean reportLog = false;
    public ApiType apiType;

    public SdkBuilder(Context context) {
        // clientId starts non-null, while enterpriseCode and apiType stay null until their setters
        // run.
        clientId = "";
        this.context = context;
    }

    public static SdkBuilder build(Context context) {
        return new SdkBuilder(context);
    }


    /**
     *  创建并且安装sdk的方法
     *
     * @param context 应用上下文
     */
    public static void initialize(Context context) {
        // apiType is resolved by ApiType.getApiType from the raw metadata value; reportLog is not
        // set, so debug logging stays off on this path.
        SdkBuilder builder = SdkBuilder.build(context)
                .enterpriseCode(MetaDataUtil.getCoreCode(context))
                .clientId(MetaDataUtil.getClientId(context))
                .apiType(ApiType.getApiType(MetaDataUtil.getApiType(context)));
        // Installs right away. If Velravik.get() is VelravikImpl, calling this a second time without
        // destroy throws.
        Velravik.get().install(builder);
    }

    //------------------------property------------------------


    public ApiType getApiType() {
        return apiType;
    }

    public SdkBuilder apiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public SdkBuilder enterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public SdkBuilder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public boolean isReportLog() {
        return reportLog;
    }


    /**
     * VelravikImpl.install reads this flag to turn on SDK debug output, the debug log callback and
     * LogUtil.isDebug.
     */
    public SdkBuilder reportLog(boolean reportLog) {
        this.reportLog = reportLog;
        return this;
    }




    public Context getContext() {
        return context;
    }








}
