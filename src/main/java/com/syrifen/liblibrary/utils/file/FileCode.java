package com.syrifen.liblibrary.utils.file;

/**
 * Why a file operation failed.
 */
public enum FileCode {
    /** 没有可保存的图片（null或已回收） */
    BITMAP_EMPTY,
    /** 写文件失败 */
    WRITE_ERROR
}
