/* Stand-in for the Google (Firebase) push implementation that com.vallania.show.PushShow loads by
 * name: this device has no Google services, so it reports push as unsupported and registers nothing. */
package com.vallania.google;

import android.app.Activity;
import android.content.Context;

import com.vallania.base.BasePush;

public class GooglePushInit extends BasePush {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isSupported(Activity activity) {
        return false;
    }
}
