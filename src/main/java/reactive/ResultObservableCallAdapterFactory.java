package reactive;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * Lets Retrofit service methods return ResultObservable&lt;T&gt;: the call is made as for
 * Observable&lt;T&gt; by RxJavaCallAdapterFactory, and that Observable is wrapped.
 */
public final class ResultObservableCallAdapterFactory extends CallAdapter.Factory {
    public final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.create();

    public static ResultObservableCallAdapterFactory create() {
        return new ResultObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ResultObservable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ResultObservable return type must be parameterized"
                    + " as ResultObservable<Foo> or ResultObservable<? extends Foo>");
        }
        final Type itemType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type observableType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{itemType};
            }

            @Override
            public Type getRawType() {
                return Observable.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> delegate =
                (CallAdapter<Object, Observable<Object>>) rxFactory.get(observableType, annotations, retrofit);
        return new CallAdapter<Object, ResultObservable<Object>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public ResultObservable<Object> adapt(Call<Object> call) {
                return ResultObservable.wrap(delegate.adapt(call));
            }
        };
    }
}
