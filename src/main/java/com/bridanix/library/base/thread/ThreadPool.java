package com.bridanix.library.base.thread;

import com.bridanix.library.base.singleton.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's background threads for downloads and uploads.
 */
public class ThreadPool {

    private static final Singleton<ThreadPool> ISingleton = new Singleton<ThreadPool>() {
        @Override
        protected ThreadPool create() {
            return new ThreadPool();
        }
    };

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool get() {
        return ISingleton.get();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
