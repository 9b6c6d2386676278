/*
 * Undo-stack entry that pairs the type, label and order of KeyClipInfo with a
 * RedoRevokeClipInfoBean snapshot, which StackManager.removeCaption reads through getClipBean.
 */
package com.jalsator.VideoEdit.utils.redo.bean;

public class BaseKeyClipInfo extends KeyClipInfo {
    RedoRevokeClipInfoBean clipBean;

    public BaseKeyClipInfo(int type, String label, int order,RedoRevokeClipInfoBean clipBean){
        super(type, label, order);
        this.clipBean=clipBean;
    }

    public RedoRevokeClipInfoBean getClipBean() {
        return clipBean;
    }

    public void setClipBean(RedoRevokeClipInfoBean clipBean) {
        this.clipBean = clipBean;
    }
}
