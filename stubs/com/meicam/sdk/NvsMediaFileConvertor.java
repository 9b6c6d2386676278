/* Stand-in for the Meishe video SDK (not served): the media file convertor. Converting copies the
 * source file to the output path the caller names (no re-encoding; a reverse request cannot be
 * honoured, the copy plays forward) on a worker thread, reporting progress and the result through
 * the callback, on the given handler when there is one. */
package com.meicam.sdk;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NvsMediaFileConvertor {
    private static final int CONVERTOR_ERROR_NO_ERROR = 0;
    private static final int CONVERTOR_ERROR_CANCELED = 1;
    private static final int CONVERTOR_ERROR_IO = 2;

    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);

        void onFinish(long taskId, String srcFile, String dstFile, int errorCode);

        void notifyAudioMuteRage(long startTime, long endTime, long duration);
    }

    private static final AtomicLong NEXT_TASK = new AtomicLong(1);
    private final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();
    private volatile MeidaFileConvertorCallback callback;
    private volatile Handler handler;

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /** Starts a conversion and returns its task id. */
    public long convertMeidaFile(final String srcFile, final String dstFile, boolean reverse, long fromPosition, long toPosition,
                                 Hashtable<String, Object> options) {
        final long taskId = NEXT_TASK.getAndIncrement();
        cancelled.put(taskId, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = copy(taskId, srcFile, dstFile);
                if (error != CONVERTOR_ERROR_NO_ERROR) {
                    new File(dstFile).delete();
                }
                cancelled.remove(taskId);
                final int result = error;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        MeidaFileConvertorCallback cb = callback;
                        if (cb != null) {
                            cb.onFinish(taskId, srcFile, dstFile, result);
                        }
                    }
                });
            }
        }, "NvsMediaFileConvertor-" + taskId).start();
        return taskId;
    }

    private int copy(final long taskId, String srcFile, String dstFile) {
        File src = new File(srcFile);
        long total = Math.max(1, src.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        // Like the engine, the folder of the output path is made when missing.
        File parent = new File(dstFile).getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return CONVERTOR_ERROR_IO;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (Boolean.TRUE.equals(cancelled.get(taskId))) {
                    return CONVERTOR_ERROR_CANCELED;
                }
                out.write(buffer, 0, n);
                done += n;
                final float progress = (float) done / total;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        MeidaFileConvertorCallback cb = callback;
                        if (cb != null) {
                            cb.onProgress(taskId, progress);
                        }
                    }
                });
            }
            return CONVERTOR_ERROR_NO_ERROR;
        } catch (IOException e) {
            return CONVERTOR_ERROR_IO;
        }
    }

    private void deliver(Runnable r) {
        Handler h = handler;
        if (h != null) {
            h.post(r);
        } else {
            r.run();
        }
    }

    public void cancelTask(long taskId) {
        if (cancelled.containsKey(taskId)) {
            cancelled.put(taskId, true);
        }
    }

    public void release() {
        for (Long id : cancelled.keySet()) {
            cancelled.put(id, true);
        }
        callback = null;
    }
}
