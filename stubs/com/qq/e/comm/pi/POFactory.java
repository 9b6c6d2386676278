/* Stand-in for the GDT (Tencent Ads) SDK (not served): the ad plugin's factory type. */
package com.qq.e.comm.pi;

public interface POFactory {
}
