package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * The transition that follows a clip on the main track. An empty id means no transition.
 */
public class TransitionInfo implements Serializable, Cloneable {
    public static final int TRANSITIONMODE_BUILTIN = 0;
    public static final int TRANSITIONMODE_PACKAGE = 1;

    private int transitionMode = TRANSITIONMODE_BUILTIN;
    private String transitionId;
    private boolean isVipTrans;

    public int getTransitionMode() {
        return transitionMode;
    }

    public void setTransitionMode(int transitionMode) {
        this.transitionMode = transitionMode;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public boolean isVipTrans() {
        return isVipTrans;
    }

    public void setVipTrans(boolean vipTrans) {
        isVipTrans = vipTrans;
    }

    @Override
    public TransitionInfo clone() {
        TransitionInfo info = new TransitionInfo();
        info.setTransitionMode(transitionMode);
        info.setTransitionId(transitionId);
        info.setVipTrans(isVipTrans);
        return info;
    }
}
