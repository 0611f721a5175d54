// Replaces RxBus (com.shapps.mintubeapp.utils), which no registry serves: an event bus over
// RxJava 1, written from its callers here (post, toObservable, defaultSubscriber).
package com.shapps.mintubeapp.utils;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    /** A subscriber that only logs errors, for chains whose work is done in doOnNext. */
    public static Subscriber<Object> defaultSubscriber() {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("RxBus", "event failed", e);
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }
}
