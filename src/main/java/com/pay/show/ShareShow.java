/*
 * Process-wide singleton that forwards sharing and customer-service calls to a BaseShare subclass
 * loaded by class name. Unlike PayShow, it loads the delegate in the private constructor. The load
 * therefore runs once, on the first getInstance call, and a failed load leaves every method a
 * no-op for the rest of the process.
 */
package com.pay.show;

import android.app.Activity;
import android.content.Context;

import com.pay.base.BaseShare;

public class ShareShow extends BaseShare {

    private static ShareShow instance;

    private BaseShare shareImpl;

    public static ShareShow getInstance(){
        if (instance == null) {
            synchronized (ShareShow.class) {
                if (instance == null) {
                    instance = new ShareShow();
                }
            }
        }
        return instance;
    }

    private ShareShow(){
        shareImpl = loadInstance("com.lib.pay.ChinaShare");
    }

    @Override
    public void init(Context context) {
        if(shareImpl != null){
            shareImpl.init(context);
        }
    }

    /**
     * There are two share overloads: this one takes an Activity, an int image id and a type, and
     * the one below takes a Context and an image URL string. Each forwards to the matching
     * overload on the delegate.
     */
    @Override
    public void share(Activity context, int imageId, String url, int type, String title, String desc) {
        if(shareImpl != null){
            shareImpl.share(context,imageId,url,type,title,desc);
        }
    }

    @Override
    public void share(Context context, String imageUrl, String url, String title) {
        if(shareImpl != null){
            shareImpl.share(context,imageUrl,url,title);
        }
    }

    @Override
    public void showCustomerService(Context context, String userName, String version, String channel) {
        if(shareImpl != null){
            shareImpl.showCustomerService(context,userName,version,channel);
        }
    }

    /**
     * Prints any Exception and returns null, including a ClassCastException when the class is not
     * a BaseShare.
     */
    private static BaseShare loadInstance(String desc) {
        BaseShare share = null;
        try {
            Class<?> clazz = Class.forName(desc);
            Object obj = clazz.newInstance();
            share = (BaseShare) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return share;
    }
}
