/*
 * Runs a device command when an rx Observable is subscribed and emits the command's response
 * object. callWithResponse takes a response from the caller. call and callOnScheduler derive one
 * from the request class through createResponse. All three hand off to createObservable and differ
 * only in scheduler. On subscription the command is instantiated by reflection and invoked, with
 * retries on codes 8009 and 8020. Each step is logged to JourneyLogger and to the shared
 * DeviceLogReportCache. Code 0 emits the response; any other code emits the response as the error.
 */
package app.device.support;

import android.content.Intent;

import app.DeviceLogReportCache;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.StartVideo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Subscriber;

/**
 * Runs a BaseCmd through reflection and wraps the outcome in an rx.Observable<T>. T must match the runtime
 * type of the response object, because the response is cast to T unchecked on success.
 */
public class RxCommandHelper<T extends BaseCmdResponse> {
    public static final String TAG = "RxHelper";

    /**
     * Holds the cache returned by getInstance. Every subscription appends begin, response-code and
     * result lines to it.
     */
    public DeviceLogReportCache reportCache = DeviceLogReportCache.getInstance();


    /**
     * Null arguments are turned into NullPointerFactory exceptions passed to rx.Observable.error, and no
     * command is created for them.
     */
    private rx.Observable<T> createObservable(final Class<? extends BaseCmd> clazz, final CmdDeviceInfo deviceInfo,
                                      final BaseCmdRequest request, final BaseCmdResponse response) {
        if (NullChecks.isNull(deviceInfo)) {
            return rx.Observable.error(NullPointerFactory.create(CmdDeviceInfo.class, "RxHelper.call"));
        }

        if (NullChecks.isNull(request)) {
            return rx.Observable.error(NullPointerFactory.create(BaseCmdRequest.class, "RxHelper.call"));
        }

        if (NullChecks.isNull(response)) {
            return rx.Observable.error(NullPointerFactory.create(BaseCmdResponse.class, "RxHelper.call"));
        }
        final String log = "RxHelper.call request = " + request + ", deviceId = " + deviceInfo.getDevice_id();
        // Observable.create defers the body until subscribe. Each subscription re-runs the command
        // with the same request and response objects captured here.
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Runs at subscribe time, not when the Observable is built. A true result stops
                // everything before any logging or command call.
                if (request.checkNull()) {
                    subscriber.onError(NullPointerFactory.create(request.getClass(), "RxHelper.call request.checkNull is true"));
                    return;
                }

                Integer responseCode = 0;
                JourneyLogger.logCmdMessage(clazz.getSimpleName() + " begin request:" + request + "; connect = "
                        + deviceInfo.getConnectWay());

                reportCache.setDeviceCoverCachePut(FileLogger.getTimestamp() + " : RxHelper : " + clazz.getSimpleName() + " begin request:" + request + "; connect = "
                        + deviceInfo.getConnectWay() + "\n");

                // StartVideo is matched by simple name; for it, the loop runs exactly once.
                boolean reTry = true;
                if(clazz.getSimpleName().equals(StartVideo.class.getSimpleName())){
                    reTry = false;
                }
                int times = 3;

                do {
                try {
                    // A new command instance is created on each attempt. getMethod needs a public
                    // call whose parameter types equal the arguments' runtime classes exactly. If
                    // call declares BaseCmdRequest but the request is a subclass, the lookup
                    // throws NoSuchMethodException.
                    BaseCmd command = clazz.newInstance();
                    Method method = clazz.getMethod("call", deviceInfo.getClass(), request.getClass(), response.getClass());
                    responseCode = (Integer) method.invoke(command, deviceInfo, request, response);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // Unwraps the cause, so subscribers see the command's own exception rather
                    // than the reflection wrapper.
                    subscriber.onError(e.getCause() != null ? e.getCause() : e);
                    return;
                }

                reportCache.setDeviceCoverCachePut(FileLogger.getTimestamp() + " : RxHelper : " + clazz.getSimpleName() + " response code " + responseCode + "\n");

                    // 返回 8009 或 8020 时重试，最多共 3 次（StartVideo 不重试）
                    if ((responseCode != 8009 && responseCode != 8020) || --times == 0) {
                        // times starts at 3: a first 8009 leaves 2 and retries, a second leaves 1
                        // and retries, and a third reaches 0 and stops. The third attempt's code
                        // is kept.
                        reTry = false;
                    }

                }while(reTry);

                // Set after the loop, so the emitted response carries the final attempt's code.
                response.code = responseCode;

                JourneyLogger.logCmdMessage("response : " + response);

                reportCache.setDeviceCoverCachePut(FileLogger.getTimestamp() + " : RxHelper : " + clazz.getSimpleName() + " : response : " + response + "\n");

                if (responseCode == 0) {
                    JourneyLogger.logCmdMessage(clazz.getSimpleName()
                            + " succ "
                            + response
                            + ", deviceId = "
                            + deviceInfo.getDevice_id());
                    // Emits exactly one item and then completes.
                    subscriber.onNext((T) response);
                    subscriber.onCompleted();
                } else {
                    // The broadcast goes through LocalBroadcastManager on the SdkManager context,
                    // so only receivers in this process get it. The error below is still emitted
                    // afterwards.
                    if (responseCode == 2) {
                        // 广播强制登出
                        Intent intent = new Intent("com.velravik.video.force_logout");
                        android.support.v4.content.LocalBroadcastManager.getInstance(SdkManager.get().getContext()).sendBroadcast(intent);
                    }
                    JourneyLogger.logCmdMessage(clazz.getSimpleName() + " fail "
                            + response.getCode() + " ; " + response
                            + ", deviceId = " + deviceInfo.getDevice_id());
                    reportCache.setDeviceCoverCachePut(FileLogger.getTimestamp() + " : RxHelper : " + clazz.getSimpleName() + " fail "
                            + response.getCode() + " ; " + response + "\n");
                    // The response object itself is the error, so subscribers read the failure
                    // code from the Throwable they receive.
                    subscriber.onError(response);
                }
                // Runs on the thread subscribeOn selected: an io thread for call and
                // callWithResponse, or a new thread for callOnScheduler.
                JourneyLogger.logCmdMessage("current thread id : " + Thread.currentThread().getId());
            }
        });
    }

    /**
     * The caller's response is used as given, and its runtime type must match T.
     */
    public rx.Observable<T> callWithResponse(Class<? extends BaseCmd> clazz, CmdDeviceInfo deviceInfo, final BaseCmdRequest request, final BaseCmdResponse response) {

        return createObservable(clazz, deviceInfo, request, response).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Observable<T> call(Class<? extends BaseCmd> clazz, CmdDeviceInfo deviceInfo, final BaseCmdRequest request) {
        // getClass runs before createObservable's null checks, so a null request throws
        // NullPointerException here instead of becoming an error event.
        Class<? extends BaseCmdRequest> requestClass = request.getClass();

        return createObservable(clazz, deviceInfo,request, createResponse(requestClass)).subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Derives the response class by convention: FooRequest maps to
     * com.velravik.sdk.device.service.response.FooResponse, cut at the first "Request". A name
     * without "Request" makes substring throw. If the class is missing or cannot be instantiated,
     * a plain BaseCmdResponse is returned.
     */
    public static BaseCmdResponse createResponse(Class<? extends BaseCmdRequest> requestClass) {

        String requestClassName = requestClass.getSimpleName();

        // For StartVideoRequest, indexOf returns 10, giving "StartVideo" plus "Response", which is
        // StartVideoResponse.
        String responseClassName = requestClassName.substring(0, requestClassName.indexOf("Request"))
                + "Response";
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.velravik.sdk.device.service.response." + responseClassName);
            if (clazz != null) {
                try {
                    // A found class that is not a BaseCmdResponse throws a ClassCastException,
                    // which is not caught here.
                    return  (BaseCmdResponse) clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return new BaseCmdResponse();
            }
        } catch (ClassNotFoundException e) {
            return new BaseCmdResponse();

        }
        return new BaseCmdResponse();
    }

    /**
     * Same as call() except the Schedulers.newThread() argument given to subscribeOn().
     */
    public rx.Observable<T> callOnScheduler(Class<? extends BaseCmd> clazz, CmdDeviceInfo deviceInfo, final BaseCmdRequest request) {
        Class<? extends BaseCmdRequest> requestClass = request.getClass();

        return createObservable(clazz, deviceInfo,request, createResponse(requestClass)).subscribeOn(rx.schedulers.Schedulers.newThread());
    }
}
