package com.syrifen.liblibrary.helper.language;

import java.util.Locale;

/**
 * 语言工具类
 */
public class LanguageHelper {

    /**
     * 获得当前使用的语言
     */
    public static Language getAppLanguage() {
        // Only the language part of the JVM default locale is matched, except that Chinese with
        // country TW is matched as "zh-rTW". Any other code, e.g. "fr", falls back to ENGLISH.
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language) && "TW".equals(Locale.getDefault().getCountry())) {
            language = "zh-rTW";
        }
        Language lang;
        switch (language) {
            case "zh"://中文
            case "zh-rCH":
                lang = Language.CHINESE;
                break;
            case "en"://英文
                lang = Language.ENGLISH;
                break;

            case "zh-rTW"://繁体
                lang = Language.CHINESE_TW;
                break;
            default:
                lang = Language.ENGLISH;
                break;
        }

        return lang;
    }


}
