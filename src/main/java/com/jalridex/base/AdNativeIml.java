/*
 * Native ad base: subclasses load with stored or given appId and spId, and refreshAd does nothing
 * unless overridden.
 */
package com.jalridex.base;

public abstract class AdNativeIml extends AdBaseIml<AdNativeCallback>{

    protected String appId;
    protected String spId;

    public abstract void load();

    public abstract void load(String appId, String spId);

    public void refreshAd(){

    }
}
