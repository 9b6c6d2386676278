package com.bridanix.library.function_core.base;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding and clicking screen elements of the app in front, for the functions' steps.
 */
public class AsUtils {

    /**
     * The root element of the window in front, null when there is none.
     */
    public static AccessibilityNodeInfo getRootNode(AccessibilityService service) {
        return service == null ? null : service.getRootInActiveWindow();
    }

    /**
     * The first element with the view id (package:id/name), or null.
     */
    public static AccessibilityNodeInfo getFirstNodeById(AccessibilityNodeInfo root, String viewId) {
        if (root == null || TextUtils.isEmpty(viewId)) {
            return null;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(viewId);
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * The first element showing one of the texts (tried in order), or null.
     */
    public static AccessibilityNodeInfo getFirstNodeByText(AccessibilityNodeInfo root, String... texts) {
        if (root == null || texts == null) {
            return null;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            if (nodes != null && !nodes.isEmpty()) {
                return nodes.get(0);
            }
        }
        return null;
    }

    /**
     * All elements whose class name contains className, in tree order; null without a root.
     */
    public static List<AccessibilityNodeInfo> getAllNodeByContainClassName(AccessibilityNodeInfo root, String className) {
        if (root == null) {
            return null;
        }
        List<AccessibilityNodeInfo> result = new ArrayList<>();
        collect(root, className, result);
        return result;
    }

    private static void collect(AccessibilityNodeInfo node, String className, List<AccessibilityNodeInfo> result) {
        if (node == null) {
            return;
        }
        CharSequence cls = node.getClassName();
        if (cls != null && cls.toString().contains(className)) {
            result.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collect(node.getChild(i), className, result);
        }
    }

    /**
     * Clicks the element or, when it isn't clickable, its nearest clickable parent. False when none
     * is clickable or the click is refused.
     */
    public static boolean clickFirstClickableParent(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo current = node;
        while (current != null) {
            if (current.isClickable()) {
                return current.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            current = current.getParent();
        }
        return false;
    }

    /**
     * Waits, giving the other app time to react.
     */
    public static void waitFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
