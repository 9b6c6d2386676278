/* Stand-in for the GDT (Tencent Ads) SDK (not served): an ad event, as logged. */
package com.qq.e.comm.adevent;

import java.util.Arrays;

public class ADEvent {
    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    @Override
    public String toString() {
        return "ADEvent{type=" + type + ", params=" + Arrays.toString(params) + "}";
    }
}
