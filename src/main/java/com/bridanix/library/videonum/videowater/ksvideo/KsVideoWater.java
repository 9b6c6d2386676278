package com.bridanix.library.videonum.videowater.ksvideo;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.BaseFunction;
import com.bridanix.library.videonum.videowater.VideoWaterManager;

/**
 * The Kuaishou watermark function: opens Kuaishou, where the user copies a video's share link, and
 * runs the shared clipboard-and-download steps of VideoWaterManager (no steps inside the app).
 */
public class KsVideoWater extends ExtInterFunction<KsParams> {

    private static final String APP_PACKAGE = "com.smile.gifmaker";

    private final VideoWaterManager<KsParams> manager = new VideoWaterManager<>();

    private KsVideoWater() {
    }

    /**
     * The one shared instance, reached through VideoWater.
     */
    public static final Singleton<KsVideoWater> ISingleton = new Singleton<KsVideoWater>() {
        @Override
        protected KsVideoWater create() {
            return new KsVideoWater();
        }
    };

    @Override
    protected KsParams getParams() {
        return new KsParams(this);
    }

    @Override
    protected BaseFunction getTargetManager() {
        return manager;
    }

    @Override
    public void openThirdApp() {
        openApp(APP_PACKAGE);
    }
}
