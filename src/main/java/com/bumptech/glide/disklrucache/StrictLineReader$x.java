/*
 * Wraps a ParcelFileDescriptor as an ActionHandle. a() rewinds the descriptor's file offset to 0
 * and returns it, so a caller reads from the start; b() does nothing. c() tells whether the
 * platform provides the android.system.Os calls that a() makes.
 */
package com.bumptech.glide.disklrucache;

import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import arm.FileDescriptors;

import com.syrifen.liblibrary.ui.widget.action.ActionHandle;

import java.io.IOException;

public final class StrictLineReader$x implements ActionHandle {

    public final FileDescriptors.DescriptorHolder a;

    public StrictLineReader$x(ParcelFileDescriptor parcelFileDescriptor) {
        this.a = new FileDescriptors.DescriptorHolder(parcelFileDescriptor);
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String J(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x31cb7);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x580ec2c8);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe8e42fc6);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    public static boolean c() {
        // API level 21 is where android.system.Os, and with it Os.lseek, became available.
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    public ParcelFileDescriptor a() {
        try {
            FileDescriptors.DescriptorHolder descriptorHolder = this.a;
            if (descriptorHolder == null) {
                // throw null raises a NullPointerException, so a missing holder fails before any
                // seek.
                throw null;
            }
            try {
                // Offset 0 from SEEK_SET puts the next read at the file's first byte, whatever
                // earlier reads moved it to.
                Os.lseek(descriptorHolder.descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
            } catch (ErrnoException e) {
                // The ErrnoException becomes an IOException, which the outer catch then rethrows
                // without it being declared.
                throw new IOException(e);
            }
            return descriptorHolder.descriptor;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void b() {
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
