package com.bridanix.library.videonum.videowater.blvideo;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.videonum.videowater.VideoWaterParams;

/**
 * Concrete params type. It adds nothing and only fixes T as BlParams for chained setters.
 */
public class BlParams extends VideoWaterParams<BlParams> {

    public BlParams(ExtInterFunction<BlParams> function) {
        super(function);
    }
}
