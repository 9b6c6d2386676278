/*
 * Callbacks used when the app may not install packages, letting the host prompt before settings
 * opens.
 */
package com.syrifen.liblibrary.update;

import android.app.Activity;

public interface Update8NoPermission {
    void onNoPermission();
    void requestPermission(UpdateToPermussionSetting toPermussionSetting);
    interface UpdateToPermussionSetting {
        void openSettings(Activity activity);
    }
}
