/*
 * A holder subclass that owns a sparse store, created with the argument 10, and shares one decoder
 * instance. When the holder is cleared, it empties that store in place by releasing every stored
 * value and resetting the store's bookkeeping.
 */
package com.bridanix.library.addfans.group;

import arm.PoolTypes;

import com.bridanix.library.function_core.base.AsUtils$SparseStore;
import com.bridanix.library.function_core.base.StringDecoderInterface;
import com.bridanix.library.function_core.model.WeChatContactModel$Holder;

public class RecycledPool extends WeChatContactModel$Holder {

    /**
     * One PoolItemFactory shared by every RecycledPool and exposed only through the decoder
     * interface.
     */
    public static final StringDecoderInterface FACTORY = new PoolItemFactory();
    public AsUtils$SparseStore pool;

    public RecycledPool() {
        super();
        pool = new AsUtils$SparseStore<>(10);
    }

    @Override
    public void onCleared() {
        if (pool.size() > 0) {
            PoolTypes.Entry entry = (PoolTypes.Entry) pool.valueAt(0);
            throw null;
        }
        // Empty the store in place
        AsUtils$SparseStore store = pool;
        int count = store.count;
        Object[] values = store.values;
        // Nulling each slot, not just resetting count, drops the references so the stored objects
        // can be collected.
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        store.count = 0;
        // Resets the dirty flag together with count, so the store ends as a freshly emptied one
        // with no pending state.
        store.dirty = false;
    }

    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x449B5));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x587E73c7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xB74D5C5B));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
            i++;
        }
        return builder.toString();
    }
}
