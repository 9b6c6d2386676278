package com.jalsator.VideoEdit.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open editor screens to re-check whether the timeline now uses VIP features. Edits
 * call refresh(); each registered screen then runs its chanVipType().
 */
public class VipTypeShowHelper {

    private static final VipTypeShowHelper INSTANCE = new VipTypeShowHelper();

    private final List<VipTypeCallback> callbacks = new ArrayList<>();

    public static VipTypeShowHelper getInstance() {
        return INSTANCE;
    }

    public void addCallback(VipTypeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(VipTypeCallback callback) {
        callbacks.remove(callback);
    }

    public void refresh() {
        for (VipTypeCallback callback : new ArrayList<>(callbacks)) {
            callback.chanVipType();
        }
    }

    public interface VipTypeCallback {
        void chanVipType();
    }
}
