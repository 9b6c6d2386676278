/*
 * Holds the timing settings of one floating-window function: a fixed period or a random range,
 * plus a switch that turns timing off. Type tags and labels are rebuilt at run time by XOR-ing
 * slices of the shared encryptedChars table through decrypt, so the string comparisons in
 * getDescString and getPeriodTime depend on those slices. defaultConfig fills a range of 5 to 10
 * and a fixed time of 5, and getPeriodTime turns the settings into one period value, returning 0
 * when timing is off or the type is not recognised. Equality and hashing use funcType alone, so a
 * hash set keeps at most one model per funcType.
 */
package com.bridanix.library.floatwindow.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Random;

/**
 * 浮窗每个功能的时间设置
 */
public class TimeModel implements Serializable {
    /**
     * Source table for decrypt, which reads a half-open slice of it on each call. It must stay
     * declared before TYPE_FIXED and TYPE_RANDOM, because static initializers run in textual order
     * and those fields read it during class initialization.
     */
    private static short[] encryptedChars = new short[]{-11042, -11059, -11070, -11064, -11069, -11071, -11016, -11067, -11071, -11063, 1763,
            1772, 1789, 1760, 1761, 1745, 1772, 1768, 1760, 30165, 5129, 12532, 12539, 12522, 12535, 12534, 12486,
            12539, 12543, 12535, 13697, 13714, 13725, 13719, 13724, 13726, 13735, 13722, 13726, 13718, 22944, 22941,
            22937, 22929, 22969, 22939, 22928, 22929, 22936, 22927, 22930, 22913, 22938, 22935, 22944, 22925, 22916,
            22929, 22985, 24516, 24520, 24476, 24449, 24453, 24461, 24508, 24465, 24472, 24461, 24533, 24527, 20923,
            20919, 20977, 20990, 20975, 20978, 20979, 20931, 20990, 20986, 20978, 20906, 17147, 17143, 17061, 17078,
            17081, 17075, 17080, 17082, 17028, 17059, 17078, 17061, 17059, 17027, 17086, 17082, 17074, 17130, 28680,
            28676, 28758, 28741, 28746, 28736, 28747, 28745, 28769, 28746, 28736, 28784, 28749, 28745, 28737, 28697,
            21041, 21053, 21106, 21101, 21112, 21107, 21084, 21113, 21099, 21116, 21107, 21118, 21112, 21070, 21112,
            21097, 21097, 21108, 21107, 21114, 21024, 2802, 2813, 2796, 2801, 2800, 2752, 2813, 2809, 2801, -24688,
            -24701, -24692, -24698, -24691, -24689, -24650, -24693, -24689, -24697};

    /**
     * Builds end - start characters by XOR-ing each stored short in [start, end) with key and
     * keeping the low 16 bits as a char, so a range of 19 to 20 yields one character. An end below
     * start throws NegativeArraySizeException, and an end past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[(start + i)] ^ key);
        }

        return new String(chars);
    }

    /**
     * Decoded once during class initialization; these fields are public, static and not final, so
     * any caller can reassign them.
     */
    public static String TYPE_FIXED = decrypt(138, 147, 2708);
    public static String TYPE_RANDOM = decrypt(147, 157, -24606);

    /**
     * Identifies the function these settings belong to, and is the only field that equals and
     * hashCode look at.
     */
    public int funcType;
    /**
     * Selects the branch in getDescString and getPeriodTime; a value matching neither decoded tag
     * makes getPeriodTime return 0.
     */
    public String timeType;
    /**
     * Inclusive lower and upper bounds of the random period; getPeriodTime expects the end to be
     * at least the start.
     */
    public int randomStartTime;
    public int randomEndTime;
    /**
     * Period returned when timeType matches the fixed tag.
     */
    public int fixedTime;
    /**
     * 是否开启高级设置,默认开启
     */
    public boolean openAdvanceSetting = true;

    /**
     * Leaves timeType null, so getPeriodTime returns 0 and getDescString takes its range branch,
     * printing 0, the separator, 0 and the suffix.
     */
    public TimeModel() {
    }

    /**
     * Returns a model with funcType 0, advanced settings on, a range of 5 to 10 and a fixed time
     * of 5, with timeType taken from its own slice of the table.
     */
    public static TimeModel defaultConfig() {
        TimeModel model = new TimeModel();
        model.timeType = decrypt(0, 10, -11092);
        model.randomStartTime = 5;
        model.randomEndTime = 10;
        model.fixedTime = 5;
        return model;
    }

    /**
     * Sets only the function and the type; the times stay 0 until assigned, so a fixed model built
     * here yields a period of 0.
     */
    public TimeModel(int funcType, String timeType) {
        this.funcType = funcType;
        this.timeType = timeType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only funcType is compared, so two models with different times are equal. Any other type
        // falls through to identity comparison, which is false here.
        if (obj instanceof TimeModel) {
            TimeModel model = (TimeModel) obj;
            return model.funcType == this.funcType;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing funcType alone.
        return funcType;
    }


    /**
     * 获取描述文字
     */
    public String getDescString() {
        String str;
        // Calling equals on the decoded constant keeps a null timeType from throwing; a null value
        // falls to the range branch.
        if (decrypt(10, 19, 1669).equals(timeType)) {
            // Fixed form: for a fixedTime of 5, this is "5" followed by the one-character suffix
            // from slot 19.
            str = fixedTime + decrypt(19, 20, 3079);
        } else {
            // Range form reuses the same suffix, so 5 and 10 give 5, a separator character, 10 and
            // the suffix.
            str = randomStartTime + decrypt(20, 21, 5239) + randomEndTime + decrypt(19, 20, 3079);
        }
        return str;
    }

    /**
     * 获取每个动作周期时间
     */
    public int getPeriodTime() {
        // Checked first, so turning advanced settings off disables both the fixed and the random
        // period.
        if (!openAdvanceSetting) {
            return 0;
        }
        // TextUtils.equals tolerates a null timeType, which simply fails both checks.
        if (TextUtils.equals(timeType, decrypt(21, 30, 12434))) {
            return fixedTime;
        }
        if (TextUtils.equals(timeType, decrypt(30, 40, 13811))) {
            try {
                // nextInt excludes its bound, so the bound is widened by one and a range of 5 to 10
                // yields 5..10. If randomEndTime is below randomStartTime, nextInt throws and the
                // catch returns 0.
                return randomStartTime + new Random().nextInt(randomEndTime - randomStartTime + 1);
            } catch (Exception e) {
                return 0;
            }
        }

        // Reached for a null or unrecognised timeType.
        return 0;
    }

    @Override
    public String toString() {
        // Concatenates decoded labels with each field in turn; a literal quote follows timeType
        // and a literal brace ends the text.
        return decrypt(40, 59, 23028) +
                funcType +
                decrypt(59, 71, 24552) +
                timeType + '\'' +
                decrypt(71, 83, 20887) +
                fixedTime +
                decrypt(83, 101, 17111) +
                randomStartTime +
                decrypt(101, 117, 28708) +
                randomEndTime +
                decrypt(117, 138, 21021) +
                openAdvanceSetting +
                '}';
    }
}
