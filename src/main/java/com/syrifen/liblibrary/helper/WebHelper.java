package com.syrifen.liblibrary.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opening web addresses outside the app.
 */
public class WebHelper {

    /**
     * Opens the address in the system browser. Throws (e.g. ActivityNotFoundException) when no
     * app can show it, so the caller can fall back to its own page.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
