package reactive;

import rx.Observable;
import rx.Subscriber;

/**
 * An rx Observable of platform results. It can be the return type of a Retrofit service method
 * when the Retrofit instance has ResultObservableCallAdapterFactory.
 */
public class ResultObservable<T> extends Observable<T> {

    public ResultObservable(OnSubscribe<T> f) {
        super(f);
    }

    /**
     * The source's items and end, as a ResultObservable. Each subscription subscribes to the
     * source once.
     */
    public static <T> ResultObservable<T> wrap(final Observable<T> source) {
        if (source instanceof ResultObservable) {
            return (ResultObservable<T>) source;
        }
        return new ResultObservable<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }
}
