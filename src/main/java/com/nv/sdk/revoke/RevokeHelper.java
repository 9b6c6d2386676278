/*
 * Keeps one process-wide undo stack of RevokeInfo records and restores clip edits by rewriting the
 * clip list held by BackupData. Callers push a record with recordRevoke before an edit, and undo
 * pops the newest one. Depending on the record's type, undo either copies the saved clip state
 * back or merges a split pair back into one clip. obtainUniqueHash separately hands out integer
 * ids.
 */
package com.nv.sdk.revoke;

import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class RevokeHelper {

    private List<Integer> usedHashCodes = new ArrayList();
    private Stack<RevokeInfo> revokeStack = new Stack<>();
    private static RevokeHelper instance;

    public static RevokeHelper getInstance() {
        if (instance == null) {
            synchronized (RevokeHelper.class) {
                if (instance == null) {
                    instance = new RevokeHelper();
                }
            }
        }

        return instance;
    }

    private RevokeHelper() {

    }

    /**
     * Uses the object's own hash code unless that code was already issued, and then falls back to
     * a random value; either way the returned value is recorded.
     */
    public int obtainUniqueHash(Object obj) {
        int hashCode = obj.hashCode();
        if (usedHashCodes.contains(hashCode)) {
            hashCode = randomUniqueId();
        }
        usedHashCodes.add(hashCode);

        return hashCode;
    }

    private int randomUniqueId() {
        Random random = new Random();
        int i = random.nextInt(Integer.MAX_VALUE);
        if (usedHashCodes.contains(i)) {
            randomUniqueId();
        }

        return i;
    }

    public boolean isEmpty() {
        return revokeStack.isEmpty();
    }

    public void clear() {
        revokeStack.clear();
    }

    public void recordRevoke(RevokeInfo info) {
        revokeStack.push(info);
    }

    /**
     * The record is popped before restoring, so a record whose restore throws is dropped and undo
     * returns false; a record of unknown type is also dropped, but undo returns true.
     */
    public boolean undo() {
        try {
            if (revokeStack.isEmpty()) {
                return false;
            }
            //将保存在草稿中的数据回滚到之前的状态
            RevokeInfo revokeInfo = revokeStack.pop();
            switch (revokeInfo.type) {
                case RevokeInfo.RECALL_TYPE_CUT:
                    undoCut(revokeInfo);
                    break;

                case RevokeInfo.RECALL_TYPE_BREAK:
                    undoBreak(revokeInfo);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    private void undoCut(RevokeInfo revokeInfo) {
        ClipInfo clipInfo = (ClipInfo) revokeInfo.recallMsg;
        List<ClipInfo> clipInfoList = BackupData.instance().getClipInfoData();
        for (ClipInfo recordClipInfo : clipInfoList) {
            if (clipInfo.getRecallIndex() == recordClipInfo.getRecallIndex()) {
                recordClipInfo.cloneFrom(clipInfo);
                break;
            }
        }
    }

    /**
     * A split clip sits in the list as two adjacent pieces. The first piece with the saved recall
     * index is removed twice at the same index, because the second piece shifts into that slot,
     * and then a copy of the saved clip is inserted there. For [A, B1, B2, C] with B1 matching,
     * the list becomes [A, B, C].
     */
    private void undoBreak(RevokeInfo revokeInfo) {
        ClipInfo clipInfo = (ClipInfo) revokeInfo.recallMsg;
        List<ClipInfo> clipInfoList = BackupData.instance().getClipInfoData();
        int index = 0;
        for (ClipInfo recordClipInfo : clipInfoList) {
            if (clipInfo.getRecallIndex() == recordClipInfo.getRecallIndex()) {
                break;
            }
            index++;
        }

        clipInfoList.remove(index);
        clipInfoList.remove(index);
        clipInfoList.add(index, clipInfo.clone());
    }
}
