/*
 * Base for ad implementations: holds the ad type, host activity and a typed callback, looks up app
 * and ad ids by type, and ties itself to the activity's lifecycle. Calling setActivity registers
 * it as an observer. After that, resume, pause and destroy events reach the empty onResume,
 * onPause and onDestroy hooks that subclasses override.
 */
package com.jalridex.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

public class AdBaseIml<CALLBACK extends AdBaseCallback> implements LifecycleObserver {
    /**
     * Defaults to CSJ_SPLASH; getAppId and getAdId key their lookups on this value.
     */
    protected AdType type = AdType.CSJ_SPLASH;
    protected Activity activity;
    protected CALLBACK callback;

    public void setCallback(CALLBACK callback) {
        // Logs true when the callback being set is null.
        Log.d("AdBaseIml", "setCallback : " + (callback == null));
        this.callback = callback;
    }

    public AdType getType() {
        return type;
    }

    public void setActivity(Activity activity) {
        Log.d("AdBaseIml", "setActivity");
        this.activity = activity;
        // Only LifecycleOwner activities deliver lifecycle events, so for any other activity the
        // hooks are not reached through this class.
        if (activity instanceof LifecycleOwner){
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    protected String getAppId(){
        if (getType() == AdType.GDT_SPLASH)
            return "YOUR_GDT_APP_ID";
        return AdHelper.getAppId(activity, getType());
    }

    protected String getAdId(){
        if (getType() == AdType.GDT_SPLASH)
            return "YOUR_GDT_SPLASH_AD_ID";
        return AdHelper.getAdId(activity, getType());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Log.d("AdBaseIml", "resume");
        onResume();
    }
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        Log.d("AdBaseIml", "pause");
        onPause();
    }

    public void onPause(){}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("AdBaseIml", "destroy");
        onDestroy();
    }

    public void onDestroy(){}
}
