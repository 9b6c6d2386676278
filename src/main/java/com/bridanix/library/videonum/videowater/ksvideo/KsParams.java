package com.bridanix.library.videonum.videowater.ksvideo;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.videonum.videowater.VideoWaterParams;

/**
 * Settings of the Kuaishou watermark function; it adds nothing to VideoWaterParams.
 */
public class KsParams extends VideoWaterParams<KsParams> {

    public KsParams(ExtInterFunction<KsParams> function) {
        super(function);
    }
}
