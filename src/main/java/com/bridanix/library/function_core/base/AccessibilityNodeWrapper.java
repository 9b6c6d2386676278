package com.bridanix.library.function_core.base;

import android.graphics.Rect;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import arm.ActionHelper;

/**
 * Wraps one AccessibilityNodeInfo. equals and hashCode accept a null node, but toString and every
 * getter dereference it and throw NullPointerException when it is null.
 */
public class AccessibilityNodeWrapper {
    /**
     * Holds every text used by toString as contiguous, non-overlapping slices: 0 to 234 for field
     * labels in output order, 234 to 622 for action labels, 622 to 624 between actions, and 624 to
     * 625 at the end. Inserting or removing entries shifts every later start and end pair.
     */
    private static short[] encodedStrings = {-891, -901, 30220, -29078, -821, -971, 30218, -29066, -777, -971, 30270, -29084, -820, -962, 30208, -29071, -892, -901, -15698, -15792, 18471, -20415, -15648, -15842, 18465, -20387, -15652, -15842, 18454, -20403, -15641, -15851, 18464, -20416, -15697, -15792, -610, -672, 30469, -28801, -570, -725, 30484, -28807, -576, -754, 30484, -28813, -576, -646, 30549, -8771, -8893, 22325, -20655, -8729, -8944, 22309, -20621, -8729, -8946, 22323, -20729, -8794, -15469, -15507, 18700, -20106, -15408, -15559, 18754, -20173, -11210, -11064, 24254, -22823, -11165, -11108, 24248, -22824, -11143, -11092, 24248, -22843, -11154, -11110, 24244, -22842, -11143, -11135, 24242, -22824, -11209, -11064, -11952, -11858, 23501, -23623, -12018, -11783, 23538, -23628, -11951, -11858, -15939, -16061, 19253, -19627, -15901, -16128, 19261, -19620, -15900, -16113, 19251, -19705, -15962, -472, -298, 29856, -29504, -394, -363, 29864, -29491, -393, -308, 29923, -9561, -9639, 20522, -22456, -9473, -9716, 20543, -22458, -9474, -9707, 20521, -22499, -9540, -13067, -13301, 18040, -16870, -13139, -13218, 18029, -16880, -13142, -13295, 17982, -11159, -11113, 24305, -22900, -11202, -11054, 24289, -22883, -11209, -11053, 24248, -22839, -1777, -1551, 29575, -29725, -1699, -1614, 29583, -29714, -1706, -1603, 29569, -29771, -1772, -24, -234, 30063, -29433, -67, -175, 30016, -29436, -70, -171, 30056, -29431, -79, -166, 30054, -29358, -13, -14032, -13874, 17342, -17442, -13974, -13940, 17335, -17451, -13969, -13868, 17403, -12480, -12354, 17883, -16991, -12536, -12307, 17884, -16977, -12535, -12294, 17809, -16928, -14282, -14136, 17070, -17707, -14209, -14201, 17073, -17702, -14228, -14198, 17073, -17709, -14281, -14136, -14426, -14504, 19734, -11393, -11368, 22970, -24116, -11407, -11371, 22961, -24112, -11408, -11376, 22944, -24118, -11415, -11371, -12605, -12764, 17414, -17296, -12595, -12759, 17421, -17302, -12601, -12749, 17421, -17302, -12601, -12757, 17431, -17286, -12586, -12754, 17437, -17289, -9727, -9498, 20676, -22350, -9713, -9493, 20687, -22344, -9707, -9487, -15289, -15200, 20098, -18700, -15287, -15187, 20105, -18707, -15289, -15184, 20098, -18696, -8257, -8360, 21882, -21236, -8271, -8363, 21873, -21242, -8271, -8373, 21879, -13219, -13126, 18072, -16658, -13229, -13129, 18067, -16652, -13217, -13141, 18051, -16661, -13232, -13146, 18062, -16666, -13217, -13134, 18075, -16666, -13234, -13123, -14307, -14086, 17112, -17746, -14317, -14089, 17107, -17740, -14305, -14101, 17091, -17749, -14320, -14106, 17098, -17752, -14322, -14098, 17101, -17739, -14312, -12456, -12353, 17821, -16917, -12458, -12366, 17814, -16910, -12469, -12359, 17823, -16917, -12458, -12375, 17818, -16899, -12463, -12376, 17796, -16914, -12474, -12359, 17797, -16921, -12460, -12359, 17799, -16906, -8797, -8892, 22374, -20720, -8787, -8887, 22381, -20713, -8793, -8865, 22374, -20730, -8790, -8877, 22399, -20715, -8771, -8894, 22398, -20708, -8785, -8894, 22396, -20723, -14801, -14648, 19690, -19300, -14815, -14651, 19681, -19323, -14788, -14642, 19688, -19300, -14815, -14626, 19693, -19318, -14801, -14625, 19681, -19304, -14815, -14627, 19707, -19304, -14805, -14651, 19690, -19318, -14807, -14631, 19711, -19301, -14789, -14649, 19711, -19321, -14809, -14625, 19687, -12761, -12608, 17634, -17260, -12759, -12595, 17641, -17261, -12765, -12581, 17634, -17278, -12761, -12585, 17641, -17264, -12759, -12587, 17651, -17264, -12765, -12595, 17634, -17278, -12767, -12591, 17655, -17261, -12749, -12593, 17655, -17265, -12753, -12585, 17647, -15650, -15815, 18459, -20371, -15664, -15820, 18448, -20377, -15661, -15809, 18446, -20362, -15680, -15813, 18444, -20377, -15654, -15831, 18460, -20371, -15651, -15821, 18435, -20371, -15669, -15837, 18448, -20382, -15664, -15815, 18458, -20361, -12276, -12053, 23241, -23873, -12286, -12058, 23234, -23881, -12274, -12053, 23256, -23899, -12258, -12063, 23263, -23873, -12287, -12063, 23241, -23889, -12270, -12050, 23250, -23883, -12264, -12037, -12933, -12900, 18366, -16440, -12939, -12911, 18357, -16435, -12939, -12911, 18349, -16418, -12935, -12909, 18339, -16446, -12943, -1563, -1790, 29472, -29866, -1557, -1777, 29483, -29860, -1560, -1784, 29495, -29868, -15349, -15124, 20174, -18760, -15355, -15135, 20165, -18766, -15354, -15126, 20187, -18781, -15339, -15108, 20191, -18755, -15345, -15124, 20174, -18760, -15355, -15135, -9796, -9893, 21369, -21745, -9806, -9898, 21362, -21739, -9800, -9900, 21352, -21755, -9815, -11427, -11334, 22936, -24082, -11437, -11337, 22931, -24092, -11440, -11332, 22925, -24075, -11453, -11329, 22915, -24092, -11447, -11350, -8332, -8301, 21937, -21049, -8326, -8290, 21946, -21048, -8326, -8301, 21936, -21027, -12021, -11806, -16282};

    public final AccessibilityNodeInfo node;

    /**
     * Output order is fixed: bounds, identity fields, state flags, then one label per set action
     * bit.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        // One Rect is reused for both bounds. Each string concatenation turns it into text before
        // getBoundsInScreen overwrites it, so swapping this for a plain append of rect would print
        // the screen bounds twice.
        Rect rect = new Rect();
        this.node.getBoundsInParent(rect);
        // Each slice yields end minus start chars, so (0, 18) gives 18. The key must match the one
        // used to encode that exact range.
        builder.append(decodeString(decodeSlice(0, 18, 29178)).intern() + rect);
        this.node.getBoundsInScreen(rect);
        builder.append(decodeString(decodeSlice(18, 36, 20433)).intern() + rect);
        builder.append(decodeString(decodeSlice(36, 51, 28897)).intern());
        builder.append(getPackageName());
        builder.append(decodeString(decodeSlice(51, 64, 20674)).intern());
        builder.append(getClassName());
        builder.append(decodeString(decodeSlice(64, 72, 20204)).intern());
        builder.append(this.node.getText());
        builder.append(decodeString(decodeSlice(72, 94, 22857)).intern());
        builder.append(getContentDescription());
        builder.append(decodeString(decodeSlice(94, 104, 23599)).intern());
        builder.append(this.node.getViewIdResourceName());
        builder.append(decodeString(decodeSlice(104, 117, 19650)).intern());
        builder.append(this.node.isCheckable());
        builder.append(decodeString(decodeSlice(117, 128, 29527)).intern());
        builder.append(this.node.isChecked());
        builder.append(decodeString(decodeSlice(128, 141, 22488)).intern());
        builder.append(isFocusable());
        builder.append(decodeString(decodeSlice(141, 152, 16778)).intern());
        builder.append(isFocused());
        builder.append(decodeString(decodeSlice(152, 164, 22806)).intern());
        builder.append(isSelected());
        builder.append(decodeString(decodeSlice(164, 177, 29808)).intern());
        builder.append(isClickable());
        builder.append(decodeString(decodeSlice(177, 194, 29335)).intern());
        builder.append(isLongClickable());
        builder.append(decodeString(decodeSlice(194, 205, 17487)).intern());
        builder.append(isEnabled());
        builder.append(decodeString(decodeSlice(205, 217, 16959)).intern());
        builder.append(this.node.isPassword());
        builder.append(decodeString(decodeSlice(217, 231, 17737)).intern() + this.node.isScrollable());
        builder.append(decodeString(decodeSlice(231, 234, 19161)).intern());
        // Append a label for each set action bit, lowest bit first
        int actions = getActions();
        while (actions != 0) {
            // This isolates the lowest set bit. For actions = 20 (binary 10100),
            // numberOfTrailingZeros is 2 and flag is 4, leaving actions = 16. The next pass takes
            // flag 16 and leaves 0, which ends the loop.
            int flag = 1 << Integer.numberOfTrailingZeros(actions);
            actions &= ~flag;
            String label;
            // Bits 1 and 2 are handled before the switch. Every other bit goes through it.
            if (flag != 1) {
                if (flag != 2) {
                    switch (flag) {
                        case 4:
                            label = decodeString(decodeSlice(579, 592, 21689)).intern();
                            break;
                        case 8:
                            label = decodeString(decodeSlice(557, 579, 18702)).intern();
                            break;
                        case 16:
                            label = decodeString(decodeSlice(545, 557, 29920)).intern();
                            break;
                        case 32:
                            label = decodeString(decodeSlice(528, 545, 16510)).intern();
                            break;
                        case 64:
                            label = decodeString(decodeSlice(502, 528, 23817)).intern();
                            break;
                        case 128:
                            label = decodeString(decodeSlice(470, 502, 20443)).intern();
                            break;
                        case 256:
                            label = decodeString(decodeSlice(435, 470, 17186)).intern();
                            break;
                        case 512:
                            label = decodeString(decodeSlice(396, 435, 19242)).intern();
                            break;
                        case 1024:
                            label = decodeString(decodeSlice(372, 396, 20646)).intern();
                            break;
                        case 2048:
                            label = decodeString(decodeSlice(344, 372, 16989)).intern();
                            break;
                        case 4096:
                            label = decodeString(decodeSlice(323, 344, 17688)).intern();
                            break;
                        case 8192:
                            label = decodeString(decodeSlice(301, 323, 16728)).intern();
                            break;
                        case 16384:
                            label = decodeString(decodeSlice(290, 301, 21178)).intern();
                            break;
                        case 32768:
                            label = decodeString(decodeSlice(278, 290, 18754)).intern();
                            break;
                        case 65536:
                            label = decodeString(decodeSlice(268, 278, 22276)).intern();
                            break;
                        case 131072:
                            label = decodeString(decodeSlice(248, 268, 17350)).intern();
                            break;
                        // Any bit above 131072, or any bit not listed, shares this one label, so
                        // it cannot be told apart from the others in the output.
                        default:
                            label = decodeString(decodeSlice(234, 248, 24186)).intern();
                            break;
                    }
                } else {
                    label = decodeString(decodeSlice(592, 610, 24152)).intern();
                }
            } else {
                label = decodeString(decodeSlice(610, 622, 21105)).intern();
            }
            builder.append(label);
            // The separator goes only between labels, so there is none after the last one. A node
            // with no actions gets nothing between the header and the closing text.
            if (actions != 0) {
                builder.append(decodeString(decodeSlice(622, 624, 23651)).intern());
            }
        }
        // The closing slice is one char long and is appended even when no actions are set.
        return builder.append(decodeString(decodeSlice(624, 625, 19839)).intern()).toString();
    }

    // XORs a slice of encodedStrings with the given key
    private static String decodeSlice(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // The short is sign-extended before the XOR. Casting to char keeps only the low 16
            // bits.
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    public AccessibilityNodeWrapper(AccessibilityNodeInfo node) {
        this.node = node;
    }

    /**
     * This second pass depends on the position within the string. Positions 0, 1 and 2 modulo 4
     * are XORed with their own constant, and every fourth char is bitwise complemented.
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // The cast to char keeps only the low 16 bits of the XOR, so only the
                        // constant's low 16 bits take effect. For example, 0x38d44 acts as 0x8d44.
                        builder.append((char) (chars[index] ^ 0x38d44));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x58388da1));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xdabb0794));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[index]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    public int getActions() {
        return node.getActions();
    }

    /**
     * AccessibilityAction objects exist only from API 21. Below that the node is left untouched
     * and false is returned. holder.a must hold an AccessibilityAction or the cast throws
     * ClassCastException.
     */
    public boolean removeAction(ActionHelper.ActionHolder holder) {
        if (Build.VERSION.SDK_INT >= 21) {
            return node.removeAction((AccessibilityNodeInfo.AccessibilityAction) holder.a);
        }
        return false;
    }

    public CharSequence getClassName() {
        return node.getClassName();
    }

    public CharSequence getContentDescription() {
        return node.getContentDescription();
    }

    public CharSequence getPackageName() {
        return node.getPackageName();
    }

    public boolean isClickable() {
        return node.isClickable();
    }

    /**
     * Equality depends only on the wrapped node, so two wrappers around equal nodes are equal and
     * collapse to one entry in hash sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // This is an exact class match, so an instance of a subclass is never equal to a plain
        // wrapper, in either direction.
        Class type = o.getClass();
        if (AccessibilityNodeWrapper.class != type) {
            return false;
        }
        AccessibilityNodeWrapper other = (AccessibilityNodeWrapper) o;
        AccessibilityNodeInfo node = this.node;
        AccessibilityNodeInfo otherNode = other.node;
        if (node == null) {
            if (otherNode != null) {
                return false;
            }
        } else if (!node.equals(otherNode)) {
            return false;
        }
        return true;
    }

    public boolean isEnabled() {
        return node.isEnabled();
    }

    public boolean isFocusable() {
        return node.isFocusable();
    }

    public boolean isFocused() {
        return node.isFocused();
    }

    /**
     * Matches equals: a null node hashes to 0, and otherwise the node's own hash is used.
     */
    @Override
    public int hashCode() {
        AccessibilityNodeInfo node = this.node;
        return node == null ? 0 : node.hashCode();
    }

    public boolean isLongClickable() {
        return node.isLongClickable();
    }

    public boolean isSelected() {
        return node.isSelected();
    }
}
