/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): keeps the application
 * context it is initialised with; renders nothing. */
package com.clip.removefilter;

import android.app.Application;

public class RemoveFilterManager {
    private static Application application;

    private RemoveFilterManager() {
    }

    public static void init(Application app) {
        application = app;
    }
}
