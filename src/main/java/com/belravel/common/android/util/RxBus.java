package com.belravel.common.android.util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus: post an event and every listener registered for its class receives it on the main
 * thread. The last event posted is kept as the sticky event, so a listener that registers after
 * it was posted still receives it, until removeLastStickyEvent clears it.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private static final Map<String, RxBus> NAMED = new HashMap<>();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private volatile Object lastStickyEvent;

    public static RxBus getInstance() {
        return DEFAULT;
    }

    public static synchronized RxBus getNamedInstance(String name) {
        RxBus bus = NAMED.get(name);
        if (bus == null) {
            bus = new RxBus();
            NAMED.put(name, bus);
        }
        return bus;
    }

    public void post(Object event) {
        lastStickyEvent = event;
        bus.onNext(event);
    }

    public <T> Subscription register(final Class<T> eventClass, Action1<T> onNext) {
        Object sticky = lastStickyEvent;
        rx.Observable<T> events = bus.ofType(eventClass);
        if (sticky != null && eventClass.isInstance(sticky)) {
            events = events.startWith(eventClass.cast(sticky));
        }
        return events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> DLog.e("RxBus", "Error delivering event", throwable));
    }

    public Object getLastStickyEvent() {
        return lastStickyEvent;
    }

    public void removeLastStickyEvent() {
        lastStickyEvent = null;
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
