package com.bridanix.library.videonum.videowater.blvideo;

import android.content.Intent;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.YyInter;
import com.bridanix.library.function_core.as.BaseFunction;

/**
 * Function for this source. It builds fresh BlParams and routes the work to the shared BlManager.
 */
public class BlVideoWater extends ExtInterFunction<BlParams> {

    private static short[] encodedStrings = {-12268, -12266, -12210, -12284, -12287, -12274, -12275, -12287, -12277,
            -12267, -12210, -12286, -12279, -12276, -12279};

    @Override
    protected BlParams getParams() {
        // A new params object on each call, bound to this function.
        return new BlParams(this);
    }

    @Override
    protected BaseFunction getTargetManager() {
        return BlManager.get();
    }

    @Override
    public void openThirdApp() {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity.
            // startActivity then fails, and the empty catch means nothing opens and no error is
            // reported.
            Intent intent = YyInter.application.getPackageManager()
                    .getLaunchIntentForPackage(decode(0, 15, -12192));
            YyInter.application.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private BlVideoWater(){}
    /**
     * The one shared instance, reached through VideoWater.blVideoWater().
     */
    public static final Singleton<BlVideoWater> ISingleton = new Singleton<BlVideoWater>() {
        @Override
        protected BlVideoWater create() {
            return new BlVideoWater();
        }
    };

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
