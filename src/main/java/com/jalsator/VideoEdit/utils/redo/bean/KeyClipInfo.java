/*
 * Base record pushed onto StackManager's undo and redo stacks, carrying the type the manager
 * filters and removes by, a label and an order. For logging, toString builds its text from ENCODED
 * through decode.
 */
package com.jalsator.VideoEdit.utils.redo.bean;

import android.content.Context;

public class KeyClipInfo {
    /**
     * Character data read only by decode. Each range that toString uses is paired with its own
     * key, so changing an entry or a range bound changes the text toString produces.
     */
    private static short[] ENCODED = {16898, 16940, 16944, 16906, 16933, 16928, 16953, 16896, 16935, 16943, 16934, 16946,
            20042, 20042, 20038, 20042, 19980, 19999, 19972, 19977, 19998, 19971, 19973, 19972, 20001, 19983, 19987,
            20055, 22799, 22787, 22861, 22850, 22862, 22854, 22814, 22788, 22206, 22177, 22205, 22183, 22202, 22183,
            22177, 22176, 22259};

    int type;

    /**
     * 把某个Key对应的标签字符串存储起来，这样取出时我们可以使用这个标签字符串进行相应的展示。
     */
    String label;

    int order;
    public KeyClipInfo(int type, String label, int order){
        this.type=type;
        this.order = order;
        this.label=label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return decode(0, 12, 16969) + getClass().getSimpleName() + decode(12, 28, 20074) + type
                + decode(28, 36, 22819) + label + "'"
                + decode(36, 45, 22222) + order + "}";
    }

    /**
     * 解码ENCODED中[start, end)区间的字符
     */
    private static String decode(int start, int end, int key) {
        // Output length is end minus start, so end must be at least start and at most
        // ENCODED.length. Otherwise array creation or indexing throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public String describe(Context context) {
        return "";
    }
}
