package com.bridanix.library.base.iml;

import android.content.Context;
import android.view.View;

/**
 * Lets the caller explain the runtime permissions before they are requested: show() presents the
 * explanation and the listener given to setCallback starts the request.
 */
public interface PermissionUiCallback {

    void setCallback(View.OnClickListener requestListener);

    void show(Context context, String[] permissions);
}
