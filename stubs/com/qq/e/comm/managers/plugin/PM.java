/* Stand-in for the GDT (Tencent Ads) SDK (not served): the plugin manager; no ad plugin is
   present, so there is no factory. */
package com.qq.e.comm.managers.plugin;

import com.qq.e.comm.pi.POFactory;

public class PM {
    public POFactory getPOFactory() {
        return null;
    }
}
