package com.pay.base;

import android.app.Activity;
import android.content.Intent;

public class BaseLogin {

    /**
     * Only stored by setListener; none of the base methods below ever call it.
     */
    protected LoginListener listener;

    public  void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public  void login(Activity context) {
    }

    public  void logout() {
    }

    public  void onActivityResult(Activity context,int requestCode, int resultCode, Intent data) {
    }
}
