package com.bridanix.library.addfans.group;

import arm.TagData;

import com.jalridex.base.AdHelper$Strings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TiffValue {
    public final int type;
    public final int count;
    public final byte[] data;

    /**
     * Source for every message built in this class; each call names a half-open [start, end) range
     * plus a key, and the ranges used run contiguously from 0 to 223.
     */
    private static short[] encodedTable = new short[]{-23377, -134, -12218, -2625, -23394, -206, -12222, -2625, -23394, -206, -12210, -2654,
            -23415, -137, -12285, -2631, -23405, -141, -12211, -2579, -23404, -132, -12218, -2579, -23400, -131, -12210,
            -2627, -23404, -132, -12218, -2653, -23409, -16443, -7168, -13525, -4388, -16414, -7167, -13447, -4412,
            -16474, -7159, -13513, -4386, -16414, -7089, -13505, -4464, -16414, -7168, -13525, -4398, -16406, -7158,
            -13442, -4410, -16409, -7165, -13525, -4395, -29769, -12219, -147, -9597, -29735, -12173, -192, -9567,
            -29730, -12188, -255, -9555, -29796, -12240, -190, -9568, -29801, -12186, -188, -9539, -29811, -12171, -187,
            -9489, -29811, -12161, -255, -9554, -29735, -12172, -178, -9542, -29797, -12164, -188, -9489, -29809,
            -12175, -179, -9542, -29796, -22814, -713, -11765, -2062, -22829, -641, -11761, -2062, -22829, -641, -11773,
            -2065, -22844, -710, -11698, -2060, -22818, -706, -11776, -2144, -22823, -719, -11765, -2144, -22827, -720,
            -11773, -2064, -22823, -719, -11765, -2066, -22846, -17284, -6215, -14190, -4763, -17317, -6216, -14144,
            -4739, -17377, -6224, -14194, -4761, -17317, -6154, -14202, -4823, -17322, -6216, -14189, -4756, -17320,
            -6221, -14187, -4823, -17335, -6217, -14197, -4740, -17318, -24037, -1559, -10559, -3281, -23947, -1569,
            -10516, -3315, -23950, -1592, -10579, -3327, -24016, -1636, -10514, -3316, -24005, -1590, -10520, -3311,
            -24031, -1575, -10519, -3261, -24031, -1581, -10579, -3326, -23947, -1579, -10525, -3305, -24016, -1573,
            -10520, -3311, -23947, -1590, -10516, -3313, -24032, -1575, -23632, -4769, -1815, -23796, -29575, -22126,
            -1871, -23731, -29635, -22113, -1888, -23742, -29574, -22137, -1875, -23786, -6272};

    // XORs a slice of encodedTable with the given key.
    private static String decode(int start, int end, int key) {
        // The output length is end - start, and end below start throws NegativeArraySizeException.
        // Each table short is XORed with the key and then narrowed to a char.
        char ac[] = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ac[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(ac);
    }

    /**
     * Keeps the given array itself, so later writes to it change what readValue sees.
     */
    public TiffValue(int type, int count, byte[] data) {
        this.type = type;
        this.count = count;
        this.data = data;
    }

    public static TagData.Value fromString(String value) {
        // Appends a NUL terminator before encoding, so count is the encoded byte length including
        // it; with a single-byte charset, "ab" gives 3 bytes.
        byte[] data = (value + (char) 0).getBytes(GroupAddFansManager$Formats.CHARSET);
        return new TagData.Value(2, data.length, data);
    }

    public static TagData.Value fromLong(long value, ByteOrder byteOrder) {
        long[] longValues = new long[]{value};
        // Sized from the format table entry for code 4; putInt needs at least 4 bytes there or it
        // throws BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[GroupAddFansManager$Formats.BYTES_PER_FORMAT[4] * 1]);
        buffer.order(byteOrder);
        for (long longValue : longValues) {
            // The cast keeps the low 32 bits, so 4294967295L is written as FF FF FF FF, and an
            // unsigned 32-bit read returns 4294967295 again; larger values wrap.
            buffer.putInt((int) longValue);
        }
        return new TagData.Value(4, 1, buffer.array());
    }

    public static TagData.Value fromRational(TagData.Ratio value, ByteOrder byteOrder) {
        TagData.Ratio[] rationalValues = new TagData.Ratio[]{value};
        // Each rational takes two putInt calls, so the code 5 table entry must give at least 8
        // bytes per element.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[GroupAddFansManager$Formats.BYTES_PER_FORMAT[5] * rationalValues.length]);
        buffer.order(byteOrder);
        for (TagData.Ratio v : rationalValues) {
            // Writes the numerator, then the denominator, each narrowed to 32 bits as in fromLong;
            // readValue's code 5 branch reads them back in the same order.
            buffer.putInt((int) v.numerator);
            buffer.putInt((int) v.denominator);
        }
        return new TagData.Value(5, rationalValues.length, buffer.array());
    }

    public static TagData.Value fromInt(int value, ByteOrder byteOrder) {
        int[] values = new int[]{value};
        ByteBuffer buffer = ByteBuffer.wrap(new byte[GroupAddFansManager$Formats.BYTES_PER_FORMAT[3] * values.length]);
        buffer.order(byteOrder);
        for (int v : values) {
            // Keeps only the low 16 bits, so 70000 becomes 4464 (70000 - 65536), and readValue's
            // unsigned code 3 read returns 4464.
            buffer.putShort((short) v);
        }
        return new TagData.Value(3, values.length, buffer.array());
    }


    public Object readValue(ByteOrder byteOrder) {
        TagData.Reader inputStream = null;
        try {
            inputStream = new TagData.Reader(data);
            // Must be set before any read, because every multi-byte branch below decodes in this
            // order.
            inputStream.byteOrder = byteOrder;

            switch (type) {
                case 1:
                case 6: {
                    // A lone byte of 0 or 1 becomes the digit string "0" or "1". Any other
                    // content, including a lone 2, is decoded as text with CHARSET.
                    if (data.length == 1 && data[0] >= 0 && data[0] <= 1) {
                        return new String(new char[]{(char) (data[0] + '0')});
                    } else {
                        return new String(data, GroupAddFansManager$Formats.CHARSET);
                    }
                }
                case 2:
                case 7: {
                    int index = 0;
                    // Skip a leading prefix when the data starts with it
                    if (count >= GroupAddFansManager$Formats.ASCII_PREFIX.length) {
                        boolean same = true;
                        for (int i = 0; i < GroupAddFansManager$Formats.ASCII_PREFIX.length; i++) {
                            if (data[i] != GroupAddFansManager$Formats.ASCII_PREFIX[i]) {
                                same = false;
                                break;
                            }
                        }
                        if (same) {
                            index = GroupAddFansManager$Formats.ASCII_PREFIX.length;
                        }
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    // Stops at count or at the first NUL, whichever comes first; data must hold at
                    // least count bytes, or the indexing throws.
                    while (index < count && data[index] != '\0') {
                        int ch = data[index];
                        // Bytes are signed, so 0x80 to 0xFF read as negative and, like control
                        // bytes below 32, become '?'. For example, {'A', 0x07, 0xC3} gives "A??".
                        if (ch >= 32) {
                            stringBuilder.append((char) ch);
                        } else {
                            stringBuilder.append('?');
                        }
                        index++;
                    }
                    return stringBuilder.toString();
                }
                case 3: {
                    int[] values = new int[count];
                    for (int i = 0; i < count; ++i) {
                        // Unsigned 16-bit reads widen into int, so FF FF gives 65535, while code 8
                        // below gives -1 for the same bytes.
                        values[i] = inputStream.readUnsignedShort();
                    }
                    return values;
                }
                case 8: {
                    int[] values = new int[count];
                    for (int i = 0; i < count; ++i) {
                        values[i] = inputStream.readShort();
                    }
                    return values;
                }
                case 4: {
                    long[] values = new long[count];
                    for (int i = 0; i < count; ++i) {
                        // Unsigned 32-bit values need a long to hold them; code 9 reads the signed
                        // form into int.
                        values[i] = inputStream.readUnsignedInt();
                    }
                    return values;
                }
                case 9: {
                    int[] values = new int[count];
                    for (int i = 0; i < count; ++i) {
                        values[i] = inputStream.readInt();
                    }
                    return values;
                }
                case 5: {
                    TagData.Ratio[] values = new TagData.Ratio[count];
                    for (int i = 0; i < count; ++i) {
                        // Each element takes 8 bytes: the unsigned numerator, then the unsigned
                        // denominator. Code 10 reads the same layout as signed values.
                        long numerator = inputStream.readUnsignedInt();
                        long denominator = inputStream.readUnsignedInt();
                        values[i] = new TagData.Ratio(numerator, denominator);
                    }
                    return values;
                }
                case 10: {
                    TagData.Ratio[] values = new TagData.Ratio[count];
                    for (int i = 0; i < count; ++i) {
                        long numerator = inputStream.readInt();
                        long denominator = inputStream.readInt();
                        values[i] = new TagData.Ratio(numerator, denominator);
                    }
                    return values;
                }
                case 11: {
                    double[] values = new double[count];
                    for (int i = 0; i < count; ++i) {
                        // Floats are widened to double, so codes 11 and 12 share one result type.
                        values[i] = inputStream.readFloat();
                    }
                    return values;
                }
                case 12: {
                    double[] values = new double[count];
                    for (int i = 0; i < count; ++i) {
                        values[i] = inputStream.readDouble();
                    }
                    return values;
                }
                default: {
                    return null;
                }
            }
        } catch (IOException e) {
            // Any IOException from the reader is reported as null rather than thrown.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    // Runs on every exit, including the returns inside the switch; a failure to
                    // close is ignored, so it cannot replace the result.
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public double toDouble(ByteOrder byteOrder) {
        // Accepts a String or any one-element numeric array; a null result, an empty array or a
        // multi-element array throws NumberFormatException.
        Object value = readValue(byteOrder);
        if (value == null) {
            throw new NumberFormatException(decodeXor(decode(61, 102, 9520)).intern());
        }
        if (value instanceof String) {
            // Text from codes 1, 2, 6 and 7 must parse as a double; a lone byte 1 gives "1", which
            // gives 1.0.
            return Double.parseDouble(((String) value));
        } else if (value instanceof long[]) {
            long[] array = ((long[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(0, 33, 2610)).intern());
            return array[0];
        } else if (value instanceof int[]) {
            int[] array = ((int[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(0, 33, 2610)).intern());
            return array[0];
        } else if (value instanceof double[]) {
            double[] array = ((double[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(0, 33, 2610)).intern());
            return array[0];
        } else if (value instanceof TagData.Ratio[]) {
            TagData.Ratio[] array = ((TagData.Ratio[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(0, 33, 2610)).intern());
            // Divides in double, so a Ratio of 72/1 gives 72.0 and 1/3 gives about 0.3333.
            return array[0].numerator / ((double) array[0].denominator);
        } else {
            throw new NumberFormatException(decodeXor(decode(33, 61, 4431)).intern());
        }
    }

    public int toInt(ByteOrder byteOrder) {
        Object value = readValue(byteOrder);
        if (value == null) {
            throw new NumberFormatException(decodeXor(decode(164, 206, 3228)).intern());
        }
        if (value instanceof String) {
            return Integer.parseInt(((String) value));
        } else if (value instanceof long[]) {
            long[] array = ((long[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(102, 135, 2175)).intern());
            // The long is truncated to 32 bits, so an unsigned 4294967295 comes back as -1.
            return (int) array[0];
        } else if (value instanceof int[]) {
            int[] array = ((int[]) value);
            if (array.length != 1) throw new NumberFormatException(decodeXor(decode(102, 135, 2175)).intern());
            return array[0];
        } else {
            throw new NumberFormatException(decodeXor(decode(135, 164, 4854)).intern());
        }
    }

    public String toStringValue(ByteOrder byteOrder) {
        // A null or String result passes straight through; array results are joined in element
        // order.
        Object value = readValue(byteOrder);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }

        final StringBuilder sb = new StringBuilder();
        if (value instanceof long[]) {
            long[] array = (long[]) value;
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i + 1 != array.length) {
                    // The separator goes only between elements, never after the last one, so a
                    // one-element array has none and an empty array gives "".
                    sb.append(decodeXor(decode(206, 207, 3413)).intern());
                }
            }
            return sb.toString();
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i + 1 != array.length) {
                    sb.append(decodeXor(decode(206, 207, 3413)).intern());
                }
            }
            return sb.toString();
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i + 1 != array.length) {
                    sb.append(decodeXor(decode(206, 207, 3413)).intern());
                }
            }
            return sb.toString();
        } else if (value instanceof TagData.Ratio[]) {
            TagData.Ratio[] array = (TagData.Ratio[]) value;
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i].numerator);
                // Rationals print as numerator/denominator, for example 72/1, with no reduction.
                sb.append('/');
                sb.append(array[i].denominator);
                if (i + 1 != array.length) {
                    sb.append(decodeXor(decode(206, 207, 3413)).intern());
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Indexes FORMAT_NAMES by type, so type must be a valid index into that table. The text
        // joins the format name and the data length between decoded fragments.
        return AdHelper$Strings.newBuilder(decodeXor(decode(207, 208, 17342)).intern()).append(GroupAddFansManager$Formats.FORMAT_NAMES[type]).append(decodeXor(decode(208, 222, 22028)).intern()).append(data.length).append(decodeXor(decode(222, 223, 18784)).intern()).toString();
    }

    /**
     * Four-position cycle: an index % 4 of 0, 1 or 2 XORs the char with that slot's constant, slot
     * 3 inverts it, and each result is narrowed to 16 bits.
     */
    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4AEC9));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59C4F520));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x6C16DA11));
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
