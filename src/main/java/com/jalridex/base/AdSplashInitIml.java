/*
 * Splash ad base that gates fetchSplashAD on runtime permissions and decides when to tell the
 * callback to move on. checkAndRequestPermission fetches at once if the phone-state and storage
 * permissions are held. Otherwise it requests them with code 19010, and onRequestPermissionsResult
 * then either fetches or sends the user to the app settings. The canJump flag is shared by next,
 * onPause and onResume and holds back the callback's next until the activity is in the foreground.
 */
package com.jalridex.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class AdSplashInitIml extends AdBaseIml<AdSplashCallback>{
    /**
     * Starts false. It is set true by onResume or by a next call that could not forward, and reset
     * by onPause.
     */
    protected boolean canJump;
    protected String appId;
    protected String spId;

    public abstract void load();

    public abstract void load(String appId, String spId);

    public void loadDefult() {
        load();
    }

    /**
     * 请求权限的回调，权限都允许时调用广告的fetchSplashAD方法
     * 如果请求失败会跳转应用详情让用户手动开启
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 19010 matches the code passed to requestPermissions below; results with other codes are
        // ignored.
        if (requestCode == 19010) {
            if (hasAllPermissionsGranted(grantResults)) {
                fetchSplashAD();
            } else {
                // On any denial the user is sent to this app's details screen and the activity is
                // finished, so no ad is fetched.
                Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
    /**
     * 判断所有权限请求是否允许
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array counts as all granted and leads to a fetch.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    protected abstract void fetchSplashAD();

    /**
     * Example: the activity is paused (canJump false) and the ad ends and calls next, which only
     * sets canJump true. On resume canJump is true, so next runs again and forwards to
     * callback.next.
     */
    protected void next() {
        if (canJump) {
            if (callback != null) {
                callback.next();
            }
        } else canJump = true;
    }

    @Override
    public void onPause() {
        canJump = false;
    }

    @Override
    public void onResume() {
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * 6.0以上权限申请方法
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // Activity.checkSelfPermission exists only from API 23, hence the TargetApi annotation.
        if (activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions(activity, requestPermissions, 19010);
        }
    }
}
