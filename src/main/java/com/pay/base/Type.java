package com.pay.base;

/**
 * The account platform a login result comes from.
 */
public enum Type {
    WX, HW
}
