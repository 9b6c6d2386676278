/*
 * Background editing that also reapplies the DrawRect view mode whenever the mode changes.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

/**
 * 描述: 背景编辑
 */
public class BuiltBack extends BuiltScaleTrans {



    public BuiltBack() {
        super();
    }

    @Override
    public void onModeChanged(int mode) {
        applyViewMode();
        super.onModeChanged(mode);
    }
}
