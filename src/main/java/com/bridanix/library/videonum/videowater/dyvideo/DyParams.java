package com.bridanix.library.videonum.videowater.dyvideo;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.videonum.videowater.VideoWaterParams;

/**
 * Settings of the Douyin watermark function; it adds nothing to VideoWaterParams.
 */
public class DyParams extends VideoWaterParams<DyParams> {

    public DyParams(ExtInterFunction<DyParams> function) {
        super(function);
    }
}
