package com.bridanix.library.floatwindow;

import android.app.Application;

/**
 * The float-window module's hold on the application (toasts, files, window sizes). ExtFloat sets
 * it when a function is prepared.
 */
public class YyInter {

    public static Application application;
}
