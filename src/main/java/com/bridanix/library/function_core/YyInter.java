package com.bridanix.library.function_core;

import android.app.Application;

/**
 * The function module's hold on the application, which its float windows and the functions that
 * open other apps need. ExtFloat sets it when a function is prepared, the accessibility service
 * when it connects.
 */
public class YyInter {

    public static Application application;
}
