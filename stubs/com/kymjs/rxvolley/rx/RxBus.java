// Stand-in for RxVolley's RxBus: an in-process event bus over an rx subject.
package com.kymjs.rxvolley.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Delivers the event at once, on the caller's thread, to every current subscriber of its type. */
    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> take(Class<T> type) {
        return bus.ofType(type);
    }
}
