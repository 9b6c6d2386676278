package com.bridanix.library.videonum.videowater;

import com.bridanix.library.videonum.videowater.blvideo.BlVideoWater;
import com.bridanix.library.videonum.videowater.dyvideo.DyVideoWater;
import com.bridanix.library.videonum.videowater.ksvideo.KsVideoWater;
import com.bridanix.library.videonum.videowater.sendvideonum.SendVideoNum;
import com.bridanix.library.videonum.videowater.ttvideo.TtVideoWater;

/**
 * Entry points that hand out each function's ISingleton instance, so callers reach these classes
 * through one place rather than constructing them.
 */
public class VideoWater {

    public static DyVideoWater dyVideoWater() {
        return DyVideoWater.ISingleton.get();
    }

    public static BlVideoWater blVideoWater() {
        return BlVideoWater.ISingleton.get();
    }

    public static TtVideoWater ttVideoWater() {
        return TtVideoWater.ISingleton.get();
    }

    public static KsVideoWater ksVideoWater() {
        return KsVideoWater.ISingleton.get();
    }

    public static SendVideoNum sendVideoNum() {
        return SendVideoNum.ISingleton.get();
    }

}
