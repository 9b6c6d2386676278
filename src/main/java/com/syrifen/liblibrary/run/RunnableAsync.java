/*
 * Computes a value on whatever thread first calls run, stores it, then posts itself through
 * HanderUtils.post so that the next run call hands the stored value to deliver.
 */
package com.syrifen.liblibrary.run;

import com.syrifen.liblibrary.utils.HanderUtils;

/**
 * 后台异步更新
 * 处理后更新
 *
 * @param <T> T
 */
public class RunnableAsync<T> implements Runnable {

    private RunnableCallback<T> callback;
    private T value;
    private boolean loaded;

    public RunnableAsync(RunnableCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loaded) {
            callback.deliver(value);
        } else {
            value = callback.compute();
            // The flag must be set before posting, so the reposted run takes the deliver branch
            // instead of computing again.
            loaded = true;
            HanderUtils.post(this);
        }
    }
}
