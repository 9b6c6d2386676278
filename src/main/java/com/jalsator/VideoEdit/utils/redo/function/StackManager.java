/*
 * Keeps one process-wide undo stack and redo stack of KeyClipInfo entries, plus handlers keyed by
 * type. registerRevoke stores a handler, and revoke later looks it up and has it push an entry.
 * undo moves the top undo entry onto the redo stack and redo moves it back, each returning the
 * moved entry for the caller to apply. removeType, clearRedo, revoke, removeUndoByType and
 * removeCaption can post a RedoRevokeUiBean over RxBus; undo, redo, clearAll and discardUndo do
 * not. No method is synchronized.
 */
package com.jalsator.VideoEdit.utils.redo.function;

import android.util.Log;
import android.util.SparseArray;

import com.jalsator.VideoEdit.utils.RxBus;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.jalsator.VideoEdit.utils.redo.bean.BaseKeyClipInfo;
import com.jalsator.VideoEdit.utils.redo.bean.KeyClipInfo;
import com.jalsator.VideoEdit.utils.redo.bean.RedoRevokeUiBean;
import com.nv.sdk.dataInfo.CaptionInfo;

import java.util.Iterator;
import java.util.Stack;

/**
 * redo-undo
 */
public class StackManager {

    /**
     * Sentinel meaning no matching entry in the removal scans, since valid stack indexes are 0 or
     * more.
     */
    public static final int NO_INDEX = -1;
    /**
     * Character data for the log tag, the two log prefixes and the exception message. Each is read
     * through decode with its own range and key.
     */
    private static short[] ENCODED = {165, 161, 186, 8294, 8246, 8233, 8246, 8213, 8242, 8231, 8229, 8237, 8294, 8315,
            8294, 4004, 4084, 4081, 4087, 4076, 4055, 4080, 4069, 4071, 4079, 4004, 4025, 4004, 8886, 8853, 8839, 8849,
            8870, 8849, 8848, 8859, 8870, 8849, 8834, 8859, 8863, 8849, 8916, 8861, 8839, 8916, 8858, 8833, 8856, 8856};
    /**
     * 使用单例模式
     */
    private volatile static StackManager INSTANCE = new StackManager();
    private Stack<KeyClipInfo> undoStack;
    private Stack<KeyClipInfo> redoStack;
    /**
     * One handler per type key. A later registerRevoke for the same key replaces the earlier one.
     */
    private SparseArray<BaseRedoRevoke> revokes;

    private StackManager() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        revokes = new SparseArray<>();
    }

    /**
     * 获取单例
     */
    public static StackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清除所有
     */
    public void clearAll() {
        // Also drops every registered handler, so revoke throws until registerRevoke is called
        // again. Unlike clearRedo, it posts no UI event.
        undoStack.clear();
        redoStack.clear();
        revokes.clear();
    }

    /**
     * 移除某个Type
     *
     * @param type type
     */
    public void removeType(int type, boolean redoUI) {
        // Removes every undo entry of this type through the iterator, which avoids
        // ConcurrentModificationException. The redo stack is left as it is.
        Iterator<KeyClipInfo> iterator = undoStack.iterator();
        while (iterator.hasNext()) {
            KeyClipInfo info = iterator.next();
            if (info.getType() == type) {
                iterator.remove();
            }
        }
        if (redoUI)
            RxBus.getInstance().post(new RedoRevokeUiBean(isRedoEmpty(), isUndoEmpty()));
    }

    /**
     * 移除某个撤销恢复Type
     *
     * @param type type
     */
    public void removeRevoke(int type) {
        revokes.remove(type);
    }

    /**
     * 清空重做栈
     */
    public void clearRedo() {
        redoStack.clear();
        RxBus.getInstance().post(new RedoRevokeUiBean(isRedoEmpty(), isUndoEmpty()));
    }

    /**
     * only Peek for redo-op
     *
     * @return UndoInfo
     */
    public KeyClipInfo peekRedo() {
        if (!redoStack.empty()) {
            return redoStack.get(redoStack.size() - 1);
        }
        return null;
    }

    /**
     * only Peek for undo-op
     *
     * @return undoInfo
     */
    public KeyClipInfo peekUndo() {
        if (!undoStack.empty()) {
            return undoStack.get(undoStack.size() - 1);
        }
        return null;
    }

    /**
     * 查找撤销栈中是否有自己的类型数据
     */
    public KeyClipInfo findByType(int type) {
        if (!undoStack.empty()) {
            // Scans from the top down so the newest match wins. For types [3, 5, 3] from bottom to
            // top, findByType(3) returns the entry at index 2.
            for (int i = undoStack.size() - 1; i >= 0; i--) {
                if (undoStack.get(i).getType() == type) {
                    return undoStack.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 获取某个类型注册的撤销恢复
     */
    public BaseRedoRevoke getRevoke(int type) {
        return revokes.get(type);
    }

    /**
     * redo栈是否为空
     *
     * @return bool
     */
    public boolean isRedoEmpty() {
        return redoStack.isEmpty();
    }

    /**
     * undo栈是否为空
     *
     * @return bool
     */
    public boolean isUndoEmpty() {
        return undoStack.isEmpty();
    }

    public void discardUndo() {
        // Throws EmptyStackException when undoStack is empty, and posts no UI event.
        undoStack.pop();
    }

    /**
     * redo 重做
     *
     * @return redo key
     */
    public KeyClipInfo redo() {
        if (redoStack.isEmpty()) {
            return null;
        }
        // Moving the entry onto undoStack lets a later undo pop it again. The caller applies the
        // change and refreshes the UI itself.
        KeyClipInfo redoInfo = redoStack.pop();
        undoStack.push(redoInfo);

        return redoInfo;
    }

    /**
     * undo 撤销
     *
     * @return undo key
     */
    public KeyClipInfo undo() {
        if (undoStack.isEmpty()) {
            return null;
        }
        KeyClipInfo undoInfo = undoStack.pop();
        int type = undoInfo.getType();
        redoStack.push(undoInfo);
        return undoInfo;
    }

    /**
     * print all datas
     */
    public void logStacks() {
        String tag = decode(0, 3, 214);
        // Redo entries log before undo entries, each from bottom to top because Stack iterates in
        // index order.
        for (KeyClipInfo key : redoStack) {
            Log.d(tag, getClass().getSimpleName() + decode(3, 15, 8262) + key.toString());
        }
        for (KeyClipInfo key : undoStack) {
            Log.d(tag, getClass().getSimpleName() + decode(15, 28, 3972) + key.toString());
        }
    }

    /**
     * Push undoInfo to undoStack
     *
     * @param baseRedoRevoke new Key
     */
    protected void pushUndo(KeyClipInfo baseRedoRevoke) {
        undoStack.push(baseRedoRevoke);
    }

    /**
     * 真正的存储某一个个体的undo-redo
     *
     * @param type 类型
     * @throws Exception e
     */
    public void revoke(int type) throws Exception {
        // The type doubles as the op handed to pushState, which BaseFunsRedoRevoke stores as the
        // entry's type.
        BaseRedoRevoke baseRedoRevoke = revokes.get(type);
        // An unregistered type throws a checked Exception whose message comes from decode, and
        // nothing is pushed.
        if (baseRedoRevoke == null) {
            throw new Exception(decode(28, 50, 8948));
        }
        //记录撤销操作
        baseRedoRevoke.pushState(type);
        // Posted after the push, so isUndoEmpty already counts the new entry.
        RxBus.getInstance().post(new RedoRevokeUiBean(isRedoEmpty(), isUndoEmpty()));
    }

    /**
     * 根据类型移除对应的数据
     *
     * @param type type
     */
    public void removeUndoByType(int type) {
        int index = NO_INDEX;
        if (!undoStack.empty()) {
            // Only the newest entry of this type is removed, unlike removeType, which removes all.
            // The UI event fires only when one was found.
            for (int i = undoStack.size() - 1; i >= 0; i--) {
                if (undoStack.get(i).getType() == type) {
                    index = i;
                    break;
                }
            }
        }
        if (NO_INDEX != index) {
            undoStack.remove(index);
            RxBus.getInstance().post(new RedoRevokeUiBean(isRedoEmpty(), isUndoEmpty()));
        }
    }

    public void removeCaption(CaptionInfo info) {
        int index = NO_INDEX;
        if (!undoStack.empty()) {
            for (int i = undoStack.size() - 1; i >= 0; i--) {
                int type = undoStack.get(i).getType();
                // Each SUBTITLE entry is cast to BaseKeyClipInfo and its bean read. Such an entry
                // of another KeyClipInfo subclass throws ClassCastException, and a null bean
                // throws NullPointerException. The CaptionInfo is matched by identity.
                if (type == FunctionKey.SUBTITLE && ((BaseKeyClipInfo) undoStack.get(i)).getClipBean().getCaptionInfo() == info) {
                    index = i;
                    break;
                }
            }
        }
        if (NO_INDEX != index) {
            undoStack.remove(index);
            RxBus.getInstance().post(new RedoRevokeUiBean(isRedoEmpty(), isUndoEmpty()));
        }
    }

    /**
     * 保存针对某类的redo-undo
     *
     * @param type        类型
     * @param redoRevoker 撤销恢复
     */
    public void registerRevoke(int type, BaseRedoRevoke redoRevoker) {
        revokes.put(type, redoRevoker);
    }

    /**
     * 解码ENCODED中[start, end)区间的字符
     */
    private static String decode(int start, int end, int key) {
        // Requires start <= end <= ENCODED.length. Each output char is the entry XORed with key,
        // truncated to 16 bits.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
