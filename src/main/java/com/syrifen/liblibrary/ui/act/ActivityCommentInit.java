/*
 * Hook that performs injection on an activity; BaseActivity calls it before setting any layout.
 */
package com.syrifen.liblibrary.ui.act;

import android.app.Activity;

public interface ActivityCommentInit {

    void inject(Activity activity);
}
