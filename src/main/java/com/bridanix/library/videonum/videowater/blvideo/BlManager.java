package com.bridanix.library.videonum.videowater.blvideo;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.function_core.base.AsUtils;
import com.bridanix.library.function_core.ex.CodeException;
import com.bridanix.library.videonum.videowater.VideoWaterManager;

import java.util.List;

/**
 * Does UI work in the target app before the shared clipboard and download steps. Its step1
 * finishes by calling super.step1.
 */
public class BlManager extends VideoWaterManager<BlParams> {

    private static short[] encodedStrings = {-3494, -3513, -3513, -3492, -3576, -3519, -3493, -3576, -3514, -3491,
            -3516, -3516, -8789, -8791, -8719, -8773, -8770, -8783, -8782, -8770, -8780, -8790, -8719, -8771, -8778,
            -8781, -8778, -8731, -8778, -8773, -8720, -8775, -8787, -8770, -8782, -8774, -8726, -10785, -10787, -10875,
            -10801, -10806, -10811, -10810, -10806, -10816, -10786, -10875, -10807, -10814, -10809, -10814, -10863,
            -10814, -10801, -10876, -10792, -10813, -10806, -10791, -10802, -10764, -10785, -10802, -10797, -10785,
            -4089, -4091, -4003, -4073, -4078, -4067, -4066, -4078, -4072, -4090, -4003, -4079, -4070, -4065, -4070,
            -4023, -4070, -4073, -4004, -4096, -4069, -4078, -4095, -4074, -4052, -4065, -4078, -4086, -4068, -4090,
            -4089, 17319, 18315, -26315, 16790, 20673, 17334, -22379, 20517, -26800, -28261, -25621, -23452, -25824,
            -30003, -32266, 18238, -20379, -11561, -11552, -11546, -11524, -11546, -11543, -11552, -11529, -11565,
            -11540, -11552, -11534, -11527, -11530, -11533, -11527, -11535, -11590, -11524, -11533, -11532, -11522,
            -11590, -11528, -11533, -11530, -11533, -11590, -11576, -11521, -11527, -11549, -11527, -11530, -11521,
            -11544, -11572, -11533, -11521, -11539, -11590, -11528, -11538, -11532, -11590, -11524, -11525, -11533,
            -11530, -12074, -12071, -12068, -12074, -12066, -12139, -12077, -12068, -12069, -12079, -12139, -30280,
            -32125, 17483, -19696, -12139, -12073, -12095, -12069, -12139, -12077, -12076, -12068, -12071};

    @Override
    protected void step1(@NonNull AccessibilityService service) throws CodeException {
        AccessibilityNodeInfo accessibilityNodeInfo = AsUtils.getRootNode(service);
        if (accessibilityNodeInfo == null) {
            throwException(1, decode(0, 12, -3544));
        }
        AccessibilityNodeInfo videoNode;
        // 依次尝试三个控件 id，点击第一个可点击的父控件
        videoNode = AsUtils.getFirstNodeById(accessibilityNodeInfo, decode(12, 37, -8737));
        if (videoNode == null || !AsUtils.clickFirstClickableParent(videoNode)) {
            videoNode = AsUtils.getFirstNodeById(AsUtils.getRootNode(service), decode(37, 66, -10837));
            if (videoNode == null || !AsUtils.clickFirstClickableParent(videoNode)) {
                videoNode = AsUtils.getFirstNodeById(AsUtils.getRootNode(service), decode(66, 97, -3981));
                if (videoNode == null || !AsUtils.clickFirstClickableParent(videoNode)) {
                    // Code 9 only when none of the three ids gives a node with a clickable parent.
                    throwException(9, decode(97, 110, -14256));
                }
            }
        }
        // Gives the screen 1 s to change after the click. The root is then read again, because the
        // earlier tree came from before the click.
        AsUtils.waitFor(1000);
        checkStop();
        accessibilityNodeInfo = AsUtils.getRootNode(service);
        if (accessibilityNodeInfo == null) {
            throwException(1, decode(0, 12, -3544));
        }
        String[] strings = {decode(110, 114, -11328)};
        AccessibilityNodeInfo btn = AsUtils.getFirstNodeByText(accessibilityNodeInfo, strings);
        if (btn == null) {
            // 没找到按钮时逐个向前滚动列表查找
            List<AccessibilityNodeInfo> nodes = AsUtils.getAllNodeByContainClassName(service.getRootInActiveWindow(), decode(114, 126, -11643));
            if (nodes != null) {
                for (AccessibilityNodeInfo node : nodes) {
                    node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                    AsUtils.waitFor(1000);
                    btn = AsUtils.getFirstNodeByText(AsUtils.getRootNode(service), strings[0]);
                    if (btn != null) {
                        AsUtils.clickFirstClickableParent(btn);
                        break;
                    }
                }
            } else {
                // Only a null list fails here. An empty list skips the loop and continues.
                throwException(1, decode(126, 163, -11622));
            }
        } else {
            if (!AsUtils.clickFirstClickableParent(btn)) {
                throwException(1, decode(163, 187, -12107));
            }
        }
        // Forwarding check, done after the UI steps.
        super.step1(service);
    }

    /**
     * Instances come only from get(), through IBlManagerSingleton.
     */
    private BlManager() {
    }

    private static final Singleton<BlManager> IBlManagerSingleton = new Singleton<BlManager>() {
        @Override
        protected BlManager create() {
            return new BlManager();
        }
    };

    public static BlManager get() {
        return IBlManagerSingleton.get();
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
