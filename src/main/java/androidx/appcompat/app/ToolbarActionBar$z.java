/*
 * Exposes a ByteBuffer to Android media APIs as a MediaDataSource, serving random-access reads by
 * moving the buffer's position. getSize reports the limit, readAt copies from the requested
 * position, and close does nothing, so the buffer stays usable afterwards.
 */
package androidx.appcompat.app;

import android.media.MediaDataSource;

import arm.MediaReaders;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ToolbarActionBar$z extends MediaDataSource {
    public final ByteBuffer buffer;

    public ToolbarActionBar$z(MediaReaders.ByteBufferReader owner, ByteBuffer buffer) {
        this.buffer = buffer;
    }

    // Unused string decoder: xors each char with a key chosen by its position
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x2ff71));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56da0825));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x1582fc0b));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void close() {
    }

    @Override
    public long getSize() {
        return (long) buffer.limit();
    }

    @Override
    public int readAt(long position, byte[] bytes, int offset, int size) {
        // At or past the limit, -1 signals end of data: limit 100 and position 100 return -1.
        if (position >= (long) buffer.limit()) {
            return -1;
        }
        ((Buffer) buffer).position((int) position);
        // Limit 100, position 90, size 32 leaves 10 remaining, so 10 bytes are copied and 10
        // returned.
        int count = Math.min(size, buffer.remaining());
        buffer.get(bytes, offset, count);
        return count;
    }
}
