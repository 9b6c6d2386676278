package com.jalsator.VideoEdit.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

/**
 * The user agreement and privacy policy as the ProductAgreement reply gives them (the text shown
 * in the splash dialog and the address of the agreement page), and whether the user has accepted
 * them. The reply arrives after the splash has decided, so each start uses what the previous one
 * stored.
 */
public class AgreementHelper {

    private static final String PREF_NAME = "agreement_info";
    private static final String KEY_AGREEMENT = "agreement";
    private static final String KEY_PROTOCOL_URL = "protocol_url";
    private static final String KEY_AGREED = "agreed";

    public static void setAgreement(String agreement) {
        SpUtil.putString(PREF_NAME, KEY_AGREEMENT, agreement);
    }

    /**
     * The agreement text from the server, or "" before the first reply.
     */
    public static String getAgreement() {
        return SpUtil.getString(PREF_NAME, KEY_AGREEMENT, "");
    }

    public static void setProtocolUrl(String url) {
        SpUtil.putString(PREF_NAME, KEY_PROTOCOL_URL, url);
    }

    /**
     * The server gives one page for the user agreement and the privacy policy; "" before the
     * first reply.
     */
    public static String getUserAgreementUrl() {
        return SpUtil.getString(PREF_NAME, KEY_PROTOCOL_URL, "");
    }

    public static String getPrivacyPolicyUrl() {
        return getUserAgreementUrl();
    }

    public static String getAgreementUrl() {
        return getUserAgreementUrl();
    }

    public static String getPrivacyUrl() {
        return getPrivacyPolicyUrl();
    }

    /**
     * True until the user has accepted the agreement dialog once.
     */
    public static boolean isAgreementNeeded() {
        return !SpUtil.getBoolean(PREF_NAME, KEY_AGREED, false);
    }

    public static void setAgreed() {
        SpUtil.putBoolean(PREF_NAME, KEY_AGREED, true);
    }
}
