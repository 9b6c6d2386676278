package com.bridanix.library.floatwindow.ext;

import com.bridanix.library.addfans.batch.AddFansModel;

import java.util.List;

/**
 * The host screen's side of a float-window function.
 */
public interface FloatCallback {

    /**
     * Contacts an add-fans function added.
     */
    void successAddFans(List<AddFansModel> list);

    /**
     * A run of the function ended; finish is true when it completed, finishCount counts the items
     * it completed.
     */
    void onFunctionStop(int function, boolean finish, int finishCount);

    /**
     * Whether a run may start: 0 yes; 1 (no uses left) or 2 (needs VIP) refuse it.
     */
    int canUse(int function);

    /**
     * Pause between a function's clicks in milliseconds, 0 for its own pace (the watermark
     * functions keep their own pace and don't ask).
     */
    long periodTime(int function);
}
