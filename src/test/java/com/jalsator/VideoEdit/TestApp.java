package com.jalsator.VideoEdit;

import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.ui.App;
import com.syrifen.liblibrary.utils.LibUtils;

import java.lang.reflect.Field;

/**
 * The app as the tests start it (robolectric.properties). Robolectric makes a new Application for
 * every test in one JVM, while the app's statics keep the first one (LibUtils takes only the first
 * context, so SharedPreferences and toasts would go to an old app; the engine callback helper stays
 * on the first engine). Each test starts as a new process would.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        clear(LibUtils.class, "context");
        clear(NvsStreamingContextCallbackHelper.class, "instance");
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
