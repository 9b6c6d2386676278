/*
 * Ad sources and formats, used to choose ids and to tag callbacks.
 */
package com.jalridex.base;

public enum AdType {
    DEFULT, GDT_SPLASH, CSJ_SPLASH, GOOGLE, GDT_REWARD, CSJ_REWARD;
}
