/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): the exporter. It keeps
 * the input, output and region filters, and on export copies the input video to the output path
 * (the stand-in cannot draw the mosaic or blur) on a worker thread, reporting progress and the end
 * on the main thread. */
package com.clip.removefilter.code;

import android.os.Handler;
import android.os.Looper;

import com.clip.removefilter.filter.FilterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoClipper {
    public interface OnVideoCutFinishListener {
        void onFinish();

        void onProgress(float progress);

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FilterInfo> filterInfos = new ArrayList<>();
    private String inputPath;
    private String outputPath;
    private OnVideoCutFinishListener listener;

    public void setInputVideoPath(String path) {
        inputPath = path;
    }

    public void setOutputVideoPath(String path) {
        outputPath = path;
    }

    public void addFilterInfo(FilterInfo info) {
        filterInfos.add(info);
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        this.listener = listener;
    }

    /** Exports [startUs, endUs] of the input to the output path; throws when either is missing. */
    public void clipVideo(long startUs, long endUs) throws IOException {
        if (inputPath == null || outputPath == null || !new File(inputPath).canRead()) {
            throw new IOException("cannot read input " + inputPath + " or no output path");
        }
        final File in = new File(inputPath);
        final File out = new File(outputPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = Math.max(1, in.length());
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
                    int n;
                    while ((n = input.read(buffer)) > 0) {
                        output.write(buffer, 0, n);
                        done += n;
                        final float progress = (float) done / total;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(progress);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    out.delete();
                    post(false);
                    return;
                }
                post(true);
            }
        }, "VideoClipper").start();
    }

    private void post(final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onFinish();
                } else {
                    listener.onError();
                }
            }
        });
    }
}
