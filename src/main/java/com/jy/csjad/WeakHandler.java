/*
 * Delivers messages to an IHandler held only through a weak reference, so the handler is not kept
 * reachable by this object. Messages that arrive after it is collected are dropped, and so are
 * null messages.
 */
package com.jy.csjad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }
    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (null != handler && null != msg) {
            handler.handleMsg(msg);
        }
    }
}
