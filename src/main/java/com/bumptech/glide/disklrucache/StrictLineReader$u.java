/*
 * Parses the bytes in ByteBuffer b into the InspectableProperty$v record c. b() checks a six-byte
 * opening, reads header shorts, a packed flag byte and an optional table of 0xFF-alpha ints, then
 * loops over one-byte codes: 44 reads an R$ record and appends it to c.e, 33 handles labelled
 * blocks, 59 stops. The helpers c(), e(), d(), f() and a(int) all read from b and set c.b to 1
 * when the read fails. a() reports that flag and the loop checks it on each pass, so a failure
 * stops further parsing.
 */
package com.bumptech.glide.disklrucache;

import android.util.Log;

import androidx.activity.R$;
import androidx.annotation.InspectableProperty$v;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

public class StrictLineReader$u {

    /**
     * Encoded characters. $(start, end, key) takes the slice from start up to end, end excluded,
     * so $(15, 18, ...) yields three characters.
     */
    private static short[] $ = {-25584, -32365, -8773, -7366, -25550, -32357, -8775, -7401, -25563, -32342, -8772,
            -7424, -25564, -32353, -8785, -28390, -29511, -12143, -24567, -16977, -7783, -8399, -24572, -16981, -7779,
            -8409, -24459, -16956, -7683, -27772, -29153, -11742, -4904, -27728, -29179, -11740, -4980, -27651, -29165,
            -11722, -4972, -27727, -29104, -11740, -4963, -27735, -29132, -11722, -4980, -27716, -29096, -11650, -4904,
            -27713, -29163, -11727, -4969, -27729, -29163, -11657, -4984, -27716, -29182, -11740, -4963, -27755, -29163,
            -11722, -4964, -27720, -29182, -11649, -4911, -25658, -31163, -9619, -6932, -25628, -31155, -9617, -6975,
            -25613, -31108, -9622, -6954, -25614, -31159, -9607};

    /**
     * This must be set before b() is called; otherwise b() throws IllegalStateException.
     */
    public ByteBuffer b;
    /**
     * Holds the latest block read by d(). A length byte is at most 255, so 256 bytes always fit.
     */
    public final byte[] a = new byte[256];
    /**
     * Length of the last block d() read. Zero means an empty block.
     */
    public int d = 0;
    public InspectableProperty$v c;

    public InspectableProperty$v b() {
        if (this.b == null) {
            throw new IllegalStateException(A($(29, 73, 4871)).intern());
        } else if (a()) {
            return this.c;
        } else {
            StringBuilder sb = new StringBuilder();
            // Reads six bytes as chars. Only a decoded three-character prefix is checked; a
            // mismatch sets c.b, and parsing ends with the header fields unread.
            for (int i = 0; i < 6; i++) {
                sb.append((char) c());
            }
            if (!sb.toString().startsWith(A($(15, 18, 4487)).intern())) {
                this.c.b = 1;
            } else {
                this.c.f = e();
                this.c.g = e();
                int packed = c();
                this.c.h = (packed & 128) != 0;
                // The table size is 2 to the power of (low 3 bits + 1): packed 0x87 gives 2^8 =
                // 256 entries, and packed 0x80 gives 2.
                this.c.i = (int) Math.pow(2.0d, (double) ((packed & 7) + 1));
                this.c.j = c();
                this.c.k = c();
                // The table is read only when bit 7 of packed is set and no earlier read failed.
                if (this.c.h && !a()) {
                    InspectableProperty$v header = this.c;
                    header.a = a(header.i);
                    if (!a()) {
                        // j is a byte from 0 to 255, and the table always has 256 slots, so the
                        // index stays in range even when i is smaller.
                        header.l = header.a[header.j];
                    }
                }
            }
            if (!a()) {
                boolean done = false;
                // The loop runs until code 59 is seen, a read fails, or the count c.c passes
                // 2147483647.
                while (!done && !a() && this.c.c <= 2147483647L) {
                    int code = c();
                    if (code != 33) {
                        if (code != 44) {
                            if (code != 59) {
                                // Any code other than 33, 44 or 59 sets c.b, which ends the loop
                                // and leaves the records read so far.
                                this.c.b = 1;
                            } else {
                                done = true;
                            }
                        } else {
                            // An R$ already created by a 249 label is reused, so the values read
                            // there stay attached to this record.
                            if (this.c.d == null) {
                                this.c.d = new R$();
                            }
                            this.c.d.a = e();
                            this.c.d.b = e();
                            this.c.d.c = e();
                            this.c.d.d = e();
                            int packed = c();
                            boolean hasLocalTable = (packed & 128) != 0;
                            // Same size rule as the header, e.g. packed 0x02 gives 2^3 = 8
                            // entries. Bit 6 goes into d.e separately.
                            int tableSize = (int) Math.pow(2.0d, (double) ((packed & 7) + 1));
                            this.c.d.e = (packed & 64) != 0;
                            if (hasLocalTable) {
                                this.c.d.k = a(tableSize);
                            } else {
                                this.c.d.k = null;
                            }
                            // Records where the following data begins, before it is skipped, so it
                            // can be found again later.
                            this.c.d.j = this.b.position();
                            c();
                            // After one single byte, f() skips length-prefixed blocks up to a zero
                            // length.
                            f();
                            if (!a()) {
                                InspectableProperty$v header = this.c;
                                // The count and list grow only when every read for this record
                                // succeeded.
                                header.c++;
                                ((List) header.e).add(header.d);
                            }
                        }
                    } else {
                        int label = c();
                        if (label != 1) {
                            if (label == 249) {
                                this.c.d = new R$();
                                c();
                                int packed = c();
                                R$ frame = this.c.d;
                                // Bits 2–4 of packed, e.g. 0x0C gives 3; a result of 0 is stored
                                // as 1.
                                frame.g = (packed & 28) >> 2;
                                if (frame.g == 0) {
                                    frame.g = 1;
                                }
                                this.c.d.f = (packed & 1) != 0;
                                int delay = e();
                                // Values below 2, including negatives from the signed e(), become
                                // 10: a stored 5 gives i = 50, and a stored 0 gives 100.
                                if (delay < 2) {
                                    delay = 10;
                                }
                                frame.i = delay * 10;
                                frame.h = c();
                                c();
                                // The block was read field by field, so continue skips the f()
                                // call below.
                                continue;
                            } else if (label != 254 && label == 255) {
                                d();
                                StringBuilder identifier = new StringBuilder();
                                // Compares the first 11 bytes of the block with an 11-character
                                // decoded string. On a mismatch the rest of the blocks are skipped
                                // by f().
                                for (int i = 0; i < 11; i++) {
                                    identifier.append((char) this.a[i]);
                                }
                                if (identifier.toString().equals(A($(18, 29, 8349)).intern())) {
                                    do {
                                        d();
                                        byte[] block = this.a;
                                        // Only a block whose first byte is 1 updates m, e.g. bytes
                                        // 1 and 2 of 0x10 and 0x00 give m = 16.
                                        if (block[0] == 1) {
                                            // Little-endian 16-bit value from bytes 1 and 2.
                                            this.c.m = ((block[2] & 255) << 8) | (block[1] & 255);
                                        }
                                        // A zero-length block ends the sequence.
                                        if (this.d <= 0) {
                                            break;
                                        }
                                    } while (!a());
                                    continue;
                                }
                            }
                        }
                        f();
                    }
                }
                InspectableProperty$v header = this.c;
                // A negative record count also marks the parse as failed.
                if (header.c < 0) {
                    header.b = 1;
                }
            }
            return this.c;
        }
    }

    // Builds a string from a slice of the table, XOR-ed with the given key.
    private static String $(int start, int end, int key) {
        // end - start characters are produced, so end must not be below start.
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) ($[start + i] ^ key);
        }
        return new String(chars);
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String A(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Index 2 uses the third key, and every fourth index is complemented instead of
            // XOR-ed.
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x380da);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x582d9d77);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x52cdc150);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    public final boolean a() {
        // Reports failure from any earlier read, since every helper signals a failure by setting
        // c.b to 1.
        return this.c.b != 0;
    }

    public final int[] a(int size) {
        // Three bytes per entry: a size of 4 reads 12 bytes.
        byte[] bytes = new byte[(size * 3)];
        int[] colors = null;
        try {
            // ByteBuffer.get(byte[]) either fills the whole array or throws
            // BufferUnderflowException without moving the position.
            this.b.get(bytes);
            // Always 256 slots; entries past size stay 0.
            int[] table = new int[256];
            int offset = 0;
            for (int index = 0; index < size; index++) {
                int green = offset + 1;
                int blue = green + 1;
                // Bytes 0x12, 0x34, 0x56 give 0xFF123456.
                table[index] = ((bytes[offset] & 255) << 16) | 0xff000000 | ((bytes[green] & 255) << 8) | (bytes[blue] & 255);
                offset = blue + 1;
            }
            return table;
        } catch (BufferUnderflowException e) {
            // The isLoggable result is discarded. The failure flag is set and null is returned.
            Log.isLoggable(A($(0, 15, 7309)).intern(), 3);
            this.c.b = 1;
            return colors;
        }
    }

    public final int c() {
        try {
            // Masking with 255 gives 0–255, so byte 0xFF reads as 255, not −1.
            return this.b.get() & 255;
        } catch (Exception e) {
            // Returns 0 after a failure. Callers test a() instead of trusting the value.
            this.c.b = 1;
            return 0;
        }
    }

    public final void d() {
        // The length byte is kept in d, which the code-255 loop later tests.
        this.d = c();
        int i = 0;
        if (this.d > 0) {
            try {
                // get(byte[], int, int) reads exactly count bytes or throws, so this loop runs
                // once.
                while (i < this.d) {
                    int count = this.d - i;
                    this.b.get(this.a, i, count);
                    i += count;
                }
            } catch (Exception e) {
                Log.isLoggable(A($(73, 88, 7003)).intern(), 3);
                this.c.b = 1;
            }
        }
    }

    public final int e() {
        try {
            // This reads in the buffer's current byte order and is not masked, so values of 0x8000
            // and above come back negative.
            return this.b.getShort();
        } catch (BufferUnderflowException e) {
            this.c.b = 1;
            return 0;
        }
    }

    public final void f() {
        int size;
        do {
            // A failed read returns 0, which also ends the loop.
            size = c();
            ByteBuffer byteBuffer = this.b;
            ((Buffer) byteBuffer).position(Math.min(byteBuffer.position() + size, this.b.limit()));
        } while (size > 0);
    }
}
