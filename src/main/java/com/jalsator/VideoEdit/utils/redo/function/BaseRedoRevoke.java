/*
 * Base handler that StackManager registers per type. pushState asks createInfo for an entry and
 * pushes it onto the shared undo stack.
 */
package com.jalsator.VideoEdit.utils.redo.function;

import com.jalsator.VideoEdit.utils.redo.bean.KeyClipInfo;

public class BaseRedoRevoke {
    int type;//使用何种标签保存state
    String label;//便于说明
    public BaseRedoRevoke() {
    }
    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
    protected void pushState(int op){
        StackManager.getInstance().pushUndo(createInfo(op));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseRedoRevoke(int type, String label) {
        this.type = type;
        this.label = label;
    }

    /**写入撤销栈的信息可以自定义*/
    public KeyClipInfo createInfo(int op){
        // The base version returns null, which pushState would push as is. BaseFunsRedoRevoke
        // overrides it.
        return null;
    }

}
