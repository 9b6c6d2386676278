package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalsator.VideoEdit.bean.UserInfoBean;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.PermissionDialog;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.splash.SplashActivity;
import com.jalsator.VideoEdit.ui.activity.splash.SplashAdActivity;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.update.NotifyManager;
import com.syrifen.liblibrary.update.UpdateService;
import com.syrifen.liblibrary.utils.LibUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The start's server calls against the backend stand-in: agreement and privacy dialog, ad list and
 * splash ad, VIP state, update check with download and install. The server serves a copy of
 * stubs/server/data that tests edit (it reads its data per request). Declining the agreement
 * ends the app with Process.killProcess and System.exit: KillTrap stops it at the first.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStartTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    private static Path data;
    private static String base;
    private static String serverBefore;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<UpdateService> updateService;

    @BeforeClass
    public static void startServer() throws Exception {
        Path shipped = new File("stubs/server/data").toPath();
        data = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(shipped.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        base = "http://127.0.0.1:" + server.BackendServer.start(0, data.toFile());
        serverBefore = System.getProperty("videoedit.server");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.BackendServer.stop();
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @Before
    public void freshServer() throws Exception {
        // LibUtils keeps the first Application of the JVM (on a device there is one); its
        // SharedPreferences (SpUtil) would carry one test's agreement and ad switches into the next
        staticField(LibUtils.class, "context").set(null, app);
        System.setProperty("videoedit.server", base);
        for (String name : new String[]{"ads.json", "update.json"}) {
            Files.copy(new File("stubs/server/data", name).toPath(), data.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        post("/test/reset", "{}");
    }

    @After
    public void resetStatics() throws Exception {
        if (serverBefore == null) System.clearProperty("videoedit.server");
        else System.setProperty("videoedit.server", serverBefore);
        if (updateService != null) updateService.destroy(); // UpdateManager forgets its service
        UserManager.setUserInfo((UserInfoBean) null);
        UserManager.setVipResponse((VipResponse) null);
        staticField(NotifyManager.class, "instance").set(null, null);
        staticField(LibUtils.class, "context").set(null, null); // the next test's App takes it
    }

    @Test
    public void splashFetchesTheAgreementThenTheAdListSendsItThroughTheSplashAdToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        poll(() -> !AgreementHelper.getAgreement().isEmpty());
        JsonObject agreement = new Gson().fromJson(new String(Files.readAllBytes(data.resolve("agreement.json")), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(agreement.get("agreement").getAsString(), AgreementHelper.getAgreement());
        assertEquals(base + "/agreement/privacy.html", AgreementHelper.getPrivacyPolicyUrl());

        dialog.findViewById(R.id.tvEnsureOk).performClick();
        assertFalse(AgreementHelper.isAgreementNeeded());
        answerPermissions(splash, true);
        // the server's list has a Type 6 entry: the splash ad screen comes instead of Main
        Intent next = nextStarted();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AdHelper.shouldShowSplashAd()); // its IsClose 1 is stored: the open ad is off

        // the permissions are granted: the CSJ/GDT splash loads, has no ad, and Main follows
        Robolectric.buildActivity(SplashAdActivity.class, next).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Process.killProcess as Robolectric records it, then stops the code before System.exit. */
    @Implements(Process.class)
    public static class KillTrap extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            throw new IllegalStateException("trapped: the app kills its process " + pid + " and exits");
        }
    }

    @Test
    @Config(shadows = KillTrap.class)
    public void decliningTheAgreementEndsTheApp() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureCancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(c.get().isFinishing());
        assertTrue(AgreementHelper.isAgreementNeeded());
        assertNull(started());
    }

    @Test
    public void aStoredOpenAdGoesStraightToTheSplashAdUnlessTheUserIsVip() throws Exception {
        AgreementHelper.setAgreed();
        AdHelper.setOpenAdEnabled(true); // switched on by the previous start's ad list
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Intent next = started(); // at once, before any reply
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        // permissions denied: no ad is loaded, Main follows
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        answerPermissions(ad, false);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        VipResponse vip = new VipResponse();
        vip.setIsvip(2);
        UserManager.setVipResponse(vip);
        Files.write(data.resolve("ads.json"), "[]".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(started()); // a VIP skips the stored switch: the ad list decides
    }

    @Test
    public void anEmptyAdListSwitchesEveryAdOffAndMainFollowsAfterThreeSeconds() throws Exception {
        Files.write(data.resolve("ads.json"), "[]".getBytes(StandardCharsets.UTF_8));
        AgreementHelper.setAgreed();
        AdHelper.setInterstitialAdEnabled(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        poll(() -> !AdHelper.isNeedShowVip());
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheSplashGoesOnAndMainKeepsTheStoredState() throws Exception {
        System.setProperty("videoedit.server", "http://127.0.0.1:9");
        AgreementHelper.setAgreed();
        AdHelper.setInterstitialAdEnabled(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 60; i++) { // 3 s of the clock, with real time for the failing calls
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(AdHelper.isNeedShowVip()); // the switches stay as stored
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        VipResponse vip = new VipResponse();
        vip.setIsvip(1);
        UserManager.setVipResponse(vip);
        startMain();
        String netError = app.getString(R.string.net_error);
        poll(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserManager.isVipValid());
    }

    @Test
    public void mainAppliesTheServersVipStateAndADeletedAccountIsLoggedOut() throws Exception {
        Map<?, ?> login = post("/api/CommonAccount/CommonWxLogin", "{\"UnionId\":\"wx-vip-test\",\"NickName\":\"t\"}");
        post("/test/markPaid", "{\"uid\":\"wx-vip-test\",\"type\":2}");
        UserInfoBean user = new UserInfoBean();
        user.setUid("wx-vip-test");
        user.setMd5((String) login.get("token"));
        UserManager.setUserInfo(user);

        startMain();
        poll(() -> UserManager.getVipType() == 2);
        assertTrue(UserManager.isVipValid());
        assertFalse(UserManager.getExpireDate().isEmpty());

        post("/api/CommonAccount/DisableAccount", "{\"UnionId\":\"wx-vip-test\",\"Token\":\"" + login.get("token") + "\"}");
        startMain(); // the server answers 99 now
        poll(() -> UserManager.getUserInfo() == null);
        assertEquals(0, UserManager.getVipType());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogDownloadsTheApkAndOpensTheInstaller() throws Exception {
        setUpdate(1);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        startMain();
        EnsureDialog dialog = updateDialog(null);
        assertEquals("发现新版本 1.0.9", ((TextView) dialog.findViewById(R.id.tvEnsureTitle)).getText().toString());
        assertEquals("1. 修复已知问题\n2. 提升导出速度", ((TextView) dialog.findViewById(R.id.tvEnsureContent)).getText().toString());
        dialog.findViewById(R.id.tvEnsureOk).performClick();
        assertFalse(dialog.isShowing());

        File apk = new File(FileNameUtils.jianjimaoApkPath);
        Intent install = runUpdateService();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/" + apk.getName()));
        assertArrayEquals(Files.readAllBytes(data.resolve("files/apk/VideoEdit-1.0.9.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndDecliningClosesMain() throws Exception {
        setUpdate(5);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        ActivityController<MainActivity> main = startMain();
        EnsureDialog dialog = updateDialog(null);
        dialog.onBackPressed();
        dialog.findViewById(R.id.tvEnsureCancel).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(main.get().isFinishing());

        // accepting: the download runs behind a progress dialog; without the install permission
        // the prompt cannot be dismissed either, and declining it closes Main
        main = startMain();
        updateDialog(dialog).findViewById(R.id.tvEnsureOk).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNull(runUpdateService());
        assertFalse(progress.isShowing()); // hidden at 100 %
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.install_permission_hint), ((TextView) prompt.findViewById(R.id.tvEnsureContent)).getText().toString());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tvEnsureCancel).performClick();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        // an APK host whose first part of the five fails
        HttpServer apkHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apkHost.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int len = range == null ? 1000 : 200;
            ex.sendResponseHeaders(range != null && range.startsWith("bytes=0-") ? 500 : range == null ? 200 : 206, len);
            ex.getResponseBody().write(new byte[len]);
            ex.close();
        });
        apkHost.start();
        try {
            setUpdate(1, "http://127.0.0.1:" + apkHost.getAddress().getPort() + "/VideoEdit.apk");
            startMain();
            updateDialog(null).findViewById(R.id.tvEnsureOk).performClick();
            updateService = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create();
            String loadError = app.getString(com.syrifen.liblibrary.R.string.load_file_error);
            poll(() -> loadError.equals(ShadowToast.getTextOfLatestToast()));

            // the host is gone: the size cannot be read (the service still runs and tries again)
            apkHost.stop(0);
            Dialog before = ShadowDialog.getLatestDialog();
            startMain();
            updateDialog(before).findViewById(R.id.tvEnsureOk).performClick();
            String readError = app.getString(com.syrifen.liblibrary.R.string.read_file_error);
            poll(() -> readError.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            apkHost.stop(0);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private ActivityController<MainActivity> startMain() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void setUpdate(int state) throws Exception {
        setUpdate(state, "${base}/files/apk/VideoEdit-1.0.9.apk");
    }

    private void setUpdate(int state, String url) throws Exception {
        Path f = data.resolve("update.json");
        String json = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        json = json.replace("\"newerVersion\": false", "\"newerVersion\": true").replace("\"state\": 1", "\"state\": " + state)
                .replace("${base}/files/apk/VideoEdit-1.0.9.apk", url);
        Files.write(f, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The update dialog that the latest started Main shows (a dialog other than the one given). */
    private EnsureDialog updateDialog(Dialog notThis) throws Exception {
        poll(() -> ShadowDialog.getLatestDialog() instanceof EnsureDialog && ShadowDialog.getLatestDialog() != notThis);
        return (EnsureDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts the service the update started, as Android would; returns the install intent it opens (or null). */
    private Intent runUpdateService() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        Dialog before = ShadowDialog.getLatestDialog();
        updateService = Robolectric.buildService(UpdateService.class, started).create();
        Intent[] install = new Intent[1];
        poll(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() != before);
        return install[0];
    }

    private void answerPermissions(Activity activity, boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(r);
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** The latest screen the app started (permission requests skipped); null if none. */
    private Intent started() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        poll(() -> (next[0] = started()) != null);
        return next[0];
    }

    private static Map<?, ?> post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
    }
}
