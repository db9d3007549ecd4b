package com.aldanex.app.domain;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Base use case: builds its Observable, runs it on the io scheduler and delivers on the main thread.
 */
public abstract class UseCase<T> {

    /**
     * Starts empty, so the first execute can unsubscribe without a null check.
     */
    private Subscription mSubscription = Subscriptions.empty();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public abstract Observable<T> buildUseCase();

    /**
     * The Observable is built at subscription, on the io scheduler, since building may start requests.
     * Replaces the previous execution: its subscription is dropped before the new one starts.
     */
    public void execute(Action1<T> onNext, Action1<Throwable> onError) {
        // Without this, callbacks of the earlier execution could still arrive after the new one
        // has started.
        mSubscription.unsubscribe();
        mSubscription = schedule(Observable.defer(this::buildUseCase)).subscribe(onNext, onError);
    }

    /**
     * Runs without callbacks, alongside any earlier executions still in flight.
     */
    public void executeMultiple() {
        // Results are ignored and errors only printed. Subscriptions accumulate in the composite
        // until unsubscribe.
        mSubscriptions.add(schedule(Observable.defer(this::buildUseCase)).subscribe(result -> { }, Throwable::printStackTrace));
    }

    public void unsubscribe() {
        mSubscription.unsubscribe();
        // clear() rather than unsubscribe() keeps the composite usable, so executeMultiple still
        // works afterwards.
        mSubscriptions.clear();
    }

    private Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
