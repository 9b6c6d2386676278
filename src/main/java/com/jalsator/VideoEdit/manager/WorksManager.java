/*
 * Singleton that deletes media files through RxJavaAsync and then tells the album and registered
 * listeners. deleteWork and deleteWorkSilently wrap one path into deleteFiles. deleteFiles deletes
 * in the background and, on success, updates the album, fires every onChanged callback and then
 * the optional DeleteCallback. notifyAlbumDeleted does the same reporting for one path without
 * deleting anything itself.
 */
package com.jalsator.VideoEdit.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jalsator.VideoEdit.utils.AlbumNotifyUtil;
import com.syrifen.liblibrary.run.RxJavaAsync;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorksManager {

    private static WorksManager instance;

    private WorksManager() {
    }

    public static WorksManager getInstance() {
        if (instance == null) {
            synchronized (WorksManager.class) {
                if (instance == null) instance = new WorksManager();
            }
        }
        return instance;
    }

    public interface Callback {
        void onChanged();
    }

    private List<Callback> callbacks = new ArrayList<>();

    /**
     * Null and repeated callbacks are ignored; the argument is returned so the caller can keep it
     * for removeCallback.
     */
    public Callback addCallback(Callback callback) {
        if (callback == null) return null;
        if (!callbacks.contains(callback)) callbacks.add(callback);
        return callback;
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Iterates the live list, so a callback must not add or remove callbacks from inside
     * onChanged.
     */
    public void notifyCallbacks() {
        for (Callback callback : callbacks) {
            callback.onChanged();
        }
    }

    public void deleteFiles(final Context context, final List<String> paths, final DeleteCallback callback) {
        RxJavaAsync.executeAsync(new RxJavaAsync.OnRxAndroidListener() {
            @Override
            public Object doInBackground() throws Throwable {
                // A path that doesn't exist is skipped, and the return value of delete is not
                // checked before the list is returned.
                for (String path : paths) {
                    File f = new File(path);
                    if (f.exists()) f.delete();
                }
                return paths;
            }

            @Override
            public void onSuccess(Object result) {
                // The whole input list goes to the album update, including paths that were already
                // missing.
                AlbumNotifyUtil.deleteAndScanFiles(context, paths);
                notifyCallbacks();
                if (callback != null) callback.onDeleted();
            }

            @Override
            public void onError3(Throwable ex) {

            }
        });
    }

    /**
     * An empty path is ignored. Otherwise the path goes to AlbumNotifyUtil.deleteAndScanFiles, then
     * listeners are notified.
     */
    public void notifyAlbumDeleted(final Context context, final String path) {
        if (TextUtils.isEmpty(path)) return;
        AlbumNotifyUtil.deleteAndScanFiles(context, Arrays.asList(path));
        notifyCallbacks();
    }

    public void deleteWorkSilently(Context context, String path) {
        deleteWork(context, path, null);
    }

    public void deleteWork(Context context, String path, DeleteCallback callback) {
        // An empty path returns at once, and the callback is never called.
        if (TextUtils.isEmpty(path)) return;
        List list = Arrays.asList(path);
        deleteFiles(context, list, callback);
    }

    public interface DeleteCallback {
        void onDeleted();
    }
}
