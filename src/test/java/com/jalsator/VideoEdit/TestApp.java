package com.jalsator.VideoEdit;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.ui.App;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.nv.sdk.utils.PathUtils;
import com.syrifen.liblibrary.utils.LibUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as the tests start it (robolectric.properties). Robolectric makes a new Application for
 * every test in one JVM, while the app's statics keep the first one (LibUtils takes only the first
 * context, so SharedPreferences and toasts would go to an old app; the engine callback helper stays
 * on the first engine; the folders FileNameUtils and PathUtils name stay in the first test's external
 * storage, while each test has a new one; FileProvider keeps that storage's roots; a payment turns
 * ads off). Each test starts as a new process would.
 */
public class TestApp extends App {
    /** The external storage of the app before this one. */
    private static String storage;

    @Override
    public void onCreate() {
        clear(LibUtils.class, "context");
        clear(NvsStreamingContextCallbackHelper.class, "instance");
        AdHelper.setAdEnabled(true); // a payment in an earlier test turned ads off
        try { // FileProvider keeps the roots of the first storage it saw
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String now = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (storage != null && !storage.equals(now)) {
            move(FileNameUtils.class, storage, now);
            move(PathUtils.class, storage, now);
        }
        storage = now;
        super.onCreate();
    }

    /** The owner's static paths under external storage point into this app's external storage. */
    private static void move(Class<?> owner, String from, String to) {
        try {
            for (Field f : owner.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    String path = (String) f.get(null);
                    if (path != null && path.startsWith(from)) f.set(null, to + path.substring(from.length()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
