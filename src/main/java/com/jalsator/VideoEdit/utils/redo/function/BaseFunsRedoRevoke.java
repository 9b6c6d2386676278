/*
 * Handler carrying a RedoRevokeClipInfoBean. When StackManager.revoke calls pushState, it turns
 * the bean into a BaseKeyClipInfo entry on the undo stack.
 */
package com.jalsator.VideoEdit.utils.redo.function;

import com.jalsator.VideoEdit.utils.redo.bean.BaseKeyClipInfo;
import com.jalsator.VideoEdit.utils.redo.bean.KeyClipInfo;
import com.jalsator.VideoEdit.utils.redo.bean.RedoRevokeClipInfoBean;

public class BaseFunsRedoRevoke extends BaseRedoRevoke {
    RedoRevokeClipInfoBean clipBean;
    public BaseFunsRedoRevoke(int type, String label,RedoRevokeClipInfoBean clipBean) {
        super(type, label);
        this.clipBean=clipBean;
    }

    public RedoRevokeClipInfoBean getClipBean() {
        return clipBean;
    }

    public void setClipBean(RedoRevokeClipInfoBean clipBean) {
        this.clipBean = clipBean;
    }

    public BaseFunsRedoRevoke() {
        super();
    }

    /**写入撤销栈的信息可以自定义*/
    @Override
    public KeyClipInfo createInfo(int op) {
        // op becomes the entry's type and this handler's type becomes its order. With type 3 and
        // op 14, the entry has type 14 and order 3.
        return new BaseKeyClipInfo(op,label,type,clipBean);
    }
}
