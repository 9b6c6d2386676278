/*
 * Adapts the BaseMobclick contract to the static MobclickHelper2 facade by forwarding each
 * lifecycle, event and channel call one to one. preInit, onEvent, onEventLabel and onEventMap also
 * compare the current channel with a string built from the encodedStrings table. None of them
 * return or store the result of that comparison.
 */
package com.lib.pay.um;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pay.base.BaseMobclick;

import java.util.Map;

public class ChinaMobclick extends BaseMobclick {
    /**
     * Four five-entry slices, read only through decodeString with the ranges 0–5, 5–10, 10–15 and
     * 15–20, each with its own key.
     */
    private static short[] encodedStrings = {9806, 9802, 9803, 9803, 9805, 6219, 6223, 6222, 6222, 6216, 4039, 4035, 4034, 4034, 4036, 6603, 6607, 6606, 6606, 6600};

    @Override
    public void preInit(Context context) {
        MobclickHelper2.preInit(context);
        // Runs after MobclickHelper2.preInit has stored the application context, which getChannel
        // needs before it can query the package manager.
        TextUtils.equals(getChannel(), decodeString(0, 5, 9851));
    }

    @Override
    public void init(Context context) {
        MobclickHelper2.init(context);
    }

    @Override
    public String getChannel() {
        return MobclickHelper2.getChannel();
    }

    @Override
    public void onPause(Context context) {
        MobclickHelper2.pauseAnalytics(context);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickHelper2.trackEvent(context, eventId);
        // getChannel is served from the helper's cache after the first lookup, so repeated events
        // do not hit the package manager again.
        boolean equals = TextUtils.equals(getChannel(), decodeString(5, 10, 6270));
        if (equals) {
            new Bundle();
        }
    }

    @Override
    public void onEventLabel(Context context, String eventId, String label) {
        MobclickHelper2.trackEventWithLabel(context, eventId, label);
        boolean equals = TextUtils.equals(getChannel(), decodeString(10, 15, 4082));
        if (equals) {
            new Bundle();
        }
    }

    @Override
    public void onEventMap(Context context, String eventId, Map<String, String> map) {
        MobclickHelper2.trackEventWithMap(context, eventId, map);
        boolean equals = TextUtils.equals(getChannel(), decodeString(15, 20, 6654));
        if (equals) {
            new Bundle();
        }
    }

    @Override
    public int getChannelCode() {
        return MobclickHelper2.getChannelCode();
    }

    @Override
    public String getSignatureHash() {
        return MobclickHelper2.getSignatureHash();
    }

    @Override
    public void onResume(Context context) {
        MobclickHelper2.resumeAnalytics(context);
    }

    // Decodes an XOR-obfuscated string from the table.
    private static String decodeString(int i, int i2, int i3) {
        // The output length is i2 - i. Each short is sign-extended to int, XORed with the key i3,
        // and cast to char, which keeps the low 16 bits.
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
