package com.bridanix.library.videonum.videowater.ttvideo;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.videonum.videowater.VideoWaterParams;

/**
 * Settings of the Toutiao watermark function; it adds nothing to VideoWaterParams.
 */
public class TtParams extends VideoWaterParams<TtParams> {

    public TtParams(ExtInterFunction<TtParams> function) {
        super(function);
    }
}
