/* Stand-in for ImmersionBar (com.gyf.barlibrary, not served): which system bars to hide. */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, FLAG_SHOW_BAR
}
