/*
 * Callbacks for a login's start, its success with an AuthModel, an error and a cancel.
 */
package com.pay.base;

public interface LoginListener {

    void onStartWx();

    void onCompleteWx(AuthModel authModel);

    void onErrorWx();

    void onCancelWx();

}
