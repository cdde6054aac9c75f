/*
 * Exposes the system-message server calls as RxJava Observables. Each method builds a new
 * MessageInterface client through ApiServiceFactory, creates the request with the caller's request
 * id, and obtains the response Observable from the client. It then wraps that Observable in
 * PlatformObservableWrapper together with the request and the flag true, and returns the wrapper's
 * Observable of the result type. Summary, list and delete give result classes from this package,
 * while mark-read gives SetSysMsgReadResultV5 from the result.v5 package. getService returns one
 * shared instance.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.api.v5.MessageInterface;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * 对应message模块的服务
 */

public class SystemMessageService extends ModuleService {
    public static SystemMessageService messageService;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static SystemMessageService getService() {
        if (messageService == null) {
            messageService = new SystemMessageService();
        }
        return messageService;
    }

    /**
     * These methods use the request and response classes from the request.v5 and response.v5
     * packages, not the same-named classes in this package.
     */
    public Observable<com.velravik.sdk.platform.message.system.GetSysMsgAbstractResultV5> getSysMsgAbstractV5(int reqId){
        // A new client is created on every call; the service keeps none between calls.
        MessageInterface apiInterface = new ApiServiceFactory<>(MessageInterface.class).createRxService();
        com.velravik.sdk.platform.request.v5.message.GetSysMsgAbstractRequestV5 request = new com.velravik.sdk.platform.request.v5.message.GetSysMsgAbstractRequestV5(reqId);
        Observable<com.velravik.sdk.platform.response.v5.message.GetSysMsgAbstractResponseV5> source = apiInterface.getSysMsgAbstractV5(request);

        // The empty braces create an anonymous subclass, which keeps both type arguments in its
        // class signature where reflection can read them at run time. A plain new would erase
        // them.
        return new PlatformObservableWrapper<com.velravik.sdk.platform.response.v5.message.GetSysMsgAbstractResponseV5, com.velravik.sdk.platform.message.system.GetSysMsgAbstractResultV5>(source, request, true){}.get();
    }

    /**
     * The list result's messages() can be null when the reply carries no list, and it omits
     * entries with unsupported type codes.
     */
    public Observable<com.velravik.sdk.platform.message.system.GetSysMsgListResultV5> getSysMsgListV5(int reqId, long endTime, int totalCount){
        MessageInterface apiInterface = new ApiServiceFactory<>(MessageInterface.class).createRxService();
        com.velravik.sdk.platform.request.v5.message.GetSysMsgListRequestV5 request = new com.velravik.sdk.platform.request.v5.message.GetSysMsgListRequestV5(reqId, endTime, totalCount);
        Observable<com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5> source = apiInterface.getSysMsgListV5(request);

        return new PlatformObservableWrapper<com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5, com.velravik.sdk.platform.message.system.GetSysMsgListResultV5>(source, request, true){}.get();
    }

    /**
     * Unlike the other three methods, this one's result type comes from the result.v5 package, not
     * from this package.
     */
    public Observable<com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5> setSysMsgReadV5(int reqId, String msgId){
        MessageInterface apiInterface = new ApiServiceFactory<>(MessageInterface.class).createRxService();
        com.velravik.sdk.platform.request.v5.message.SetSysMsgReadRequestV5 request = new com.velravik.sdk.platform.request.v5.message.SetSysMsgReadRequestV5(reqId, msgId);
        Observable<com.velravik.sdk.platform.response.v5.message.SetSysMsgReadResponseV5> source = apiInterface.setSysMsgReadV5(request);

        return new PlatformObservableWrapper<com.velravik.sdk.platform.response.v5.message.SetSysMsgReadResponseV5, com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5>(source, request, true){}.get();
    }

    /**
     * clearAll and msgIds go to the request.v5 DeleteSystemMsgRequestV5. The result's count()
     * reports the total from the reply body, or 0 when there is no body.
     */
    public Observable<com.velravik.sdk.platform.message.system.DeleteSystemMsgResultV5> deleteSysMsgV5(int requestId, boolean clearAll, List<String> msgIds) {
        MessageInterface apiInterface = new ApiServiceFactory<>(MessageInterface.class).createRxService();
        com.velravik.sdk.platform.request.v5.message.DeleteSystemMsgRequestV5 request = new com.velravik.sdk.platform.request.v5.message.DeleteSystemMsgRequestV5(requestId, clearAll, msgIds);
        Observable<com.velravik.sdk.platform.response.v5.message.DeleteSystemMsgResponseV5> source = apiInterface.deleteSysMsgV5(request);

        return new PlatformObservableWrapper<com.velravik.sdk.platform.response.v5.message.DeleteSystemMsgResponseV5, com.velravik.sdk.platform.message.system.DeleteSystemMsgResultV5>(source, request, true){}.get();
    }
}
