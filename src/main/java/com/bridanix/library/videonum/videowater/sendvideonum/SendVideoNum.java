package com.bridanix.library.videonum.videowater.sendvideonum;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.BaseFunction;

/**
 * Forwarding a saved video to WeChat Channels: opens WeChat, where the user picks the video on the
 * publish screen, then SendVideoNumManager fills in the description and publishes.
 */
public class SendVideoNum extends ExtInterFunction<SendVideoNumParams> {

    private static final String APP_PACKAGE = "com.tencent.mm";

    private final SendVideoNumManager manager = new SendVideoNumManager();

    private SendVideoNum() {
    }

    /**
     * The one shared instance, reached through VideoWater.
     */
    public static final Singleton<SendVideoNum> ISingleton = new Singleton<SendVideoNum>() {
        @Override
        protected SendVideoNum create() {
            return new SendVideoNum();
        }
    };

    @Override
    protected SendVideoNumParams getParams() {
        return new SendVideoNumParams(this);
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
