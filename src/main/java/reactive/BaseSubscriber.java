package reactive;

import rx.Subscriber;

/**
 * rx Subscriber that callers pass to subscribe with their own onNext, onError and onCompleted.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
}
