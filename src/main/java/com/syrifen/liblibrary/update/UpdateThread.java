package com.syrifen.liblibrary.update;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads block number threadId (1-based, blockSize bytes each) of the file at url into the same
 * place of the target file, with an HTTP Range request.
 */
class UpdateThread extends Thread {

    private final URL url;
    private final File file;
    private final int blockSize;
    private final int threadId;

    private volatile int downloadedSize;
    private volatile boolean finished;
    private volatile boolean error;
    private volatile boolean stopped;

    UpdateThread(URL url, File file, int blockSize, int threadId) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream in = null;
        long start = (long) blockSize * (threadId - 1);
        long end = (long) blockSize * threadId - 1;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            in = conn.getInputStream();
            if (code != HttpURLConnection.HTTP_PARTIAL && start > 0) {
                // the server sent the whole file: skip to this block
                long skipped = 0;
                while (skipped < start) {
                    long n = in.skip(start - skipped);
                    if (n <= 0) {
                        throw new java.io.IOException("can not skip to block " + threadId);
                    }
                    skipped += n;
                }
            }
            raf = new RandomAccessFile(file, "rw");
            raf.seek(start);
            byte[] buf = new byte[8192];
            int len;
            while (!stopped && downloadedSize < blockSize && (len = in.read(buf)) != -1) {
                len = Math.min(len, blockSize - downloadedSize);
                raf.write(buf, 0, len);
                downloadedSize += len;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                // ignore
            }
            if (conn != null) {
                conn.disconnect();
            }
            finished = true;
        }
    }

    int getDownloadedSize() {
        return downloadedSize;
    }

    boolean isFinished() {
        return finished;
    }

    boolean hasError() {
        return error;
    }

    void stopDownload() {
        stopped = true;
    }
}
