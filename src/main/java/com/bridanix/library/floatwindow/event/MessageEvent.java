package com.bridanix.library.floatwindow.event;

/**
 * A click in a float window, posted on RxBus: what was asked (1 start, 2 delete, 4 exit, 5 window
 * closed, 6/7 rest confirmed/skipped, ...) for the function type arg1.
 */
public class MessageEvent {

    public final int what;
    public final int arg1;

    public MessageEvent(int what, int arg1) {
        this.what = what;
        this.arg1 = arg1;
    }
}
