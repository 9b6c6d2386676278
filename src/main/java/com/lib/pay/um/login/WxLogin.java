/*
 * Handles WeChat sign-in on top of BaseLogin. login only stores the activity weakly and registers
 * this object as a lifecycle observer. logout then requests WeChat platform info through
 * UMShareAPI, and an anonymous listener relays start, complete, error and cancel to listener.
 * After a completed result, the stored WeChat authorization is deleted again. On each ON_RESUME, a
 * runnable posted with a 1500 ms delay may turn one particular saved status into a cancel report.
 */
package com.lib.pay.um.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lib.pay.um.ShareLoginHelper;
import com.pay.base.AuthModel;
import com.pay.base.BaseLogin;
import com.pay.base.Type;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Runs WeChat authorization through UMShareAPI and reports the outcome to listener. It also
 * records the last callback's status text in lastStatus for the delayed check in onResume.
 */
public class WxLogin extends BaseLogin implements LifecycleObserver {
    /**
     * Slices 0–7 and 7–15 give the log tag and message written in onResume.
     */
    private static short[] encodedStrings = {-30460, -30421, -30433, -30404, -30412, -30406, -30403, -27721, -27722, -27766, -27715, -27733, -27731, -27723, -27715};
    /**
     * Set by every listener callback and read by the delayed runnable, which clears it after a
     * match; null means nothing is pending.
     */
    private String lastStatus;
    /**
     * Weak so this object does not keep a finished activity alive; get() may return null at any
     * call.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void login(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Activities that are not LifecycleOwner get no observer, so onResume and its delayed
        // cancel check never run for them.
        if (activity instanceof LifecycleOwner)
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
    }

    @Override
    public void logout() {
        // login(Activity) must be called first, or activityRef is null here. A finishing or
        // collected activity silently skips the login.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            // The listener is an inner class, so it reads and writes this object's listener,
            // lastStatus and activityRef directly.
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                // Each callback decodes its tag and message from its own pair of slices: 0–7/7–15,
                // 15–22/22–32, 32–39/39–46 and 46–53/53–60.
                private short[] encodedStrings = {5843, 5840, 5848, 5846, 5841, 5864, 5831, 6031, 6030, 6051, 6017, 6030,
                        6019, 6021, 6028, 23238, 23237, 23245, 23235, 23236, 23293, 23250, 16703, 16702, 16659, 16703,
                        16701, 16672, 16700, 16693, 16676, 16693, -23830, -23831, -23839, -23825, -23832, -23855,
                        -23810, -31285, -31286, -31263, -31274, -31274, -31285, -31274, -27988, -27985, -27993, -27991,
                        -27986, -28009, -27976, -27509, -27510, -27465, -27504, -27515, -27498, -27504};

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    String tag = decodeString(0, 7, 5823);
                    String message = decodeString(7, 15, 6112);
                    Log.d(tag, message);
                    // Stored before the listener check, so the resume check sees the status even
                    // when listener is null.
                    lastStatus = message;
                    if (listener != null) {
                        listener.onCancelWx();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    String tag = decodeString(15, 22, 23210);
                    String message = decodeString(22, 32, 16720);

                    Log.d(tag, message);
                    lastStatus = message;
                    if (listener != null) {
                        // Built only when a listener exists; it wraps the map the SDK delivered.
                        AuthModel authModel = new AuthModel(map);

                        listener.onCompleteWx(authModel);
                    }

                    // Re-read because the activity may have finished or been collected while the
                    // result was pending.
                    Activity currentActivity = activityRef.get();

                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        // The null listener means the outcome of deleting the authorization is not
                        // observed.
                        UMShareAPI.get(currentActivity).deleteOauth(currentActivity, SHARE_MEDIA.WEIXIN, null);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    // The key is negative. The table entries are sign-extended, and XOR with a
                    // negative int still leaves the wanted value in the low 16 bits that the char
                    // cast keeps.
                    String tag = decodeString(32, 39, -23930);
                    String message = decodeString(39, 46, -31324);
                    Log.d(tag, message);
                    lastStatus = message;
                    if (listener != null) {
                        listener.onErrorWx();
                    }
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    String tag = decodeString(46, 53, -27968);
                    String message = decodeString(53, 60, -27420);

                    Log.d(tag, message);
                    // Every callback overwrites the previous status, so only the latest outcome is
                    // seen by the resume check.
                    lastStatus = message;
                    if (listener != null) {
                        listener.onStartWx();
                    }
                }

                // Decodes an XOR-obfuscated string from this listener's table.
                private String decodeString(int i, int i2, int i3) {
                    char[] cArr = new char[(i2 - i)];
                    for (int i4 = 0; i4 < i2 - i; i4++) {
                        cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                    }
                    return new String(cArr);
                }
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent dataIntent) {
        ShareLoginHelper.onActivityResult(activity, requestCode, resultCode, dataIntent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Logs that the activity resumed; it has no other effect.
        Log.d(decodeString(0, 7, -30381), decodeString(7, 15, -27688));
        // The Handler binds to the current thread's Looper. Lifecycle events arrive on the main
        // thread, so the runnable runs there 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            private short[] encodedStrings = {-19017, -19018, -19061, -19028, -19015, -19030, -19028};

            @Override
            public void run() {
                String s = lastStatus;
                // Only the exact status text decoded here triggers a report; any other value,
                // including null, is left as it is.
                if (TextUtils.equals(decodeString(0, 7, -18984), s)) {
                    if (listener != null) {
                        listener.onCancelWx();
                    }
                    // Cleared so a later resume does not report the same cancellation twice.
                    lastStatus = null;
                }
            }

            // Decodes an XOR-obfuscated string from this runnable's table.
            private String decodeString(int i, int i2, int i3) {
                char[] cArr = new char[(i2 - i)];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                }
                return new String(cArr);
            }
        }, 1500);
    }

    // Decodes an XOR-obfuscated string from the table.
    private static String decodeString(int i, int i2, int i3) {
        // Returns i2 - i chars, each being a table entry from index i onward XORed with key i3.
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

}
