/*
 * Puts plain text on the system clipboard, getting the ClipboardManager through the context from
 * LibUtils; the new clip replaces the current primary clip.
 */
package com.syrifen.liblibrary.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syrifen.liblibrary.utils.LibUtils;

/**
 * 剪切板
 */
public class CoppyHelper {

    /**
     * copy到剪切板
     */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) LibUtils.getContext()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        // getSystemService can return null, and then the copy is skipped without error.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
    }

}
