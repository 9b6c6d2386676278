/*
 * Forwards each login call to a BaseLogin subclass created by class name in the constructor. If
 * that load fails, every method does nothing.
 */
package com.pay.show;

import android.app.Activity;
import android.content.Intent;

import com.pay.base.BaseLogin;
import com.pay.base.LoginListener;

public class LoginShow extends BaseLogin {
   private BaseLogin base;
    public LoginShow(){
        base=loadInstance("com.lib.pay.um.login.WxLogin");
    }

    @Override
    public void login(Activity context) {
        if(base!=null){
            base.login(context);
        }
    }

    @Override
    public void logout() {
        if(base!=null){
            base.logout();
        }
    }

    @Override
    public void loginHw() {
        if(base!=null){
            base.loginHw();
        }
    }

    @Override
    public void setListener(LoginListener listener) {
        // Hands the listener straight to the delegate and never calls super, so the inherited
        // listener field stays null. With no delegate, the listener is dropped and loginHw then
        // sends no onErrorWx either.
        if(base!=null){
            base.setListener(listener);
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (base != null) {
            base.onActivityResult(context, requestCode, resultCode, data);
        }
    }


    /**
     * Any Exception, including a ClassCastException when the class is not a BaseLogin, is printed
     * and turned into null. Errors such as a failed static initializer still propagate.
     */
    private static BaseLogin loadInstance(String desc) {
        BaseLogin login = null;
        try {
            Class<?> clazz = Class.forName(desc);
            Object obj = clazz.newInstance();
            login = (BaseLogin) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return login;
    }
}
