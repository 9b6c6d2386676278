/*
 * Hosts a three-column grid of three built-in app entries and starts an automated task for the
 * tapped one. A tap goes through the adapter callback to checkAndStart. That method requires the
 * accessibility service and the floating window permission, then checks that the target package is
 * installed, before gotoByEntity picks one of three ExtFloat entry points by package. This
 * activity is the FloatCallback for those tasks. When a task stops with function 401, 402 or 403
 * and the advanced setting is off, it opens StVideoWaterShowActivity. onResume refreshes the
 * permission banner each time the screen returns, such as after permissions are granted elsewhere.
 */
package com.jalsator.VideoEdit.ui.activity.videowater;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.alibaba.fastjson.JSON;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.bridanix.library.addfans.batch.AddFansModel;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.floatwindow.ExtFloat;
import com.bridanix.library.floatwindow.db.FloatDbHelper;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.ext.FloatCallback;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.function_core.as.FuncAccessibilityService;
import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity;
import com.bridanix.library.permission.window.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去水印
 */
public class StVideoWaterMarkActivity extends BaseActivity implements View.OnClickListener, FloatCallback {
    /**
     * Encoded characters for all strings in this class; the anonymous callback has its own
     * separate array.
     */
    private static short[] encodedStrings = {7296, 7308, 7310, 7373, 7312, 7312, 7373, 7298, 7309, 7303, 7313, 7308, 7306, 7303,
            7373, 7318, 7300, 7296, 7373, 7298, 7316, 7302, 7310, 7302, 6140, 6142, 6054, 6124, 6121, 6118, 6117, 6121,
            6115, 6141, 6054, 6122, 6113, 6116, 6113, 371, 383, 381, 318, 355, 381, 377, 380, 373, 318, 375, 377, 374,
            381, 369, 379, 373, 354, -20563, 29970, 32723, -21345, 32706, 16867, -24728, 17879, 19359, 16560, 28595,
            23199, 32762, 18212, 30891, 18415, 17920, -27550, -26619, -26613, -26601, -26575, -26597, -26596, -26622,
            -29294, -29298, -29298, -29302, -29248, -29227, -29227, -29287, -29289, -29303, -29228, -29284, -29297,
            -29283, -29297, -29293, -29312, -29294, -29297, -29295, -29296, -29228, -29287, -29292, -29227, -29285,
            -29304, -29298, -29293, -29287, -29290, -29281, -29227, -29282, -29281, -29298, -29285, -29293, -29290,
            -29227, -29303, -29302, -29301, -29303, -29309, -29228, -29294, -29298, -29289, -29290, -17865, -17863,
            -17883, -17917, -17880, -17867, -17880, -17872, -17863, -9971, -7334, 7558, -3972, 2631, -222, 27302, 27306,
            27304, 27371, 27318, 27318, 27371, 27300, 27307, 27297, 27319, 27306, 27308, 27297, 27371, 27312, 27298,
            27302, 27371, 27300, 27314, 27296, 27304, 27296, 9127, 7687, 21422, 21410, 21408, 21475, 21438, 21408,
            21412, 21409, 21416, 21475, 21418, 21412, 21419, 21408, 21420, 21414, 21416, 21439, 11822, 11795, 11822,
            11795, 22227, 22225, 22153, 22211, 22214, 22217, 22218, 22214, 22220, 22226, 22153, 22213, 22222, 22219,
            22222, -13079, -13080, -13087, -13080, -13063, -13080, -13110, -13057, -13086, -13064, -13059, -13058,
            -13129, -31220, -31201, -31207, -31123, -31126, -31206, -31209, 3128, 2980, -4025, -9365, -6005, -8752,
            31972, 2079, 3123, 2980, -1852, -12956, -6003, -6363, -13132, -12150, -12234, -1980, -14387, -6092, -11805,
            1084, 25020, 5447, -12296, -4599, -12469, -12101, -1271, -583, 2590};

    private View tvGoPermis;
    private TextView tvFirstBu;
    private TextView batchActionRight;
    private TextView tvSm;
    private StVideoToWaterAdapter toWaterAdapter;
    /**
     * Backing list shared by reference with toWaterAdapter; filled once in onCreate.
     */
    private List<AppModel> appModels;

    /**
     * Linear scan of every installed package with flags 0; returns null when none matches, which
     * checkAndStart treats as not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (packageInfo.packageName.equals(pkg)) {
                return packageInfo;
            }
        }
        return null;
    }


    /**
     * Starts this screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StVideoWaterMarkActivity.class);
        context.startActivity(intent);
    }

    private void gotoByEntity(String pkg) {
        // Read once here, so the setting at tap time is what each lambda passes to
        // setNeedTransport.
        final boolean state = FuncParamsHelper.getVideoWaterGj();
        // Each branch compares against a package name decoded from its own slice, and an unmatched
        // package starts nothing. All three branches configure the task the same way and differ
        // only in the ExtFloat method they call.
        if (pkg.equals(decode(0, 24, 7395))) {
            ExtFloat.dyVideoWater(this, this,
                    params -> params.setNeedTransport(state)
                            .closeParams()
                            .openThirdApp());
        } else if (pkg.equals(decode(24, 39, 6024))) {
            ExtFloat.blVideoWater(this, this,
                    params -> params.setNeedTransport(state)
                            .closeParams()
                            .openThirdApp());
        } else if (pkg.equals(decode(39, 57, 272))) {
            ExtFloat.ksVideoWater(this, this,
                    params -> params.setNeedTransport(state)
                            .closeParams()
                            .openThirdApp());
        }
    }

    private void checkAndStart(AppModel model) {
        boolean flagS = LibPermission.isAccessibilityServiceOpen(this, FuncAccessibilityService.class.getCanonicalName());
        boolean flagF = PermissionManager.checkFWP(this);

        // A missing permission stops here with a toast; the install check runs only once both are
        // granted.
        if (!flagS || !flagF) {
            Toast.makeText(this, decode(63, 75, 5279), Toast.LENGTH_SHORT).show();
            return;
        }
        PackageInfo packageInfo = getPackageInfo(this, model.pkg);
        if (packageInfo == null) {
            // The toast text is a decoded prefix followed by the app's display name.
            Toast.makeText(this, decode(57, 63, 9306) + model.appName, Toast.LENGTH_SHORT).show();
            return;
        }
        gotoByEntity(model.pkg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                finish();
                break;
            case R.id.tvGoPermis:
                // A false result from either dialog call ends the handler before the next step
                // runs.
                boolean granted = LibPermission.showNewFloatWindowPermissionDialog(this);
                if (!granted) return;
                granted = LibPermission.showNewAccessPermissionDialog(this, FuncAccessibilityService.class.getCanonicalName());
                if (!granted) return;

                // Function type 401 is one of the three values onFunctionStop reacts to.
                FixPermissionActivity.startingActivity(this, FuncAccessibilityService.class.getCanonicalName(), Function.getFuncNameByFuncType(401));

                break;
            case R.id.tvSm:
                // Opens H5Activity with two decoded string extras; each key and each value comes
                // from its own slice.
                UiHelper.builderFor(this)
                        .putExtra(decode(75, 82, -26514), decode(82, 132, -29190))
                        .putExtra(decode(132, 141, -17828), decode(141, 145, -27022))
                        .start(H5Activity.class);
                break;
            case R.id.batch_action_right:
                startActivity(new Intent(this, StVideoWaterGaoJiSetActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_removefilter);
        tvGoPermis = findViewById(R.id.tvGoPermis);
        tvFirstBu = (TextView) findViewById(R.id.tvFirstBu);
        batchActionRight = (TextView) findViewById(R.id.batch_action_right);
        tvSm = (TextView) findViewById(R.id.tvSm);
        batchActionRight.setOnClickListener(this);
        tvSm.setOnClickListener(this);
        RecyclerView rvVideoCh = (RecyclerView) findViewById(R.id.rvVideoCh);
        rvVideoCh.setNestedScrollingEnabled(false);
        // Three columns, so the three entries added below fill one row.
        rvVideoCh.setLayoutManager(new GridLayoutManager(this, 3));
        appModels = new ArrayList<>();
        toWaterAdapter = new StVideoToWaterAdapter(appModels);
        toWaterAdapter.setCallback(new StVideoToWaterAdapter.OnToWaterCallback() {
            // A separate array for the anonymous class; its decode shadows the activity's static
            // decode, so calls inside this class read these three values.
            private short[] encodedStrings = {7118, 7125, 7129};

            @Override
            public void onAppSelected(AppModel appModel) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put(decode(0, 3, 7102), appModel.pkg);
                // checkAndStart runs the permission and install checks before anything launches.
                checkAndStart(appModel);
            }

            /**
             * 从 encodedStrings 的 [start, end) 区间按 key 异或解码出字符串
             */
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        rvVideoCh.setAdapter(toWaterAdapter);
        findViewById(R.id.batch_action_back).setOnClickListener(this);
        tvGoPermis.setOnClickListener(this);

        // Each entry sets only appIconRes, and appIcon stays null, so the adapter loads every icon
        // from resources.
        AppModel appModel = new AppModel();
        appModel.appName = decode(145, 147, 26833);
        appModel.pkg = decode(147, 171, 27333);
        appModel.appIconRes = R.mipmap.spa_clip_new_remove_dyin;
        appModels.add(appModel);

        AppModel appModel2 = new AppModel();
        appModel2.appName = decode(171, 173, 31820);
        appModel2.pkg = decode(173, 191, 21453);
        appModel2.appIconRes = R.mipmap.spa_clip_new_remove_kuaishou;
        appModels.add(appModel2);

        AppModel appModel3 = new AppModel();
        appModel3.appName = decode(191, 195, 31482);
        appModel3.pkg = decode(195, 210, 22183);
        appModel3.appIconRes = R.mipmap.spa_clip_new_remove_bilibili;
        appModels.add(appModel3);

        // Needed because the list was filled after the adapter was created and attached.
        toWaterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void successAddFans(List<AddFansModel> entity) {

    }

    @Override
    public void onFunctionStop(int function, final boolean finish, int finishCount) {
        // The result is only logged as JSON; the navigation below does not depend on it.
        List t = FloatDbHelper.getDeleteGroups();
        YyLog.e(decode(210, 223, -13171) + JSON.toJSONString(t));

        // With the advanced setting on, no result screen opens; finish and finishCount are not
        // consulted.
        if (!FuncParamsHelper.getVideoWaterGj()) {
            if (function == 401
                    || function == 403
                    || function == 402) {
                // Launched from this activity's context; the show screen gets no extras.
                startActivity(new Intent(StVideoWaterMarkActivity.this,
                        StVideoWaterShowActivity.class));
            }
        }
    }

    @Override
    public int canUse(int action) {
        // Returns 0 for every action; periodTime likewise returns 0 for every function.
        return 0;
    }

    @Override
    public long periodTime(int function) {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume so the banner reflects permissions granted outside this
        // screen; the same two checks gate checkAndStart.
        boolean flagS = LibPermission.isAccessibilityServiceOpen(this, FuncAccessibilityService.class.getCanonicalName());
        boolean flagF = PermissionManager.checkFWP(this);
        if (flagS && flagF) {
            tvGoPermis.setVisibility(View.GONE);
            // The color string is decoded and parsed by Color.parseColor, which throws if it is
            // not a valid color.
            tvFirstBu.setTextColor(Color.parseColor(decode(223, 230, -31185)));
            tvFirstBu.setText(decode(230, 245, -31768));
            tvFirstBu.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spa_clip_new_remove_bz11, 0, 0, 0);
        } else {
            tvGoPermis.setVisibility(View.VISIBLE);
            tvFirstBu.setTextColor(getResources().getColor(R.color.black));
            tvFirstBu.setText(decode(245, 261, -24912));
            tvFirstBu.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.spa_clip_new_remove_bz1, 0, 0, 0);
        }
    }

    /**
     * 从 encodedStrings 的 [start, end) 区间按 key 异或解码出字符串
     */
    private static String decode(int start, int end, int key) {
        // The same XOR routine as in the other classes; for example, decode(145, 147, 26833) XORs
        // two array values with the key to give a two-character name.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
