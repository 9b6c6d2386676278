package com.pay.base;

import android.app.Activity;
import android.content.Context;

/**
 * All methods are no-ops; ShareShow extends this and forwards each call to an instance loaded by
 * class name.
 */
public class BaseShare {

    public void init(Context context) {
    }

    public void share(Activity context, int imageId, String url, int type, String title, String desc) {
    }

    public void share(Context context, String imageUrl, String url, String title) {
    }

    public void showCustomerService(Context context, String userName, String version, String channel) {
    }
}
