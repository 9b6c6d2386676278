/*
 * Wraps an RxJava source (Observable, Single, Flowable or Maybe) returned by a module method and
 * runs it once. enqueue subscribes on the io scheduler, delivers on the Android main thread, and
 * turns each emitted item or error into a ModuleResult passed to the callback. The framework must
 * call setTarget before enqueue. cancel disposes or cancels the stored subscription and blocks any
 * later delivery. isDone treats a canceled call as finished, which lets ModuleDelegate prune it.
 */
package com.syrifen.liblibrary.mvvm;

import com.syrifen.liblibrary.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Des Module方法调用类
 */
public class ModuleCall<T> {

    private Object target;
    /**
     * Holds a Disposable for Observable, Single and Maybe, or a reactive-streams Subscription for
     * Flowable; it is set in onSubscribe.
     */
    private Object subscription;
    private ModuleCallback<T> callback;
    /**
     * Volatile because it is written from the observer callbacks and read by other threads through
     * isDone.
     */
    private volatile boolean done = false;
    private volatile boolean canceled = false;
    /**
     * Guarded by synchronized(this) in enqueue, so a second enqueue fails even under concurrent
     * calls.
     */
    private boolean enqueued = false;

    //only for framework
    void setTarget(Object tar) {
        target = tar;
    }

    /**
     * Setting canceled first stops dispatchResult even if an item is already queued for the main
     * thread. If cancel runs before onSubscribe, subscription is still null and only the flag
     * takes effect.
     */
    public void cancel() {
        canceled = true;
        if (subscription instanceof Disposable) {
            ((Disposable) subscription).dispose();
        } else if (subscription instanceof Subscription) {
            ((Subscription) subscription).cancel();
        }
    }

    /**
     * 接口请求完毕
     */
    public boolean isDone() {
        return done || canceled;
    }

    /**
     * 手动取消调用
     */
    public boolean isCanceled() {
        return canceled;
    }

    public void enqueue(ModuleCallback<T> c) {
        synchronized (this) {
            // A second enqueue throws, even if the first one returned early.
            if (enqueued) {
                throw new IllegalStateException("每个ModuleCall只能enqueue一次");
            }
            enqueued = true;
        }

        // A call canceled before enqueue never subscribes, and its callback is never stored.
        if (canceled || done) {
            return;
        }

        // Stored before subscribing so that items arriving right away have a receiver.
        callback = c;

        if (target instanceof Observable) {
            Observable<T> ob = (Observable<T>) target;
            subscribeObservable(ob);
        } else if (target instanceof Single) {
            Single<T> ob = (Single<T>) target;
            subscribeSingle(ob);
        } else if (target instanceof Flowable) {
            Flowable<T> ob = (Flowable<T>) target;
            subscribeFlowable(ob);
        } else {
            // Anything that is not one of the first three types is cast to Maybe, so a target of
            // another type fails here with ClassCastException.
            Maybe<T> ob = (Maybe<T>) target;
            subscribeMaybe(ob);
        }
    }

    private void subscribeObservable(Observable<T> ob) {
        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        // An Observable may emit many items; each becomes its own SUCCESS result,
                        // so the callback can run several times before completion.
                        ModuleResult<T> result = new ModuleResult<>(t, null, ModuleResult.SUCCESS);
                        dispatchResult(result);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.logDebug("onError ==> " + e.getMessage());
                        ModuleResult<T> result = new ModuleResult<>(null, e, ModuleResult.ERROR);
                        dispatchResult(result);
                        // done is set after dispatch, so during the error callback isDone still
                        // reports false unless the call was canceled.
                        done = true;
                    }

                    @Override
                    public void onComplete() {
                        // Completion delivers nothing and only marks the call finished, so an
                        // empty Observable never invokes the callback.
                        done = true;
                    }
                });
    }

    private void subscribeSingle(Single<T> single) {
        single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onSuccess(@NonNull T t) {
                        // A Single delivers exactly one result, either success or error.
                        ModuleResult<T> result = new ModuleResult<>(t, null, ModuleResult.SUCCESS);
                        dispatchResult(result);
                        done = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ModuleResult<T> result = new ModuleResult<>(null, e, ModuleResult.ERROR);
                        dispatchResult(result);
                        done = true;
                    }
                });
    }

    private void subscribeFlowable(Flowable<T> flowable) {
        flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<T>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        subscription = s;
                    }

                    @Override
                    public void onNext(T t) {
                        ModuleResult<T> result = new ModuleResult<>(t, null, ModuleResult.SUCCESS);
                        dispatchResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ModuleResult<T> result = new ModuleResult<>(null, e, ModuleResult.ERROR);
                        dispatchResult(result);
                        done = true;
                    }

                    @Override
                    public void onComplete() {
                        done = true;
                    }
                });
    }

    private void subscribeMaybe(Maybe<T> maybe) {
        maybe
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onSuccess(@NonNull T t) {
                        // A Maybe that emits a value delivers one SUCCESS result and finishes.
                        ModuleResult<T> result = new ModuleResult<>(t, null, ModuleResult.SUCCESS);
                        dispatchResult(result);
                        done = true;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ModuleResult<T> result = new ModuleResult<>(null, e, ModuleResult.ERROR);
                        dispatchResult(result);
                        done = true;
                    }

                    @Override
                    public void onComplete() {
                        // An empty Maybe completes without a result, so the callback is never
                        // invoked.
                        done = true;
                    }
                });
    }

    private void dispatchResult(ModuleResult<T> result) {
        // Drops results when no callback is set or after cancel; both checks run on the main
        // thread at delivery time.
        if (callback == null || canceled) {
            return;
        }
        callback.onModuleCallback(result);
    }
}
