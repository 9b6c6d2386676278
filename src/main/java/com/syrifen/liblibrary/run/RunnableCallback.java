/*
 * A two-step contract used by RunnableAsync: compute produces a value, and deliver receives it
 * later.
 */
package com.syrifen.liblibrary.run;

public interface RunnableCallback<T> {

    T compute();

    void deliver(T result);
}
