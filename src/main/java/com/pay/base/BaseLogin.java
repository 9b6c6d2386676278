package com.pay.base;

import android.app.Activity;
import android.content.Intent;

public class BaseLogin {

    /**
     * Stored by setListener; only loginHw below calls it.
     */
    protected LoginListener listener;

    public  void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public  void login(Activity context) {
    }

    public  void logout() {
    }

    /**
     * Huawei ID sign-in. A login that has none (WeChat's) reports an error, so the caller stops
     * waiting.
     */
    public  void loginHw() {
        if (listener != null) {
            listener.onErrorWx();
        }
    }

    public  void onActivityResult(Activity context,int requestCode, int resultCode, Intent data) {
    }
}
