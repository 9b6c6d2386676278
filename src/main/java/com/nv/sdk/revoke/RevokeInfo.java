/*
 * Describes one undoable clip edit, cut or break, together with the saved clip that restores it;
 * there is one factory method for each type.
 */
package com.nv.sdk.revoke;

import com.nv.sdk.dataInfo.ClipInfo;

import java.io.Serializable;

public class RevokeInfo implements Serializable {
    //操作类型
    public static final int RECALL_TYPE_CUT = 1;
    public static final int RECALL_TYPE_BREAK = 2;

    //操作原数据
    public Object recallMsg;
    //撤回操作类型
    public int type;
    //删除项当前位置
    public int deletePosition;

    /**
     * Neither factory sets deletePosition, so it stays 0 unless it is assigned directly; the clip
     * is stored by reference.
     */
    public static RevokeInfo getCutInfo(ClipInfo clipInfo) {
        RevokeInfo recallInfo = new RevokeInfo();
        recallInfo.type = RECALL_TYPE_CUT;
        recallInfo.recallMsg = clipInfo;
        return recallInfo;
    }

    public static RevokeInfo getBreakInfo(ClipInfo clipInfo) {
        RevokeInfo recallInfo = new RevokeInfo();
        recallInfo.type = RECALL_TYPE_BREAK;
        recallInfo.recallMsg = clipInfo;
        return recallInfo;
    }
}
