package com.bridanix.library.videonum.videowater.ttvideo;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.BaseFunction;
import com.bridanix.library.videonum.videowater.VideoWaterManager;

/**
 * The Toutiao watermark function: opens Toutiao, where the user copies a video's share link, and
 * runs the shared clipboard-and-download steps of VideoWaterManager (no steps inside the app).
 */
public class TtVideoWater extends ExtInterFunction<TtParams> {

    private static final String APP_PACKAGE = "com.ss.android.article.news";

    private final VideoWaterManager<TtParams> manager = new VideoWaterManager<>();

    private TtVideoWater() {
    }

    /**
     * The one shared instance, reached through VideoWater.
     */
    public static final Singleton<TtVideoWater> ISingleton = new Singleton<TtVideoWater>() {
        @Override
        protected TtVideoWater create() {
            return new TtVideoWater();
        }
    };

    @Override
    protected TtParams getParams() {
        return new TtParams(this);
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
