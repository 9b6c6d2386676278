package com.jalsator.VideoEdit.utils.redo.bean;

/**
 * Posted on RxBus by StackManager whenever its stacks change, so the undo and redo buttons can be
 * enabled or greyed out.
 */
public class RedoRevokeUiBean {

    public final boolean isRedoEmpty;
    public final boolean isUndoEmpty;

    public RedoRevokeUiBean(boolean isRedoEmpty, boolean isUndoEmpty) {
        this.isRedoEmpty = isRedoEmpty;
        this.isUndoEmpty = isUndoEmpty;
    }
}
