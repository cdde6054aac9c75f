package com.velravik.sdk.platform.observable;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import reactive.ResultObservable;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * 把平台应答流转换成结果流。
 * 必须以匿名子类的方式创建（new PlatformObservableWrapper&lt;Resp, Res&gt;(...){}），
 * 这样才能通过反射拿到结果类型，用结果类的 (Resp) 构造函数生成结果。
 */
public abstract class PlatformObservableWrapper<Resp extends BaseResponse, Res extends PlatformApiResult<? super Resp>> {

    public final Observable<Resp> source;
    public final BaseRequest request;
    public final boolean verify;

    /**
     * @param source  应答流
     * @param request 发出的请求
     * @param verify  为 true 时先检查请求参数，参数不合法则直接报错，不订阅应答流
     */
    public PlatformObservableWrapper(Observable<Resp> source, BaseRequest request, boolean verify) {
        this.source = source;
        this.request = request;
        this.verify = verify;
    }

    @SuppressWarnings("unchecked")
    public Class<Res> getResultClass() {
        Type superType = getClass().getGenericSuperclass();
        Type resType = ((ParameterizedType) superType).getActualTypeArguments()[1];
        if (resType instanceof ParameterizedType) {
            resType = ((ParameterizedType) resType).getRawType();
        }
        return (Class<Res>) resType;
    }

    @SuppressWarnings("unchecked")
    public Class<Resp> getResponseClass() {
        Type superType = getClass().getGenericSuperclass();
        Type respType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        if (respType instanceof ParameterizedType) {
            respType = ((ParameterizedType) respType).getRawType();
        }
        return (Class<Resp>) respType;
    }

    /**
     * 用结果类的 (Resp) 构造函数生成结果，再调用 createBy 填充。
     * 有的结果类在构造函数里已经调用过 createBy，这些 createBy 每次都重新生成数据，再调用一次结果不变。
     */
    public Res createResult(Resp response) throws Exception {
        Constructor<?> constructor = null;
        for (Constructor<?> candidate : getResultClass().getConstructors()) {
            Class<?>[] types = candidate.getParameterTypes();
            if (types.length == 1 && types[0].isAssignableFrom(getResponseClass())) {
                constructor = candidate;
                break;
            }
        }
        if (constructor == null) {
            throw new NoSuchMethodException(getResultClass().getName() + "(" + getResponseClass().getName() + ")");
        }
        Res result = getResultClass().cast(constructor.newInstance(response));
        result.createBy(response);
        return result;
    }

    public ResultObservable<Res> get() {
        final Observable<Res> result;
        if (verify && (request == null || !request.verifyParameters())) {
            result = Observable.error(new IllegalArgumentException("invalid parameters: "
                    + (request == null ? "null request" : request.cmd)));
        } else {
            result = source.map(new Func1<Resp, Res>() {
                @Override
                public Res call(Resp response) {
                    try {
                        return createResult(response);
                    } catch (InvocationTargetException e) {
                        throw Exceptions.propagate(e.getCause());
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                }
            });
        }
        return new ResultObservable<Res>(new Observable.OnSubscribe<Res>() {
            @Override
            public void call(Subscriber<? super Res> subscriber) {
                result.unsafeSubscribe(subscriber);
            }
        });
    }
}
