/*
 * Runs caller-supplied work on RxJava's io scheduler and reports the result or the error on the
 * Android main thread through listener callbacks. There are two entry points. executeAsync asks
 * the listener to produce a value from nothing. executeAsyncMapped passes a given input through
 * the listener's process method. Each call builds and subscribes a fresh one-shot chain.
 * onSubscribe and onComplete do nothing, so the listener sees exactly one of onSuccess or its
 * error callback.
 */
package com.syrifen.liblibrary.run;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxJavaAsync {

    /**
     * 已经在主线程中，可以更新UI
     *
     * @param listener listener
     * @param <T>      T
     */
    public static <T> void executeAsync(final OnRxAndroidListener<T> listener) {
        // Because of subscribeOn, this subscribe body and doInBackground run on an io thread, and
        // the Observer methods run on the main thread.
        Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<T> e) {
                        try {
                            T t = listener.doInBackground();
                            // RxJava 2 rejects null items, so a null result is turned into a
                            // NullPointerException and reaches onError3 instead of onSuccess.
                            if (t != null) {
                                e.onNext(t);
                            } else {
                                e.onError(new NullPointerException("on doInBackground result not null"));
                            }
                        } catch (Throwable throwable) {
                            e.onError(throwable);
                        }
                    }
                }).subscribeOn(Schedulers.io()) //子线程操作
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        listener.onSuccess(t);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.onError3(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 可以直接返回你想要的类型
     *
     * @param o         o
     * @param listener1 listener1
     * @param <T>       T
     * @param <I>       I
     */
    public static <T, I> void executeAsyncMapped(I o, final OnRxAndroidListener1<T, I> listener1) {
        // RxJava 2's just rejects a null argument by throwing right away on the calling thread, so
        // o must be non-null.
        Observable.just(o)
                .map(new Function<I, T>() {
                    @Override
                    public T apply(I i) throws Exception {
                        // process runs on an io thread. An exception it throws, or a null return
                        // that map rejects, arrives at onError4.
                        return listener1.process(i);
                    }
                })
                .subscribeOn(Schedulers.io()) //子线程操作
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull T s) {
                        listener1.onSuccess(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener1.onError4(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Callback set for executeAsync: doInBackground runs off the main thread, and the other two
     * methods run on it.
     */
    public interface OnRxAndroidListener<T> {
        T doInBackground() throws Throwable;

        void onSuccess(T t);

        void onError3(Throwable e);
    }

    /**
     * Supplies empty onSuccess and onError3, so a subclass need only implement doInBackground.
     * Errors are silently dropped unless onError3 is overridden.
     */
    public abstract static class OnRxAndroidAbsListener<T> implements OnRxAndroidListener<T> {

        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError3(Throwable e) {
        }
    }

    public interface OnRxAndroidListener1<T, I> {

        T process(I i) throws Exception;

        void onSuccess(T s);

        void onError4(Throwable e);
    }
}
