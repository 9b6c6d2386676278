package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.function_core.as.FuncAccessibilityService;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.jalsator.VideoEdit.helper.VipDataDbHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity2;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.videowater.AppModel;
import com.jalsator.VideoEdit.ui.activity.videowater.StVideoWaterGaoJiSetActivity;
import com.jalsator.VideoEdit.ui.activity.videowater.StVideoWaterMarkActivity;
import com.jalsator.VideoEdit.ui.activity.videowater.StVideoWaterShowActivity;
import com.syrifen.liblibrary.internet.NetWorkUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The watermark-removal screens: the hub, a pasted share link, saving to the gallery, the login/VIP gates, the trial counter. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {
    private static final String DOUYIN_LINK = "https://v.douyin.com/iRNBvx7D/";
    private static String base;
    private static int next = 4000;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FuncAccessibilityService> service;

    @BeforeClass
    public static void startBackend() throws Exception {
        base = Steps.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Steps.stopBackend();
    }

    @Before
    public void networkUp() {
        NetWorkUtils.updateNetworkState((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @After
    public void reset() {
        UserManager.setUserInfo(null);
        UserManager.setVipResponse(null);
        if (service != null) service.destroy();
        FloatWindowManager.get().removeAll();
    }

    @Test
    public void hubAsksForPermissionsThenOpensThePickedAppAndTheResultScreen() throws Exception {
        ActivityController<StVideoWaterMarkActivity> c = Robolectric.buildActivity(StVideoWaterMarkActivity.class).setup();
        StVideoWaterMarkActivity hub = c.get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvGoPermis).getVisibility());
        press(tile(hub, 0));
        assertFalse(ShadowToast.getTextOfLatestToast().toString().isEmpty()); // the code's own request for the permissions
        assertNull(shadowOf(app).getNextStartedActivity()); // without the permissions nothing starts
        press(hub.findViewById(R.id.tvGoPermis));
        assertEquals("com.bridanix.library.permission.accessibility.access.FixPermissionActivity2",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppModel douyin = (AppModel) tile(hub, 0).getTag();
        allowOverlayAndAccessibility();
        c.pause().resume();
        assertEquals(View.GONE, hub.findViewById(R.id.tvGoPermis).getVisibility());
        press(tile(hub, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(douyin.appName)); // not installed
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName host = installHost(douyin.pkg);
        press(tile(hub, 0));
        assertEquals(douyin.pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        runInHost(host);
        Intent result = awaitStarted(StVideoWaterShowActivity.class);
        assertEquals(hub.getPackageName(), result.getComponent().getPackageName());
    }

    @Test
    public void advancedSwitchOnDownloadsTheCopiedLinkToTheGalleryInTheOtherApp() throws Exception {
        StVideoWaterMarkActivity hub = Robolectric.buildActivity(StVideoWaterMarkActivity.class).setup().get();
        press(hub.findViewById(R.id.batch_action_right));
        Intent set = shadowOf(app).getNextStartedActivity();
        StVideoWaterGaoJiSetActivity settings = Robolectric.buildActivity(StVideoWaterGaoJiSetActivity.class, set).setup().get();
        press(settings.findViewById(R.id.ivKaiGuo)); // from the hub the switch has no gate
        ((EditText) settings.findViewById(R.id.etDes)).setText("#sunset");
        press(settings.findViewById(R.id.tvGjOk));
        assertTrue(FuncParamsHelper.getVideoWaterGj());
        assertEquals("#sunset", FuncParamsHelper.getVideoNumDes());

        allowOverlayAndAccessibility();
        AppModel douyin = (AppModel) tile(hub, 0).getTag();
        ComponentName host = installHost(douyin.pkg);
        press(tile(hub, 0));
        shadowOf(app).clearNextStartedActivities();
        copy("复制打开抖音，看看作品 " + DOUYIN_LINK);
        runInHost(host);
        Intent scan = awaitScan();
        assertSameAsServerFile(new File(scan.getData().getPath()), "sample1.mp4");
        idle(1500);
        assertNull(shadowOf(app).getNextStartedActivity()); // with the switch on no result screen opens
    }

    @Test
    public void pastedLinkPlaysAndAVipSavesTheVideoToTheGallery() throws Exception {
        logIn(true);
        copy("复制打开抖音，看看作品 " + DOUYIN_LINK);
        StVideoWaterShowActivity show = Robolectric.buildActivity(StVideoWaterShowActivity.class).setup().get();
        VideoView video = show.findViewById(R.id.ijkVideoView);
        await(() -> shadowOf(video).getVideoPath() != null);
        assertEquals(base + "/files/video/sample1.mp4", shadowOf(video).getVideoPath());

        press(show.findViewById(R.id.flSave));
        File saved = new File(awaitScan().getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/VideoWater"), saved.getParentFile());
        assertSameAsServerFile(saved, "sample1.mp4");
        assertFalse(show.isFinishing());
    }

    @Test
    public void anEmptyClipboardOrAnUnknownLinkShowsTheMessageAndCloses() throws Exception {
        StVideoWaterShowActivity empty = Robolectric.buildActivity(StVideoWaterShowActivity.class).setup().get();
        idle(5000);
        assertFalse(empty.isFinishing()); // it keeps looking for ten reads
        await(empty::isFinishing);
        String message = ShadowToast.getTextOfLatestToast().toString();
        assertFalse(message.isEmpty());
        assertNull(shadowOf((VideoView) empty.findViewById(R.id.ijkVideoView)).getVideoPath());

        ShadowToast.reset();
        copy("https://v.douyin.com/none/");
        StVideoWaterShowActivity unknown = Robolectric.buildActivity(StVideoWaterShowActivity.class).setup().get();
        await(unknown::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast().toString());
        assertNull(shadowOf((VideoView) unknown.findViewById(R.id.ijkVideoView)).getVideoPath());
    }

    @Test
    public void functionsNeedALoginAndAllButEditingNeedVip() throws Exception {
        copy(DOUYIN_LINK);
        StVideoWaterShowActivity show = Robolectric.buildActivity(StVideoWaterShowActivity.class).setup().get();
        await(() -> shadowOf((VideoView) show.findViewById(R.id.ijkVideoView)).getVideoPath() != null);
        press(show.findViewById(R.id.flStartCut));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        logIn(false);
        FuncParamsHelper.putFuncTrialCount(app, 410, 3);
        press(show.findViewById(R.id.flStartCut)); // editing is free: the video is fetched and edited, one trial is used
        awaitStarted(VideoEditorActivity.class);
        assertEquals(-1, FuncParamsHelper.getFuncTrialCount(app, 410, 0));
        press(show.findViewById(R.id.flSave));
        assertEquals(VipActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        press(show.findViewById(R.id.flShare));
        assertEquals(VipActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        assertEquals(-1, FuncParamsHelper.getFuncTrialCount(app, 410, 0));

        press(show.findViewById(R.id.batch_action_right)); // the advanced switch, from here, needs VIP too
        StVideoWaterGaoJiSetActivity settings = Robolectric.buildActivity(StVideoWaterGaoJiSetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        press(settings.findViewById(R.id.ivKaiGuo));
        assertEquals(VipActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(settings.findViewById(R.id.ivKaiGuo).isSelected());
        assertFalse(FuncParamsHelper.getVideoWaterGj());
    }

    @Test
    public void trialCounterIsResetAndConsumedOnlyForForwardingRuns() {
        FuncParamsHelper.putFuncTrialCount(app, 410, 1);
        VipDataDbHelper.consumeFuncTrial(app, 410, 410, 3);
        assertEquals(-2, FuncParamsHelper.getFuncTrialCount(app, 410, 0)); // no floor

        StVideoWaterShowActivity show = Robolectric.buildActivity(StVideoWaterShowActivity.class).setup().get();
        FuncParamsHelper.putFuncTrialCount(app, 410, 5);
        show.onFunctionStop(410, true, 0);
        show.onFunctionStop(401, true, 2);
        assertEquals(5, FuncParamsHelper.getFuncTrialCount(app, 410, 0));
        show.onFunctionStop(410, true, 2);
        assertEquals(-2, FuncParamsHelper.getFuncTrialCount(app, 410, 0));
        assertEquals(7, FuncParamsHelper.getFuncTrialCount(app, 411, 7)); // another function keeps its default
    }

    /** The system's settings screens: the user allows drawing over other apps and turns the app's accessibility service on. */
    private void allowOverlayAndAccessibility() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + FuncAccessibilityService.class.getCanonicalName());
    }

    /** The short-video app (its side can't be had): an installed package with a launcher activity. */
    private ComponentName installHost(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** The system connects the accessibility service, the host app comes to the front and the user taps start in the float window. */
    private void runInHost(ComponentName host) throws Exception {
        service = Robolectric.buildService(FuncAccessibilityService.class).create();
        Method connected = android.accessibilityservice.AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
        AccessibilityEvent front = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        front.setPackageName(host.getPackageName());
        front.setClassName(host.getClassName());
        service.get().onAccessibilityEvent(front);
        idle(100);
        ControlWindowView control = FloatWindowManager.get().getWindow(ControlWindowView.class, 401);
        assertTrue(control.isShow());
        press(control.findViewById(R.id.iv_start_stop));
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("share", text));
    }

    private static View tile(StVideoWaterMarkActivity hub, int n) {
        RecyclerView rv = hub.findViewById(R.id.rvVideoCh);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 400);
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Registers on the backend (as VIP when asked) and logs in through the login screen. */
    private void logIn(boolean vip) throws Exception {
        String phone = "1390013" + (next++);
        String code = post(base + "/api/CommonAccount/VerificationCode", "Mobile", phone, "Type", "0").get("Code").getAsString();
        String uid = post(base + "/api/CommonAccount/Register", "Mobile", phone, "Password", "secret1", "RePassword", "secret1", "Code", code)
                .get("UserUnionId").getAsString();
        if (vip) post(base + "/test/markPaid", "uid", uid, "type", "2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        press(login.findViewById(R.id.tv_login));
        await(() -> login.isFinishing() && UserManager.getVipResponse() != null);
        assertEquals(vip, UserManager.isVipValid());
        shadowOf(app).clearNextStartedActivities();
    }

    private static void assertSameAsServerFile(File file, String name) throws Exception {
        assertTrue(file + " exists", file.isFile());
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/files/video/" + name).toPath()), "ISO-8859-1"),
                new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
    }

    private Intent awaitScan() throws Exception {
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
    }

    private Intent awaitStarted(Class<? extends Activity> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) idle(50);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper for ms of clock time, giving background threads real time between slices. */
    private static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
