/*
 * Captures a config's list of operations and its scalar settings in an immutable Parcelable, so
 * the state can be written to a Parcel and rebuilt later. The config constructor flattens each
 * operation into six ints in a. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor must read them back in exactly that order. Parcel values carry no names, so a
 * mismatch shifts every later read.
 */
package androidx.appcompat.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import arm.StackState;
import arm.Transaction;

import com.bytedance.pangle.f.k$J;
import com.bridanix.library.addfans.batch.BatchAddFansManager$Config;

import java.util.ArrayList;

public final class ToolbarActionBar$g implements Parcelable {
    // Encoded string data, sliced and decoded by $(int, int, int)
    private static short[] $ = {-12189, -24562, 4727, -7517, -12222, -24561, 4643, -7455, -12212, -24574, 4712, -7517,
            -12194, -24555, 4706, -7456, -12218};

    /**
     * Flat op data with six ints per item, in the order command, target id (or -1), enter, exit,
     * pop-enter and pop-exit animation. Item n starts at index 6*n.
     */
    public final int[] a;
    public final int b;
    public final int c;
    public final String d;
    public final int e;
    public final int f;
    public final CharSequence g;
    public final int h;
    public final CharSequence i;
    public final ArrayList<String> j;
    public final ArrayList<String> k;
    public final boolean l;
    public static final Parcelable.Creator<StackState> CREATOR = new ToolbarActionBar$g$1();

    /**
     * Reads fields in the same sequence writeToParcel writes them. The trailing int becomes l, and
     * any non-zero value counts as true.
     */
    public ToolbarActionBar$g(Parcel in) {
        this.a = in.createIntArray();
        this.b = in.readInt();
        this.c = in.readInt();
        this.d = in.readString();
        this.e = in.readInt();
        this.f = in.readInt();
        this.g = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.h = in.readInt();
        this.i = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.j = in.createStringArrayList();
        this.k = in.createStringArrayList();
        this.l = in.readInt() != 0;
    }

    public ToolbarActionBar$g(BatchAddFansManager$Config config) {
        int itemCount = config.items.size();
        // The array is sized before the check below, so a config with 3 items gets 18 ints even if
        // the constructor then throws.
        this.a = new int[itemCount * 6];
        // A config not yet added to the stack is rejected with an IllegalStateException that
        // carries a decoded message.
        if (!config.addedToStack) {
            throw new IllegalStateException(nV($(0, 17, 7548)).intern());
        }
        // Each item is packed into six consecutive ints
        int currentDataPosition = 0;
        for (int currentItemPosition = 0; currentItemPosition < itemCount; currentItemPosition++) {
            Transaction.Op item = (Transaction.Op) config.items.get(currentItemPosition);
            this.a[currentDataPosition++] = item.command;
            k$J target = item.target;
            // A missing target is stored as -1 so its slot still holds an int.
            this.a[currentDataPosition++] = target != null ? target.e : -1;
            this.a[currentDataPosition++] = item.enterAnim;
            this.a[currentDataPosition++] = item.exitAnim;
            this.a[currentDataPosition++] = item.popEnterAnim;
            this.a[currentDataPosition++] = item.popExitAnim;
        }
        this.b = config.mode;
        this.c = config.style;
        this.d = config.name;
        this.e = config.index;
        this.f = config.titleRes;
        this.g = config.title;
        this.h = config.shortTitleRes;
        this.i = config.shortTitle;
        // j and k are the config's own list objects as assigned here, so later changes to those
        // lists show through this object.
        this.j = config.sourceNames;
        this.k = config.targetNames;
        this.l = config.reordering;
    }

    // Takes the slice [start, end) of the encoded data and XORs it with the key
    private static String $(int start, int end, int key) {
        // The result has end - start chars. An end beyond 17 throws
        // ArrayIndexOutOfBoundsException, and the only call uses 0 to 17, the whole array.
        char[] chars = new char[end - start];
        for (int j = 0; j < end - start; j++) {
            chars[j] = (char) ($[start + j] ^ key);
        }
        return new String(chars);
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String nV(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    // Each XOR yields an int, and the char cast keeps only its low 16 bits. The
                    // default case covers position 3 of each group and flips every bit.
                    builder.append((char) (chars[i] ^ 0x3cd51));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5849bd1d));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x11750f7f));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.a);
        dest.writeInt(this.b);
        dest.writeInt(this.c);
        dest.writeString(this.d);
        dest.writeInt(this.e);
        dest.writeInt(this.f);
        TextUtils.writeToParcel(this.g, dest, 0);
        dest.writeInt(this.h);
        TextUtils.writeToParcel(this.i, dest, 0);
        dest.writeStringList(this.j);
        dest.writeStringList(this.k);
        // The boolean is written as 1 or 0 because the Parcel constructor tests this int against
        // 0.
        dest.writeInt(this.l ? 1 : 0);
    }
}
