package com.bridanix.library.function_core.base;

/**
 * Entries are looked up by an int key plus the expected type.
 */
public interface ContextHelper {
    <T> T get(int i, Class<T> cls);

    void clear();

    void remove(int i);

    <T> void put(T obj);

    <T> T find(int i, Class<T> cls);

    /**
     * Uses the same per-position scheme as the other classes. Only the low 16 bits of each
     * constant take effect, so 0x3ec51 acts as 0xec51.
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        builder.append((char) (chars[index] ^ 0x3ec51));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x5856eb22));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0x43517926));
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
}
