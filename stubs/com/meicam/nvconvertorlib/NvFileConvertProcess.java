/* Stand-in for the Meishe convertor library (not served): converting copies the opened source file
 * to the opened output path (no re-encoding, so a reversed range still plays forward) on a worker
 * thread, reporting progress (0..100) and then the finished output path. */
package com.meicam.nvconvertorlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NvFileConvertProcess {
    public interface NvFileConvertProcessNotify {
        void convertComplete(String outputPath);
    }

    public interface NvFileConvertProgressNotify {
        void convertProgress(int progress);
    }

    private final NvFileConvertProcessNotify processNotify;
    private NvFileConvertProgressNotify progressNotify;
    private String srcPath;
    private String dstPath;
    private volatile boolean cancelled;
    private Thread worker;

    public NvFileConvertProcess(NvFileConvertProcessNotify notify) {
        processNotify = notify;
    }

    public void SetProgressNotify(NvFileConvertProgressNotify notify) {
        progressNotify = notify;
    }

    /** Returns 0 when the source can be read and an output path is given, -1 otherwise. */
    public int Open(String src, String dst, NvFileConvertConfig config) {
        if (src == null || dst == null || !new File(src).canRead()) {
            return -1;
        }
        srcPath = src;
        dstPath = dst;
        return 0;
    }

    /** Starts copying; returns 0 when started, -1 when nothing is open or a copy is running. */
    public int Start() {
        if (srcPath == null || (worker != null && worker.isAlive())) {
            return -1;
        }
        cancelled = false;
        final String src = srcPath;
        final String dst = dstPath;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (copy(src, dst) && !cancelled && processNotify != null) {
                    processNotify.convertComplete(dst);
                }
            }
        }, "NvFileConvertProcess");
        worker.start();
        return 0;
    }

    private boolean copy(String src, String dst) {
        long total = Math.max(1, new File(src).length());
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = (int) (done * 100 / total);
                if (progress != reported && progressNotify != null) {
                    reported = progress;
                    progressNotify.convertProgress(progress);
                }
            }
        } catch (IOException e) {
            cancelled = true;
        }
        if (cancelled) {
            new File(dst).delete();
        }
        return !cancelled;
    }

    /** Stops a running copy; its partial output is removed and no completion is reported. */
    public void cancle() {
        cancelled = true;
    }

    /** Forgets the opened files; a later Open starts afresh. */
    public void Close() {
        srcPath = null;
        dstPath = null;
    }
}
