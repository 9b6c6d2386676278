package com.bridanix.library.videonum.videowater.dyvideo;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.BaseFunction;
import com.bridanix.library.videonum.videowater.VideoWaterManager;

/**
 * The Douyin watermark function: opens Douyin, where the user copies a video's share link, and
 * runs the shared clipboard-and-download steps of VideoWaterManager (no steps inside the app).
 */
public class DyVideoWater extends ExtInterFunction<DyParams> {

    private static final String APP_PACKAGE = "com.ss.android.ugc.aweme";

    private final VideoWaterManager<DyParams> manager = new VideoWaterManager<>();

    private DyVideoWater() {
    }

    /**
     * The one shared instance, reached through VideoWater.
     */
    public static final Singleton<DyVideoWater> ISingleton = new Singleton<DyVideoWater>() {
        @Override
        protected DyVideoWater create() {
            return new DyVideoWater();
        }
    };

    @Override
    protected DyParams getParams() {
        return new DyParams(this);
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
