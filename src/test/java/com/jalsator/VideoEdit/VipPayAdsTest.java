package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalridex.base.AdBannerCallback;
import com.jalridex.show.AdBannerShow;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.NeadRewardDialog;
import com.jalsator.VideoEdit.dialog.VipBackDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity2;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetworkChangeReceiver;
import com.syrifen.liblibrary.utils.media.MediaData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP and pay (price list, purchase that stays unpaid, VIP state), the VIP dialogs and the ad gates. */
@RunWith(RobolectricTestRunner.class)
public class VipPayAdsTest {
    private static final String PHONE = "13800000001";
    private static String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backendUp() throws Exception {
        base = Steps.startBackend();
    }

    @AfterClass
    public static void backendDown() {
        Steps.stopBackend();
    }

    @Before
    public void freshState() throws Exception {
        System.setProperty("videoedit.server", base);
        post("/test/reset", "{}");
        UserManager.setUserInfo(null);
        UserManager.setVipResponse(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        connectivityChanged();
    }

    @After
    public void resetStatics() {
        PayTask.setNextResultForTest(null);
        AdHelper.setRewardVideoCompleted(false);
        AdHelper.setRewardAdEnabled(false);
        TimelineData.instance().clear();
        UserManager.setUserInfo(null);
        UserManager.setVipResponse(null);
    }

    /** Job: a new user opens VIP from the "mine" tab, logs in first, and sees the server's price list. */
    @Test
    public void vipFromMineTabAsksForLoginThenShowsTheServersPrices() throws Exception {
        register(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main.findViewById(R.id.tv_my));
        press(main.findViewById(R.id.flVipBack));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = logIn(toLogin);
        Intent toVip = shadowOf(login).getNextStartedActivity();
        assertEquals(VipActivity2.class.getName(), toVip.getComponent().getClassName());
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class, toVip).setup().get();

        // vip.json: month (shown at the auto-renewal price while not renewing), year, permanent
        assertEquals("[连续包月 ¥12.0, 12个月 ¥68.0, 永久会员 ¥98.0]", rows(vip).toString());
        assertEquals("未开通会员", text(vip, R.id.tvTime));
        assertEquals("¥98.0", text(vip, R.id.tv_price_pay));
        assertTrue(vip.findViewById(R.id.tv_pay_ali).isShown() && vip.findViewById(R.id.tv_pay_wx).isShown());
    }

    /** Job: Alipay. The order reaches the pay server, Alipay answers "not paid", the app says so, VIP stays off. */
    @Test
    public void alipayOrderStaysUnpaidAndTheAppSaysSo() throws Exception {
        String uid = logIn(PHONE);
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        clickRow(vip, 1); // 12个月
        press(vip.findViewById(R.id.tv_pay_ali));
        assertTrue(idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertFalse(vip.isFinishing());
        assertFalse(UserManager.isVipValid());
        assertEquals(0, vipData(uid).get("isvip").getAsInt());
        // the app's order for this user and type is on the server, unpaid (marking it paid finds it)
        assertEquals(1, post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":2}").getAsJsonArray("orders").size());
    }

    /** Job: WeChat. Without WeChat the app says so; with it the order is made and the answer is "not paid". */
    @Test
    public void wechatPayNeedsWeChatAndStaysUnpaid() throws Exception {
        String uid = logIn(PHONE);
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        press(vip.findViewById(R.id.tv_pay_wx));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        press(vip.findViewById(R.id.tv_pay_wx));
        assertTrue(idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(UserManager.isVipValid());
        assertEquals(0, vipData(uid).get("isvip").getAsInt());
        assertEquals(1, post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":3}").getAsJsonArray("orders").size());
    }

    /** Job: once a test's own call marks the order paid, VIP turns on and the save gate lets a VIP project through. */
    @Test
    public void paidOrderTurnsVipOnAndAVipProjectPassesTheSaveGate() throws Exception {
        String uid = logIn(PHONE);
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        clickRow(vip, 1);
        press(vip.findViewById(R.id.tv_pay_ali));
        assertTrue(idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));

        VideoEditorActivity editor = vipProject();
        press(editor.findViewById(R.id.batch_action_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the test's own calls: the server marks the order paid, Alipay reports the payment done
        post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":2}");
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        press(vip.findViewById(R.id.tv_pay_ali));
        assertTrue(idleUntil(vip::isFinishing, 5000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, UserManager.getVipType());
        assertTrue(UserManager.isVipValid() && UserManager.shouldShowAd());

        press(editor.findViewById(R.id.batch_action_right));
        assertSavingGoesOn();
    }

    /** The VIP state as shown: the expiry date on the "mine" tab; permanent VIP shows so and cannot buy again. */
    @Test
    public void expiryDateShowsAndPermanentVipBlocksBuyingAgain() throws Exception {
        String uid = logIn(PHONE);
        post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":1}");
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(UserManager::isVipValid, 5000)); // the app's start fetched the VIP state
        app.pause().resume(); // the "mine" tab shows it from its next resume
        MainActivity main = app.get();
        press(main.findViewById(R.id.tv_my));
        String expiry = vipData(uid).get("smfday").getAsString(); // "yyyy-MM-dd HH:mm:ss": the day shows
        assertEquals("会员到期：" + expiry.substring(0, 10), text(main, R.id.tvVipTs));

        post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":3}");
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start of the app
        assertTrue(idleUntil(() -> UserManager.getVipType() == 3, 5000));
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        assertEquals("会员到期：永久会员", text(vip, R.id.tvTime));
        press(vip.findViewById(R.id.tv_pay_ali));
        assertEquals("您已是永久会员", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("/test/markPaid", "{\"uid\":\"" + uid + "\",\"type\":3}").getAsJsonArray("orders").size());
    }

    /** The isvip values the code reads: 1..5 are VIP (no VIP gates), 0 and others are not, 99 logs out. */
    @Test
    public void isvipValuesDecideVipAndNinetyNineLogsOut() throws Exception {
        for (int v : new int[]{1, 2, 3, 4, 5}) {
            UserManager.setVipState(v);
            assertTrue(UserManager.isVipValid() && UserManager.shouldShowAd());
        }
        for (int v : new int[]{0, 6, 99}) {
            UserManager.setVipState(v);
            assertFalse(UserManager.isVipValid() || UserManager.shouldShowAd());
        }

        logIn(PHONE);
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        VipResponse deleted = new VipResponse();
        deleted.setIsvip(99);
        vip.handleVipResult(new com.syrifen.liblibrary.mvvm.ModuleResult<>(deleted));
        assertFalse(UserManager.isLoggedIn());
        assertEquals(0, UserManager.getVipType());
    }

    /** Pay error paths: no network (the code's own check), the pay server unreachable, no storage permission. */
    @Test
    public void payErrorPaths() throws Exception {
        String uid = logIn(PHONE);
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanged();
        press(vip.findViewById(R.id.tv_pay_ali));
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        connectivityChanged();

        System.setProperty("videoedit.server", "http://127.0.0.1:9");
        press(vip.findViewById(R.id.tv_pay_ali));
        assertTrue(idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        System.setProperty("videoedit.server", base);

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(vip.findViewById(R.id.tv_pay_ali));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(vip).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(UserManager.isVipValid());
        assertEquals(0, vipData(uid).get("isvip").getAsInt());
    }

    /** VIP dialogs: the VIP-function dialog leads to the VIP page; leaving it without VIP asks first, with VIP it just closes. */
    @Test
    public void vipDialogLeadsToVipPageAndLeavingAsksOnlyWithoutVip() throws Exception {
        logIn(PHONE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipDialog.showVip(host, com.jalsator.VideoEdit.helper.VipFunc.DEFAULT, "");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tvVipOpen));
        Intent toVip = shadowOf(host).getNextStartedActivity();
        assertEquals(VipActivity2.class.getName(), toVip.getComponent().getClassName());

        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class, toVip).setup().get();
        vip.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back instanceof VipBackDialog && back.isShowing());
        press(back.findViewById(R.id.tvVipBackStay));
        assertFalse(vip.isFinishing());
        vip.onBackPressed();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tvVipBackExit));
        assertTrue(vip.isFinishing());

        UserManager.setVipState(2);
        vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
    }

    /** Job: the reward-video gate before saving (a watched video passes it: ExportDraftWorksTest); VIP skips it. */
    @Test
    public void rewardGateAsksWithoutVipAndVipSkipsIt() throws Exception {
        AdHelper.setRewardAdEnabled(true); // the ad list switched the reward ad on
        VideoEditorActivity editor = plainProject();
        press(editor.findViewById(R.id.batch_action_right));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof NeadRewardDialog && gate.isShowing());
        gate.dismiss();

        UserManager.setVipState(1);
        press(editor.findViewById(R.id.batch_action_right));
        assertSavingGoesOn();
    }

    /** The banner slot: the ad SDK has no ad, the slot reports it and shows nothing. */
    @Test
    public void bannerSlotReportsNoAd() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(host);
        List<String> events = new ArrayList<>();
        AdBannerShow banner = new AdBannerShow(host, new AdBannerCallback() {
            @Override public void onADReceiv() { events.add("receive"); }
            @Override public void onNoAD() { events.add("none"); }
            @Override public void onADClosed() { events.add("closed"); }
            @Override public void onADClick() { events.add("click"); }
            @Override public void onADShow() { events.add("show"); }
            @Override public android.view.ViewGroup showView(View view) { return slot; }
        });
        banner.load();
        assertTrue(idleUntil(() -> !events.isEmpty(), 1000));
        assertEquals(Collections.singletonList("none"), events);
    }

    // ------------------------------------------------------------------ helpers

    /** Past the gates the save asks for the work's name. */
    private static void assertSavingGoesOn() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.jalsator.VideoEdit.dialog.RenameDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private void connectivityChanged() {
        // the system's connectivity broadcast, which the app's receiver gets on a device
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A new account on the backend (the test's own setup). */
    private static void register(String phone) throws Exception {
        String code = post("/api/CommonAccount/VerificationCode", "{\"Mobile\":\"" + phone + "\",\"Type\":0}").get("Code").getAsString();
        post("/api/CommonAccount/Register", "{\"Mobile\":\"" + phone + "\",\"Password\":\"secret1\",\"RePassword\":\"secret1\",\"Code\":\"" + code + "\"}");
    }

    /** A new user who has logged in; returns the uid. */
    private static String logIn(String phone) throws Exception {
        register(phone);
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return UserManager.getUid2();
    }

    /** Logs in through the app's login screen, which then fetches the VIP state and closes. */
    private static LoginActivity logIn(Intent intent) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pass)).setText("secret1");
        press(login.findViewById(R.id.tv_login));
        assertTrue(idleUntil(login::isFinishing, 5000));
        return login;
    }

    private static JsonObject vipData(String uid) throws Exception {
        return post("/api/AiMontage/AiIsVipData", "{\"uid\":\"" + uid + "\"}");
    }

    /** The editor on a one-photo project, opened as the app opens it. */
    private VideoEditorActivity plainProject() throws Exception {
        File photo = new File(app.getExternalFilesDir(null), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaData media = new MediaData();
        media.setPath(photo.getAbsolutePath());
        media.setType(3);
        NvSdk.setTimelineFromMedia(Collections.singletonList(media));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.builderFor(from).startWithTag(VideoEditorActivity.class, "draft");
        return Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A project that uses a VIP feature (a VIP filter on its clip). */
    private VideoEditorActivity vipProject() throws Exception {
        VideoEditorActivity editor = plainProject();
        TimelineData.instance().getClipInfoData().get(0).getVideoClipFxInfo().setVipFx(true);
        return editor;
    }

    private static List<String> rows(Activity vip) {
        RecyclerView rv = vip.findViewById(R.id.rvVip);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tvName) + " " + text(row, R.id.tvPrice));
        }
        return rows;
    }

    private static void clickRow(Activity vip, int n) {
        rows(vip);
        ((RecyclerView) vip.findViewById(R.id.rvVip)).findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
    }
}
