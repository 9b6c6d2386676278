/*
 * An immutable record of a tag's name, numeric id, type code and element count.
 */
package com.bridanix.library.addfans.group;

public class TagInfo {
    public final String tagName;
    public final int tagId;
    public final int type;
    public final int count;

    public TagInfo(String tagName, int tagId, int type) {
        this.tagName = tagName;
        this.tagId = tagId;
        this.type = type;
        // The three-argument form fixes count at -1, a value that no non-negative count passed to
        // the four-argument form can equal.
        this.count = -1;
    }

    public TagInfo(String tagName, int tagId, int type, int count) {
        this.tagName = tagName;
        this.tagId = tagId;
        this.type = type;
        this.count = count;
    }

    /**
     * Four-position cycle over the input: an index % 4 of 0, 1 or 2 XORs the char with that slot's
     * constant, slot 3 inverts it, and the char cast keeps the low 16 bits.
     */
    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x5869F));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5A1795E1));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xD25CA249));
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
