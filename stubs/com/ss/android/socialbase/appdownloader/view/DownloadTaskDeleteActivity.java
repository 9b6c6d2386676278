/* Stand-in for the CSJ/Pangle download library (not served): the delete-task screen; there are no
   tasks, so it closes at once. */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.os.Bundle;

public class DownloadTaskDeleteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
