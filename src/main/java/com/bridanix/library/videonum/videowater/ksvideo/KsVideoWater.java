package com.bridanix.library.videonum.videowater.ksvideo;

import android.content.Intent;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.YyInter;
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
        // Without a launch activity (app not installed) nothing opens.
        Intent intent = YyInter.application.getPackageManager().getLaunchIntentForPackage(APP_PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YyInter.application.startActivity(intent);
        }
    }
}
