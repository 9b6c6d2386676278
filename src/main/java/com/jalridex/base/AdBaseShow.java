package com.jalridex.base;

import android.app.Activity;
import android.util.Log;

/**
 * Base of the ad facades. The constructor keeps the caller's callback and runs init, where the
 * subclass creates its implementation with initSplash.
 */
public abstract class AdBaseShow<CALLBACK extends AdBaseCallback, IML extends AdBaseIml<CALLBACK>> {
    protected CALLBACK callback;

    public AdBaseShow(Activity context, CALLBACK callback) {
        this.callback = callback;
        init(context);
    }

    protected abstract void init(Activity activity);

    /**
     * Creates the implementation named by className and binds it to the activity and the callback.
     * Returns null when the class is missing or is not of the wanted kind; the facade then does
     * nothing.
     */
    @SuppressWarnings("unchecked")
    protected IML initSplash(Activity activity, CALLBACK callback, String className) {
        IML iml = null;
        try {
            iml = (IML) Class.forName(className).newInstance();
            iml.setActivity(activity);
            iml.setCallback(callback);
        } catch (Exception e) {
            Log.d("AdBaseShow", "no ad implementation " + className + ": " + e);
            iml = null;
        }
        return iml;
    }
}
