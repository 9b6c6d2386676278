package com.syrifen.liblibrary.helper.language;

/**
 * App languages told apart by LanguageHelper.
 */
public enum Language {
    CHINESE,
    CHINESE_TW,
    ENGLISH
}
