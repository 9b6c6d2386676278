/*
 * A lazily created singleton that manages two overlay windows, a full guide window and a small
 * window placed near the top-right, plus a list of local guide images. The WindowManager is cached
 * from the first show, so the remove methods do nothing before any show. accessPath fetches image
 * URLs and orders them by sort. down checks whether every file already exists; if any is missing,
 * downloadImages runs on ThreadPool and stores the successful paths through addPaths. getPaths
 * reads those paths back through getSpPaths and falls back to two built-in entries when none are
 * stored. The enable flag gates only accessPath.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.net.api.Api;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.base.thread.ThreadPool;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.base.utils.FileUtils;
import com.bridanix.library.base.utils.RomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccessUtils {
    // region single
    private AccessUtils() {
    }

    private static AccessUtils accessUtils;

    /**
     * Double-checked creation, so callers share one instance and one set of window fields.
     */
    public static AccessUtils get() {
        if (accessUtils == null) {
            synchronized (AccessUtils.class) {
                if (accessUtils == null) {
                    accessUtils = new AccessUtils();
                }
            }
        }
        return accessUtils;
    }
    // endregion single

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams accessWindowViewParams;
    private AccessWindowView accessWindowView;
    /**
     * This flag is only stored and returned here; nothing in this class reads it.
     */
    private boolean isDialogAccess;
    public HashMap<String, AccessLifecycle> lifecycleMap = new HashMap<>();
    /**
     * Defaults to true; when false, accessPath returns before building any request.
     */
    private boolean enable = true;

    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            // Cached after the first call, so contexts passed later are not used for the lookup.
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(decodeString(66, 72, 9070));
        }
        return mWindowManager;
    }

    private WindowManager.LayoutParams accessDisWindowViewParams;
    private AccessDisWindowView accessDisWindowView;

    public void showAccessDisWindow(Context context) {
        // A non-null view means the window was added, so repeated calls never add it twice.
        if (accessDisWindowView != null) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        accessDisWindowView = new AccessDisWindowView(context);
        if (this.accessDisWindowViewParams == null) {
            this.accessDisWindowViewParams = new WindowManager.LayoutParams();
            // Below Android O the older TYPE_PHONE is used; from O onward, app overlays must use
            // TYPE_APPLICATION_OVERLAY. Both need the overlay permission, or addView fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.accessDisWindowViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                this.accessDisWindowViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            accessDisWindowViewParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so touches outside the view reach the apps
            // beneath it. The screen also stays on while the window shows.
            this.accessDisWindowViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            this.accessDisWindowViewParams.gravity = Gravity.START | Gravity.TOP;
            // At 1080 px width and density 3, x = 1080 − 240 = 840 and y = 150, measured from the
            // top-left.
            this.accessDisWindowViewParams.x = AccessScreenUtils.SCREEN_WIDTH - AccessScreenUtils.dip2px(80);
            this.accessDisWindowViewParams.y = AccessScreenUtils.dip2px(50);
            this.accessDisWindowViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.accessDisWindowViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        accessDisWindowView.setParams(accessDisWindowViewParams);
        // The params are handed to the view before it is added, so the view can update the same
        // object later.
        windowManager.addView(accessDisWindowView, this.accessDisWindowViewParams);
    }

    public void removeAccessDisWindow(boolean isDestroy) {
        if (this.mWindowManager == null) {
            return;
        }
        // The view and params are cleared only when the view was actually shown, so the next show
        // rebuilds both.
        if (accessDisWindowView != null && accessDisWindowView.isShown()) {
            mWindowManager.removeViewImmediate(accessDisWindowView);
            accessDisWindowView = null;
            accessDisWindowViewParams = null;
        }
    }

    public void showAccessWindow(Context context, boolean notShowA2) {
        // Returns while the window is on screen. A view kept by removeAccessWindow(false) is not
        // shown, so it falls through and is re-added.
        if (this.accessWindowView != null && this.accessWindowView.isShown()) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        // The view and params are built once. The params survive removal, so the window's layout
        // state carries over to the next show.
        if (this.accessWindowView == null) {
            this.accessWindowView = new AccessWindowView(context);
            if (this.accessWindowViewParams == null) {
                this.accessWindowViewParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    this.accessWindowViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    this.accessWindowViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                this.accessWindowViewParams.format = PixelFormat.RGBA_8888;
                this.accessWindowViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                this.accessWindowViewParams.gravity = Gravity.TOP;
                // The width is the screen width minus 30 dp; for example, 1080 − 90 = 990 px at
                // density 3.
                this.accessWindowViewParams.width = AccessScreenUtils.SCREEN_WIDTH - AccessScreenUtils.dip2px(30);
                this.accessWindowViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        } else if (notShowA2) {
            // Only a reused view has its position reset to 0, and only when notShowA2 is true.
            accessWindowView.setPosition(0);
        }
        accessWindowView.setParams(this.accessWindowViewParams);
        windowManager.addView(this.accessWindowView, this.accessWindowViewParams);
    }

    /**
     * 移除悬浮窗
     *
     * @param isDestroy 为 true 时同时释放视图
     */
    public void removeAccessWindow(boolean isDestroy) {
        if (this.mWindowManager == null) {
            return;
        }
        // removeViewImmediate detaches the view at once. With isDestroy false the instance is
        // kept, so showAccessWindow re-adds the same view.
        if (accessWindowView != null && accessWindowView.isShown()) {
            mWindowManager.removeViewImmediate(accessWindowView);
            if (isDestroy) {
                accessWindowView = null;
            }
        }
    }

    public void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public void setDialogAccess(boolean isDialogAccess) {
        this.isDialogAccess = isDialogAccess;
    }

    public boolean isDialogAccess() {
        return isDialogAccess;
    }

    /**
     * Sends the device model and a ROM label as JSON, then downloads the returned images in order.
     */
    public void accessPath(Context context) {
        if (!enable) {
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        String model = android.os.Build.MODEL;
        paramMap.put(decodeString(72, 77, 10545), model);
        // The ROM checks run in order and the first match wins. A device that matches none gets
        // the fifth label.
        String romType = RomUtils.checkIsHuaweiRom() ? decodeString(77, 83, 16038) :
                RomUtils.checkIsMiuiRom() ? decodeString(83, 89, 9104) :
                        RomUtils.checkIsOppoRom() ? decodeString(89, 93, 11355) :
                                RomUtils.checkIsVivoRom() ? decodeString(93, 97, 15451) :
                                        decodeString(97, 102, 13261);
        paramMap.put(decodeString(102, 107, 6315), romType);
        ApiType apiType = ApiType.ACCCESS_IMAGE;
        String paramStr = JSON.toJSONString(paramMap);
        // fastjson turns the response body into AccessRes, and the callback runs asynchronously.
        Api.api(ApiModel.value(decodeString(107, 111, 10056), decodeString(111, 143, 8983), apiType, paramStr))
                .setApiConverter(data -> JSON.parseObject(data, AccessRes.class))
                .async(new ApiCallback<AccessRes>() {
                    @Override
                    public void onSuccess(AccessRes accessRes, String url, String msg) {
                        // A null result stores nothing, so the paths saved earlier stay in place.
                        if (accessRes == null) {
                            return;
                        }
                        // Builds the URLs in sort order starting at 1. Each outer step looks for
                        // the entry whose sort is list.size() + 1. If none exists, the list stops
                        // growing, because list.size() no longer equals i. For example, sorts [2,
                        // 1, 4] give [url1, url2], and 4 is dropped. With duplicate sorts, the
                        // earliest entry in the list wins.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < accessRes.getImageList().size(); i++) {
                            if (list.size() == i) {
                                for (int j = 0; j < accessRes.getImageList().size(); j++) {
                                    AccessRes.ImageListBean imageListBean = accessRes.getImageList().get(j);
                                    if (imageListBean.getSort() == list.size() + 1) {
                                        list.add(imageListBean.getImageUrl());
                                        break;
                                    }
                                }
                            }
                        }
                        // An empty list leads to no download and no change to the stored paths.
                        down(list);
                    }

                    // Failures are ignored; the stored paths stay as they were.
                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    private void down(List<String> list) {
        // The images live in a fixed subfolder of the app's private files directory.
        File file = new File(YyInter.application.getFilesDir(), decodeString(43, 55, 8810));
        boolean noFile = false;
        // One missing file is enough to trigger a full download of every URL.
        for (String url : list) {
            String fileName = getFileNameByUrl(url);
            File file1 = new File(file.getAbsolutePath(), fileName);
            if (!file1.exists()) {
                noFile = true;
                break;
            }
        }
        if (noFile) {
            ThreadPool.get().execute(() -> {
                downloadImages(file, list);
            });
        }
    }

    private void downloadImages(File imagePath, List<String> urls) {
        // The folder is emptied first, so files that already existed are fetched again.
        FileUtils.deleteDirWithFile(imagePath);
        if (!imagePath.exists()) {
            imagePath.mkdir();
        }
        List<String> files = new ArrayList<>();
        for (String url : urls) {
            String fileName = getFileNameByUrl(url);
            File file = new File(imagePath, fileName);
            // Each request maps one URL to its destination path.
            Map<String, String> params = new HashMap<>(1);
            params.put(url, file.getAbsolutePath());
            Response response = BaseExternal.syncObtain(Request.newInstance(decodeString(0, 26, 5806),
                    decodeString(26, 38, 119),
                    params));
            if (response == null) {
                continue;
            }
            // A download counts only when the response data is a Bundle with a non-empty string
            // list under the decoded key. Otherwise the file is not recorded.
            if (response.data instanceof Bundle) {
                List<String> results = ((Bundle) response.data).getStringArrayList(decodeString(38, 43, 2505));
                boolean success = results != null && !results.isEmpty();
                if (success) {
                    files.add(file.getAbsolutePath());
                }
            }
        }
        // The stored paths are replaced by the images that succeeded, or cleared when none did.
        if (!files.isEmpty()) {
            get().addPaths(JSON.toJSONString(files));
        } else {
            get().addPaths("");
        }
    }

    /**
     * The name is the MD5 of the URL plus one of two suffixes, picked by a substring test on the
     * URL. The same URL always maps to the same file, so down can tell whether it is already
     * present.
     */
    private String getFileNameByUrl(String url) {
        String md5 = BaseUtils.md5(url);
        String fileName = md5 + decodeString(55, 59, 5084);
        if (url.contains(decodeString(59, 62, 6019))) {
            fileName = md5 + decodeString(62, 66, 3974);
        }
        return fileName;
    }

    /**
     * Stores the path string through a BaseExternal request. An empty string makes getSpPaths
     * return an empty list.
     */
    public void addPaths(String path) {
        Bundle params = new Bundle();
        params.putString(decodeString(143, 151, -192), decodeString(151, 162, -5665));
        params.putString(decodeString(162, 165, -1817), decodeString(165, 170, -2734));
        params.putString(decodeString(170, 175, -2216), path);
        BaseExternal.syncObtain(Request.newInstance(decodeString(175, 203, -1941), decodeString(203, 211, -1216), params));
    }

    /**
     * When nothing is stored, a new list with two built-in entries is returned on each call.
     */
    public List<String> getPaths() {
        List<String> paths = getSpPaths();
        if (paths.isEmpty()) {
            paths = new ArrayList<>();
            paths.add(decodeString(211, 253, -7020));
            paths.add(decodeString(253, 295, -14534));
        }
        return paths;
    }

    public List<String> getSpPaths() {
        Bundle params = new Bundle();
        params.putString(decodeString(295, 303, -10172), decodeString(303, 314, -12926));
        params.putString(decodeString(314, 317, -14072), decodeString(317, 322, -14096));
        // The third pair is sent with an empty value; the stored JSON comes back in the response
        // data.
        params.putString(decodeString(322, 334, -15049), "");
        Response res = BaseExternal.syncObtain(Request.newInstance(decodeString(334, 362, -8916), decodeString(362, 369, -11552), params));
        if (res == null) {
            return new ArrayList<>();
        }
        // The response data is expected to be a String; any other type fails the cast.
        String pathsJson = (String) res.data;
        if (TextUtils.isEmpty(pathsJson)) {
            return new ArrayList<>();
        }
        // fastjson parses the stored JSON array into a list of strings.
        return JSON.parseArray(pathsJson, String.class);
    }

    /**
     * The keys here and many entries are negative. They are XORed as sign-extended ints, and the
     * cast to char keeps the low 16 bits, so the result is the same as XORing 16-bit values.
     */
    private static short[] encodedStrings={5837,5825,5827,5760,5830,5831,5847,5851,5847,5831,5760,5826,5831,5836,5852,5839,5852,5847,5760,5824,5835,5850,5849,5825,5852,5829,4,14,25,20,51,24,0,25,27,24,22,19,2489,2472,2493,2465,2490,8715,8713,8713,8719,8729,8729,8757,8717,8735,8707,8718,8719,5106,5046,5036,5051,6116,6122,6117,4008,4065,4079,4064,8985,8967,8960,8970,8961,8985,10588,10590,10581,10580,10589,16078,16083,16071,16081,16067,16079,9192,9209,9201,9215,9213,9209,11316,11307,11307,11316,15405,15410,15405,15412,13218,13241,13221,13224,13247,6345,6361,6346,6341,6351,10047,10043,10046,10107,9016,9078,9063,9086,9016,9057,8998,9016,9060,9059,9078,9061,9059,9018,9086,9081,9073,9080,9016,9078,9060,9060,9086,9060,9059,9018,9086,9082,9078,9072,9074,9060,-218,-215,-212,-219,-242,-223,-211,-219,-5698,-5700,-5700,-5702,-5716,-5716,-5760,-5713,-5698,-5717,-5705,-1908,-1918,-1890,-2782,-2765,-2778,-2758,-2783,-2258,-2247,-2252,-2259,-2243,-2040,-2044,-2042,-1979,-2045,-2046,-2030,-2018,-2030,-2046,-1979,-2041,-2046,-2039,-2023,-2038,-2023,-2030,-1979,-2030,-2030,-2024,-2017,-2044,-2023,-2038,-2036,-2034,-1229,-1247,-1226,-1243,-1260,-1233,-1261,-1232,-6926,-6915,-6920,-6927,-6994,-6981,-6981,-6981,-6923,-6918,-6928,-6938,-6917,-6915,-6928,-6965,-6923,-6937,-6937,-6927,-6944,-6981,-6940,-6919,-6937,-6965,-6937,-6940,-6923,-6965,-6923,-6921,-6921,-6927,-6937,-6937,-6965,-7003,-6982,-6940,-6918,-6925,-14500,-14509,-14506,-14497,-14592,-14571,-14571,-14571,-14501,-14508,-14498,-14520,-14507,-14509,-14498,-14491,-14501,-14519,-14519,-14497,-14514,-14571,-14518,-14505,-14519,-14491,-14519,-14518,-14501,-14491,-14501,-14503,-14503,-14497,-14519,-14519,-14491,-14584,-14572,-14518,-14508,-14499,-10206,-10195,-10200,-10207,-10230,-10203,-10199,-10207,-12829,-12831,-12831,-12825,-12815,-12815,-12835,-12814,-12829,-12810,-12822,-13981,-13971,-13967,-14208,-14191,-14204,-14184,-14205,-15021,-15022,-15023,-15018,-15038,-15013,-15037,-15007,-15018,-15013,-15038,-15022,-8881,-8893,-8895,-8958,-8892,-8891,-8875,-8871,-8875,-8891,-8958,-8896,-8891,-8882,-8866,-8883,-8866,-8875,-8958,-8875,-8875,-8865,-8872,-8893,-8866,-8883,-8885,-8887,-11641,-11643,-11628,-11596,-11633,-11597,-11632};private static String decodeString(int begin, int end, int key) {
        char[] chars = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            chars[i] = (char) (encodedStrings[begin + i] ^ key);
        }
        return new String(chars);
    }

}
