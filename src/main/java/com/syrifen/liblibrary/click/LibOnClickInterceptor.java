package com.syrifen.liblibrary.click;

import android.view.View;

/**
 * Global hook that sees every click handled by a LibDoubleClickListener, before the click itself.
 */
public interface LibOnClickInterceptor {

    void onClick(View view);
}
