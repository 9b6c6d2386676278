package com.bridanix.library.base.net.api;

/**
 * Which of the library's server addresses a call goes to (NetCache.getUrl).
 */
public enum ApiType {
    INIT,
    APP_UPDATE,
    ACTION,
    UPLOAD,
    PAY,
    PLUGIN,
    ACCCESS_IMAGE
}
