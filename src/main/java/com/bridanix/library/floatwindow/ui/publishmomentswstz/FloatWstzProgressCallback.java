/*
 * Progress callback for the sync windows, adding a moments refresh that can be forced and an
 * end-of-sync notice.
 */
package com.bridanix.library.floatwindow.ui.publishmomentswstz;

import com.bridanix.library.floatwindow.ext.FloatProgressCallback;

public interface FloatWstzProgressCallback extends FloatProgressCallback {

    void refreshMoments(boolean isForce);
    /**
     * 同步结束
     */
    void postSyncComplete();
}
