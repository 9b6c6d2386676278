/*
 * File indices are 1-based from DownLoadTask and 0 for a single-file download.
 */
package com.syrifen.liblibrary.downFiles;

import java.util.List;

/**
 *      文件下载回调
 */
public interface DowloadCallbak {
    void onError();
    void onSuccess(List<String> filesAbsPaths);
    void onProgress(int index);

    void onProgressDetail(long contentLength, long curProgress,int index);
}
