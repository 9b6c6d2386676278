/*
 * Carries one contact record for the floating-window functions: identity and profile fields, an
 * add-progress mode, timestamps and the function that owns the record. It moves between components
 * either through Java serialization or as a Parcelable. For the Parcelable path, the writer, the
 * reader and the Parcel constructor must walk the same fourteen fields in the same order. Equality
 * and hashing use only name and mobile, so two records with different ids or modes still collapse
 * into one in hash collections. reset clears a record for reuse without touching _id, and toString
 * joins labels decoded from the encryptedChars table with a subset of the fields.
 */
package com.bridanix.library.floatwindow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class WeChatContactModel implements Serializable, Parcelable {
    /**
     * Source for decrypt in toString; each call reads a half-open slice, and the slice from 7 to 9
     * is placed between consecutive fields.
     */
    private static short[] encryptedChars = new short[]{20702, 20906, 20903, 20898, 20906, 20920, 20982, 24131, 24143, 17596, 17595, 17585,
            17593, 17596, 17587, 17599, 17591, 17647, 29475, 29489, 29495, 29500, 29493, 29472, 29556, 29501, 29488,
            29545, 19474, 19472, 19485, 19478, 19475, 19482, 19522, 17105, 17107, 17102, 17111, 17096, 17103, 17090,
            17092, 17052, 18030, 18028, 18023, 18029, 18028, 18043, 17972, 17423, 17421, 17414, 17415, 17503, 19320,
            19309, 19307, 19327, 19249, 22932, 22919, 22940, 22929, 22991, 22253};

    /**
     * Values for mode; new objects start at MODE_NOT_ADD, and reset stores 0, which is the same
     * value.
     */
    public static final int MODE_NOT_ADD = 0;
    public static final int MODE_ADDED = 1;
    public static final int MODE_PASSED = 2;
    public static final int MODE_CANTADD = 3;
    /**
     * These two are negative, so they cannot clash with the non-negative per-contact states above.
     */
    public static final int MODE_ALL = -1;
    public static final int MODE_ZOMBIE = -2;

    /**
     * Maps the local sex code to another numbering: 1 becomes 0, 2 becomes 1, and any other value,
     * including the default 0, becomes 2.
     */
    public int getServerSexType(){
        int t = 2;
        switch(sex){
            case 1:{
                t = 0;
                break;
            }
            case 2:{
                t = 1;
                break;
            }
        }
        return t;
    }
    public String wechat_id;
    public String name;
    public String alias;
    public String mobile;
    /**
     * Local code read by getServerSexType; 0 is the default set by the no-argument constructor and
     * by reset.
     */
    public int sex;
    public String province;
    public String city;
    public String tags;
    public long create_time;

    /**
     * Progress state, holding one of the MODE_ constants.
     */
    public int mode = MODE_NOT_ADD;
    public long add_time;
    /**
     * Not cleared by reset, so a reused record keeps its _id.
     */
    public int _id;
    /**
     * Function that owns this contact; reset clears it only when asked to.
     */
    public int belong_func;
    public String head_url;

    /**
     * Sets sex and mode explicitly, although both already hold these values from the field
     * defaults.
     */
    public WeChatContactModel() {
        sex = 0;
        mode = MODE_NOT_ADD;
    }

    /**
     * Other fields keep the Java defaults, and mode stays at MODE_NOT_ADD from its initializer.
     */
    public WeChatContactModel(int belongFunc) {
        this.belong_func = belongFunc;
    }

    /**
     * Sets exactly the two fields that equals compares, so an instance built here is equal to any
     * record with the same name and mobile.
     */
    public WeChatContactModel(String name, String mobile, int belongFunc) {
        this.name = name;
        this.mobile = mobile;
        this.belong_func = belongFunc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) return false;
        WeChatContactModel model = (WeChatContactModel) o;
        // TextUtils.equals treats two nulls as equal, so records with no name and no mobile all
        // match one another.
        return TextUtils.equals(name, model.name)
                && TextUtils.equals(mobile, model.mobile);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals using the usual 31 multiplier, and uses 0 for
        // null so it agrees with the null handling in equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        return result;
    }

    /**
     * Clears profile and progress fields back to their defaults so the object can be refilled. _id
     * is left as it is, and belong_func is cleared only when resetBelongFunc is true.
     */
    public void reset(boolean resetBelongFunc) {
        this.wechat_id = null;
        this.name = null;
        this.alias = null;
        this.mobile = null;
        this.sex = 0;
        this.province = null;
        this.city = null;
        this.tags = null;
        this.create_time = 0;
        this.mode = 0;
        this.add_time = 0;
        this.head_url = null;
        if (resetBelongFunc) {
            this.belong_func = 0;
        }
    }

    @Override
    public String toString() {
        // city, create_time, add_time, _id and head_url are left out of this text.
        return decrypt(0, 1, 20613) + decrypt(1, 7, 20939) +
                alias + decrypt(7, 9, 24175) + decrypt(9, 18, 17618) +
                name + decrypt(7, 9, 24175) + decrypt(18, 28, 29524) +
                wechat_id + decrypt(7, 9, 24175) + decrypt(28, 35, 19583) +
                mobile + decrypt(7, 9, 24175) + decrypt(35, 44, 17057) +
                province + decrypt(7, 9, 24175) + decrypt(44, 51, 17929) +
                sex + decrypt(7, 9, 24175) + decrypt(51, 56, 17506) +
                mode + decrypt(7, 9, 24175) + decrypt(56, 61, 19212) +
                tags + decrypt(7, 9, 24175) + decrypt(61, 66, 23026) +
                belong_func + decrypt(66, 67, 22192);
    }

    /**
     * Same XOR scheme as in TimeModel: each stored short in [start, end) is XOR-ed with key and
     * narrowed to a char.
     */
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[(start + i)] ^ key);
        }

        return new String(chars);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen values. readFromParcel and the Parcel constructor read them back in this
        // exact order, so a field added here must be added at the same position in both.
        dest.writeInt(this._id);
        dest.writeString(this.wechat_id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.mobile);
        dest.writeInt(this.sex);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.tags);
        dest.writeLong(this.create_time);
        dest.writeInt(this.mode);
        dest.writeLong(this.add_time);
        dest.writeInt(this.belong_func);
        dest.writeString(this.head_url);
    }

    /**
     * Refills an existing instance from a parcel written by writeToParcel, mirroring the Parcel
     * constructor field by field.
     */
    public void readFromParcel(Parcel source) {
        this._id = source.readInt();
        this.wechat_id = source.readString();
        this.name = source.readString();
        this.alias = source.readString();
        this.mobile = source.readString();
        this.sex = source.readInt();
        this.province = source.readString();
        this.city = source.readString();
        this.tags = source.readString();
        this.create_time = source.readLong();
        this.mode = source.readInt();
        this.add_time = source.readLong();
        this.belong_func = source.readInt();
        this.head_url = source.readString();
    }

    /**
     * Used by CREATOR; its read order must match writeToParcel.
     */
    protected WeChatContactModel(Parcel in) {
        this._id = in.readInt();
        this.wechat_id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.mobile = in.readString();
        this.sex = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.tags = in.readString();
        this.create_time = in.readLong();
        this.mode = in.readInt();
        this.add_time = in.readLong();
        this.belong_func = in.readInt();
        this.head_url = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray returns a null-filled array of the requested
     * size.
     */
    public static final Parcelable.Creator<WeChatContactModel> CREATOR = new Parcelable.Creator<WeChatContactModel>() {
        @Override
        public WeChatContactModel createFromParcel(Parcel source) {
            return new WeChatContactModel(source);
        }

        @Override
        public WeChatContactModel[] newArray(int size) {
            return new WeChatContactModel[size];
        }
    };
}
