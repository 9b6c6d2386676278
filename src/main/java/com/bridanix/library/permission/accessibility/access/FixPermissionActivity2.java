/*
 * Shows a guide dialog for either the floating-window permission or an accessibility service,
 * picked by the type extra that the two static starters put in the intent. The activity finishes
 * when the dialog is cancelled, or on a later resume once the permission checks as on. On API 26
 * (Android 8.0) it clears the declared screen orientation before onCreate and drops later
 * orientation requests. Every resume and the final destroy also tell AccessUtils to remove its two
 * windows.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.bridanix.library.permission.LibPermission;

import java.lang.reflect.Field;

public class FixPermissionActivity2 extends Activity {

    /**
     * Character table for decodeString; each string is a slice of it XORed with a per-call key.
     */
    private static short[] encodedStrings = {13644, 13664, 13634, 13653, 13640, 13655, 13640, 13653, 13656, 13672, 13647, 13639, 13646, 3836, -11312, -11290, 388, -24893, -27903, -31496, 29124, 29129, 29120, 29141, -186, 8810, 8796, -4034, 30572, 30563, 30588, -17986, -17997, -17990, -18001, -2220, -1386, -4753, 28605, 28592, 28601, 28588, 21232, 21247, 21216, -9117, -11871, -14760, 15870, -7982, -7964, 12934};
    public static String NAME_FLOAT = decodeString(45, 48, -17201);
    public static String NAME_SERVICE = decodeString(48, 52, -19845);
    /**
     * Request kind read from the intent. When the extra is missing it is null, neither type check
     * matches, and onCreate finishes at once.
     */
    private String type;
    /**
     * Accessibility service class name, passed to LibPermission.isAccessibilityServiceOpen on
     * resume.
     */
    private String cls;
    /**
     * At most one of the two dialogs is created, chosen by type. The other stays null, and
     * backFromApplyPermission only touches the one that matches.
     */
    private AccessSPAWindowNewDialog floatDialog;
    private AccessSPAAccessNewDialog accessDialog;

    /**
     * Builds a string of to - from chars, each table entry in [from, to) XORed with the key and
     * narrowed to char; for example (45, 48) gives three characters.
     */
    private static String decodeString(int from, int to, int xor) {
        char[] value = new char[to - from];
        for (int i = 0; i < to - from; i++) {
            value[i] = (char) (encodedStrings[from + i] ^ xor);
        }
        return new String(value);
    }

    /**
     * Runs on every onResume, so it checks once on first show and again on each return from a
     * settings screen. The dialog is dismissed and the activity finished only when the check
     * passes; otherwise the dialog stays up.
     */
    private void backFromApplyPermission() {
        if (isFloatPermission()) {
            boolean result = LibPermission.checkFloatWindowPermission(FixPermissionActivity2.this);
            if (result) {
                floatDialog.dismiss();
                finish();
            }
        } else if (isAccessPermission()) {
            boolean result = LibPermission.isAccessibilityServiceOpen(FixPermissionActivity2.this, cls);
            if (result) {
                accessDialog.dismiss();
                finish();
            }
        }
    }

    private boolean isAccessPermission() {
        return TextUtils.equals(type, decodeString(13, 17, -32391));
    }

    private boolean isFloatPermission() {
        return TextUtils.equals(type, decodeString(17, 20, -401));
    }

    /**
     * 只有Android 8.0需要固定方向.
     *
     * @return ture need
     */
    private boolean needCheckOrientation() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    @Keep
    public static void startingActivityForAccessPermission(Activity activity, String cls) {
        Intent intent = new Intent(activity, FixPermissionActivity2.class);
        // Writes a type marker extra, and on the next line the service class name, then starts a
        // new instance from the caller.
        intent.putExtra(decodeString(20, 24, 29104), decodeString(24, 28, 28867));
        intent.putExtra(decodeString(28, 31, 30479), cls);
        activity.startActivity(intent);
    }

    @Keep
    public static void startingActivityForFloatPermission(Activity activity) {
        Intent intent = new Intent(activity, FixPermissionActivity2.class);
        intent.putExtra(decodeString(31, 35, -17974), decodeString(35, 38, -26632));
        activity.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fixOrientation runs before super.onCreate, and only on API 26.
        if (needCheckOrientation()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Intent intent = getIntent();
        // A missing extra yields null.
        type = intent.getStringExtra(decodeString(38, 42, 28617));
        cls = intent.getStringExtra(decodeString(42, 45, 21139));

        if (isFloatPermission()) {
            // Overriding cancel makes closing the dialog also finish this activity, so no empty
            // activity stays behind it.
            floatDialog = new AccessSPAWindowNewDialog(this) {
                @Override
                public void cancel() {
                    dismiss();
                    FixPermissionActivity2.this.finish();
                }
            };
            floatDialog.show();
        } else if (isAccessPermission()) {
            accessDialog = new AccessSPAAccessNewDialog(this) {
                @Override
                public void cancel() {
                    dismiss();
                    FixPermissionActivity2.this.finish();
                }
            };
            accessDialog.show();

        } else {
            // Unknown or missing type: nothing to show, so finish right away.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check runs before the windows are removed, so a granted permission
        // finishes the activity on the same resume.
        backFromApplyPermission();
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
    }

    /**
     * 在Android 8.0上忽略方向请求
     *
     * @param requestedOrientation {@link ActivityInfo#screenOrientation}
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 every request is dropped; on other versions it passes through unchanged.
        if (needCheckOrientation()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    // 通过反射将Activity的屏幕方向改为未指定
    private void fixOrientation() {
        try {
            // Reads a private Activity field by reflection and sets its ActivityInfo orientation
            // to unspecified. Any failure (missing field, denied access, bad cast) is printed and
            // ignored, leaving the orientation unchanged.
            Field field = Activity.class.getDeclaredField(decodeString(0, 13, 13601));
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
