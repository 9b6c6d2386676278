/*
 * An activity that shows and requests two permissions: the overlay (float window) permission and a
 * named accessibility service. onCreate reads the service and function names from the launching
 * intent, checks both, and lets adjustUI set the button texts, enabled states and error tip,
 * sending an event through BaseExternal for each. A button tap shows a tip dialog, then starts a
 * MyRunnable poll that re-checks every second and brings this activity forward once the permission
 * is granted. onResume stops the poll and removes AccessUtils' windows before re-checking; once
 * both permissions are held, adjustUI sets RESULT_OK and the activity finishes.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

public class FixPermissionActivity extends Activity implements View.OnClickListener {

    /**
     * Code table read by decode; each call uses its own slice and key.
     */
    private static short[] encodedStrings = {-4980, -29813, -19551, -18290, -8168, -19570, -16587, -19430, -15742,
            -24739, -25169, -27008, -16332, -16325, -16322, -16332, -16324, -16376, -16327, -16330, -16326, -16334,
            -4864, -4847, -4841, -4843, -4817, -4834, -4847, -4835, -4843, -21856, -24177, -22921, 25584, -22721,
            30045, 28117, 25282, -3672, -3676, -3674, -3611, -3677, -3678, -3662, -3650, -3662, -3678, -3611, -3673,
            -3678, -3671, -3655, -3670, -3655, -3662, -3611, -3670, -3675, -3670, -3673, -3662, -3649, -3678, -3672,
            -3656, -1808, -1806, -1793, -1854, -1804, -1805, -1797, -1806, 2762, -10266, -10288, 1458, -151, -3413,
            -6830, -8970, -10965, -3028, -12958, 2277, -13270, 7752, -15545, -11941, -14408, 25017, 5442, 4449,
            -14229, -16189, -8110, -8104, -18418, -18429, -18422, -18401, -15229, -14280, -15593, -5262, -5264, -5264,
            -5258, -5280, -5280, -5254, -5263, -5254, -5249, -5254, -5273, -5270, -5283, -5262, -5250, -5258, -3389,
            -3376, -3381, -3370, -3349, -3388, -3384, -3392, -5063, -7685, -2558, 12588, -5229, -6693, -4364, -9609,
            -10315, -16308, -8808, 11403, 13711, -5981, -5995, 15095, 27345, 27347, 27347, 27349, 27331, 27331, 27353,
            27346, 27353, 27356, 27353, 27332, 27337, 27390, 27345, 27357, 27349, 31376, 31363, 31384, 31365, 31416,
            31383, 31387, 31379, -16016, -13134, -9397, 14475, -6745, -6767, 14323};

    /**
     * Main-looper handler that runs the polling runnable; onDestroy clears everything posted to
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to startActivityForResult in startingActivity.
     */
    @Keep
    public static final int REQUEST_CODE = 1919;

    private String funsName;//辅助功能名称

    private String accessibilityName;//辅助功能Action名称

    private static final int STATUS_OPEN = 0;//开启
    private static final int STATUS_CLOSE = 1;//关闭
    private static final int STATUS_START = 2;//开始申请

    private boolean hasFloatPermission;//是否具有悬浮窗权限

    private boolean hasAccessPermission;//是否具有无障碍权限

    private TextView mFixErrorTip;//权限申请情况顶部描述TextView

    private TextView mFixTip;//权限申请说明TextView
    private TextView mBtnFloatWindow;//申请悬浮窗
    private TextView mBtnAccessibility;//申请无障碍

    /**
     * Set to STATUS_CLOSE (1) when float polling starts and STATUS_START (2) when accessibility
     * polling starts, and reset to 0 after each re-check. Only the first case makes onResume wait
     * 1000 ms instead of 0.
     */
    private int mFixBtnClicked = 0;//0：无点击 1：点击悬浮窗 2：点击无障碍

    private MyRunnable myRunnable;
    private RelativeLayout mFixTopContainer;
    /**
     * True between onResume and onPause; the delayed re-check runs only while it is true.
     */
    private boolean isFront = false;
    private int mType;

    /**
     * Polls one permission: the float-window check when type is 0, the accessibility check for any
     * other value. When it is granted, it starts FixPermissionActivity to bring this screen
     * forward. Otherwise it reposts whatever the shared myRunnable field holds for one second
     * later, so replacing that field changes what the next tick runs.
     */
    private class MyRunnable implements Runnable {
        Context context;
        private int type = 0;//0：悬浮窗，其他：无障碍

        MyRunnable(Context context, int type) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void run() {//悬浮窗
            boolean a;
            if (type == 0) {
                a = LibPermission.checkFloatWindowPermission(context);
            } else {//无障碍
                a = LibPermission.isAccessibilityServiceOpen(context, accessibilityName);
            }
            if (a) {
                Intent intent = new Intent(context, FixPermissionActivity.class);
                startActivity(intent);
            } else {
                mHandler.postDelayed(myRunnable, 1000);
            }
        }
    }

    /**
     * 启动悬浮窗轮询
     */
    private void startFloatPermissionPolling() {
        // Marks the float request for onResume's longer delay and polls at once with type
        // STATUS_OPEN, which is 0 and selects the float check.
        mFixBtnClicked = STATUS_CLOSE;
        myRunnable = new MyRunnable(FixPermissionActivity.this, STATUS_OPEN);
        mHandler.post(myRunnable);
    }


    private static String NAME_FLOAT = decode(172, 175, -24100);
    private static String NAME_SERVICE = decode(175, 179, -18674);

    /**
     * 申请无障碍成功后自动进入权限成功页面
     */
    private void startAccessibilityPolling() {
        // Shows AccessUtils' guide window 500 ms later and polls with type STATUS_CLOSE, which is
        // 1 and selects the accessibility check.
        new Handler().postDelayed(() -> showAccessWindowNow(), 500);
        mFixBtnClicked = STATUS_START;
        myRunnable = new MyRunnable(FixPermissionActivity.this, STATUS_CLOSE);
        mHandler.post(myRunnable);
    }

    private void showAccessWindowNow() {
        AccessUtils.get().showAccessWindow(this, true);
    }

    /**
     * 通过 BaseExternal 发送事件
     *
     * @param index  决定名称后缀
     * @param prefix 前缀
     */
    private void addMob(int index, String prefix) {
        String name;
        // Index 0, 1 and 2 each pick a decoded suffix, and any other value falls back to the
        // index-1 suffix. The name and a fixed decoded pair go into a Bundle, which is sent
        // synchronously as a Request with two fixed decoded arguments.
        switch (index) {
            case 0:
                name = prefix + decode(8, 12, -15697);
                break;

            case 1:
                name = prefix + decode(0, 4, -4959);
                break;
            case 2:
                name = prefix + decode(4, 8, -8139);
                break;
            default:
                name = prefix + decode(0, 4, -4959);
        }
        Bundle bundle = new Bundle();
        bundle.putString(decode(12, 22, -16297), name);
        bundle.putString(decode(22, 31, -4752), decode(31, 39, -2656));
        BaseExternal.syncObtain(new Request(decode(39, 67, -3637), decode(67, 75, -1891), bundle));
    }

    /**
     * 进入界面时，校验两个权限状态，并设置相关界面状态
     *
     * @return 如果全部权限修复成功，返回true; 申请中有错误出现，返回false
     */
    private boolean adjustUI() {
        //申请结束，根据申请成功的个数，更改界面
        int erroCount = 0;
        // Each button is refreshed separately. A missing permission gets a shared decoded label,
        // stays enabled, adds one error and sends an event with index 1. A granted one is disabled
        // with another label and sends index 0.
        if (!hasAccessPermission || !hasFloatPermission) {
            if (!hasFloatPermission) {//悬浮窗
                erroCount++;
                mBtnFloatWindow.setText(decode(103, 106, -26824));
                mBtnFloatWindow.setEnabled(true);
                mBtnFloatWindow.setEnabled(true);
                addMob(1, decode(79, 82, -24635));
            } else {
                mBtnFloatWindow.setText(decode(82, 85, -32508));
                mBtnFloatWindow.setEnabled(false);
                addMob(0, decode(79, 82, -24635));
            }
            if (!hasAccessPermission) {//无障碍
                erroCount++;
                mBtnAccessibility.setText(decode(103, 106, -26824));
                mBtnAccessibility.setEnabled(true);
                mBtnAccessibility.setEnabled(true);
                addMob(1, decode(75, 79, -31409));
            } else {
                mBtnAccessibility.setText(decode(82, 85, -32508));
                mBtnAccessibility.setEnabled(false);
                addMob(0, decode(75, 79, -31409));
            }
            // Always at least 1 in this branch. With overlay granted and accessibility missing,
            // the counter shows 1 and the format string gets 1 and funsName.
            if (erroCount > 0) {
                mFixTopContainer.setEnabled(true);
                mFixErrorTip.setVisibility(View.VISIBLE);
                mFixErrorTip.setText(erroCount + "");
                mFixTip.setText(String.format(getString(R.string.pms_spa_fix_error_tip), erroCount, funsName));
            }
        } else {
            // Both granted: both buttons are disabled, a decoded message replaces the tip, and
            // RESULT_OK carries mType under a decoded key. Returning true leaves finishing to the
            // caller.
            mFixTopContainer.setEnabled(false);
            mFixErrorTip.setVisibility(View.GONE);
            mFixTip.setText(decode(85, 99, -24907));
            mBtnFloatWindow.setText(decode(82, 85, -32508));
            mBtnFloatWindow.setEnabled(false);

            addMob(0, decode(79, 82, -24635));

            mBtnAccessibility.setText(decode(82, 85, -32508));
            mBtnAccessibility.setEnabled(false);

            addMob(0, decode(75, 79, -31409));

            Intent intent = new Intent();
            intent.putExtra(decode(99, 103, -18310), mType);
            setResult(Activity.RESULT_OK, intent);
            return true;
        }
        return false;
    }

    /**
     * 申请状态回退时，判断权限状态
     */
    private void backFromApplyPermission() {
        // The screen is redrawn only when either flag differs from its stored value, and the
        // activity finishes only when adjustUI then reports both granted.
        boolean accessStatus = LibPermission.isAccessibilityServiceOpen(this, accessibilityName);
        boolean floatStatus = LibPermission.checkFloatWindowPermission(FixPermissionActivity.this);
        boolean statusChanged = false;
        if (accessStatus != hasAccessPermission) {
            statusChanged = true;
            hasAccessPermission = accessStatus;
        }

        if (floatStatus != hasFloatPermission) {
            statusChanged = true;
            hasFloatPermission = floatStatus;
        }
        if (statusChanged) {//如果悬浮窗权限或无障碍有状态改变，则调用adjustUI，方法内部会改变界面
            if (adjustUI()) {
                finish();
            }
        }
        // Reset so the next onResume uses the 0 ms delay again.
        mFixBtnClicked = 0;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mFixTopContainer = (RelativeLayout) findViewById(R.id.rl_fix_top_container);
        mFixErrorTip = (TextView) findViewById(R.id.tv_fix_count);
        mFixTip = (TextView) findViewById(R.id.tv_fix_tip);
        mBtnFloatWindow = (TextView) findViewById(R.id.tv_btn_fix1);
        mBtnAccessibility = (TextView) findViewById(R.id.tv_btn_fix2);

        // All three views share onClick, which dispatches by id.
        findViewById(R.id.button_back).setOnClickListener(this);
        mBtnFloatWindow.setOnClickListener(this);
        mBtnAccessibility.setOnClickListener(this);
    }

    @Keep
    public static void startingActivity(Activity activity, String accessibilityName, String funsName) {
        Intent intent = new Intent(activity, FixPermissionActivity.class);
        intent.putExtra(decode(106, 123, -5357), accessibilityName);
        intent.putExtra(decode(123, 131, -3419), funsName);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any action.
        if (Utils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.button_back) {
            finish();
        } else if (id == R.id.tv_btn_fix1) {//申请悬浮窗
            addMob(2, decode(131, 134, -29547));
            Utils.showFWPTipDlg(FixPermissionActivity.this, () -> startFloatPermissionPolling());
        } else if (id == R.id.tv_btn_fix2) {//申请无障碍
            // The accessibility request is refused with a toast until the overlay permission is
            // held, so overlay is always requested first.
            if (!hasFloatPermission) {
                Toast.makeText(this, decode(134, 143, -17701), Toast.LENGTH_SHORT).show();
                return;
            }
            addMob(2, decode(143, 147, -17910));
            new AccessSPAAccessDialog2(FixPermissionActivity.this, () -> startAccessibilityPolling()).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_activity_fix_permission);
        AccessScreenUtils.init(this);
        Intent intent = getIntent();
        accessibilityName = intent.getStringExtra(decode(147, 164, 27312));
        funsName = intent.getStringExtra(decode(164, 172, 31478));

        // The first check feeds adjustUI directly; later checks go through
        // backFromApplyPermission, which redraws only on change.
        hasFloatPermission = LibPermission.checkFloatWindowPermission(FixPermissionActivity.this);
        hasAccessPermission = LibPermission.isAccessibilityServiceOpen(FixPermissionActivity.this, accessibilityName);
        initView();
        //校验权限并修改界面
        adjustUI();
        AccessUtils.get().accessPath(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending polls so MyRunnable cannot restart the activity after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onResume() {
        isFront = true;
        // The re-check waits 1000 ms right after a float request and otherwise runs at once;
        // checkPermissionsIfFront skips it if the activity paused in the meantime.
        new Handler().postDelayed(() -> checkPermissionsIfFront(), mFixBtnClicked == STATUS_CLOSE ? 1000 : 0);
        super.onResume();
        // Once back in front, the poll is stopped and both AccessUtils windows are removed.
        if (myRunnable != null) mHandler.removeCallbacks(myRunnable);
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
    }

    private void checkPermissionsIfFront() {
        if (!isFront) {
            return;
        }
        backFromApplyPermission();
    }

    // 按区间和密钥还原字符串
    private static String decode(int start, int end, int key) {
        // Each character is the short at start+i XOR key; end is exclusive, so the result has
        // end-start characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
