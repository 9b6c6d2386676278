package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.setting.SettingActivity;
import com.jalsator.VideoEdit.ui.activity.user.BindPhoneActivity;
import com.jalsator.VideoEdit.ui.activity.user.FindPasswordActivity;
import com.jalsator.VideoEdit.ui.activity.user.InfomationActivity;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.activity.user.LoginHuaWeiActivity;
import com.jalsator.VideoEdit.ui.activity.user.RegisterActivity;
import com.pay.base.AuthModel;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: register, phone and WeChat login, the "mine" tab, profile, password, phone binding, logout, delete. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static String base;
    private static int next = 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private String phone;

    @BeforeClass
    public static void startBackend() throws Exception {
        base = Steps.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Steps.stopBackend();
    }

    @Before
    public void setUp() {
        phone = "1380013" + (next++);
        NetWorkUtils.updateNetworkState((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @After
    public void forgetUser() {
        UserManager.setUserInfo(null);
        UserManager.setVipResponse(null);
    }

    @Test
    public void registerTakesTheCodeTheToastShows() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_go_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(register, R.id.et_code, toast().replaceAll("\\D", ""));
        type(register, R.id.et_pass, "secret1");
        type(register, R.id.et_pass_again, "secret1");
        click(register, R.id.tv_register);
        await(register::isFinishing);
        assertEquals(app.getString(R.string.register_success), toast());
        assertEquals(1, post(base + "/api/CommonAccount/MobileLogin", "Mobile", phone, "Password", "secret1").get("Status").getAsInt());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneLoginShowsTheUserOnTheMineTab() throws Exception {
        registerOnServer(phone, "secret1");
        logIn(phone, "secret1");
        assertEquals(app.getString(R.string.login_success), toast());
        assertTrue(UserManager.isPhoneBound());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_my);
        TextView name = main.findViewById(R.id.tv_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("用户" + phone.substring(7), name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void profileSavesTheNicknameAndTheCroppedHead() throws Exception {
        registerOnServer(phone, "secret1");
        logIn(phone, "secret1");
        File picked = new File(app.getExternalFilesDir(null), "head.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(PermissionUtils.getStoragePermissions());
        InfomationActivity info = Robolectric.buildActivity(InfomationActivity.class).setup().get();
        click(info, R.id.rl_head);
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        type(info, R.id.et_name, "Lily");
        click(info, R.id.batch_action_right);
        await(info::isFinishing);
        assertEquals("Lily", UserManager.getUserName());
        assertTrue(UserManager.getUserIconUrl(), UserManager.getUserIconUrl().startsWith(base + "/avatar/"));
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        registerOnServer(phone, "secret1");
        logIn(phone, "secret1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserManager.isLoggedIn());
        assertEquals(app.getString(R.string.clip_login_out_toast), toast());
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppEndsTheWait() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_wx_login);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle(300);
        assertFalse(loading.isShowing());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void onAWiredConnectionWeChatLoginStillAsks() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        staticField(NetWorkUtils.class, "connected").setBoolean(null, false); // a new process, started on ethernet
        NetWorkUtils.updateNetworkState(cm);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_wx_login);
        assertNotNull(ShadowDialog.getLatestDialog()); // the wait opens: the network counts as up
    }

    @Test
    public void theHuaweiLoginScreenWantsTheTermsAndEndsTheWaitWithoutHuaweiSignIn() throws Exception {
        LoginHuaWeiActivity login = Robolectric.buildActivity(LoginHuaWeiActivity.class).setup().get();
        click(login, R.id.flHw);
        assertNotNull(ShadowToast.getLatestToast()); // the terms are not ticked
        assertNull(ShadowDialog.getLatestDialog());
        click(login, R.id.llTy);
        click(login, R.id.flHw);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no Huawei sign-in here: the wait ends
        click(login, R.id.flLoginPhone);
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weChatAuthorisationSignsInWithItsUid() throws Exception {
        weChatLogin("wx-" + phone);
        assertEquals("wx-" + phone, UserManager.getUid2());
        assertEquals("微信用户", UserManager.getUserName());
        assertFalse(UserManager.isPhoneBound());
    }

    @Test
    public void bindPhoneGivesAWeChatUserAPhoneLogin() throws Exception {
        weChatLogin("wx-" + phone);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(bind, R.id.et_code, toast().replaceAll("\\D", ""));
        type(bind, R.id.et_pass, "secret1");
        type(bind, R.id.et_pass_again, "secret1");
        click(bind, R.id.tv_ensure);
        await(bind::isFinishing);
        assertTrue(UserManager.isPhoneBound());
        JsonObject reply = post(base + "/api/CommonAccount/MobileLogin", "Mobile", phone, "Password", "secret1");
        assertEquals("wx-" + phone, reply.get("UserUnionId").getAsString());
    }

    @Test
    public void findPasswordSetsANewOneAndHandsThePhoneBack() throws Exception {
        registerOnServer(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pass);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11, forResult.requestCode);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, forResult.intent).setup().get();
        type(find, R.id.et_phone, phone);
        click(find, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(find, R.id.et_code, toast().replaceAll("\\D", ""));
        type(find, R.id.et_pass, "secret2");
        type(find, R.id.et_pass_again, "secret2");
        click(find, R.id.tv_ensure);
        await(find::isFinishing);
        assertEquals(app.getString(R.string.update_password_success), toast());
        shadowOf(login).receiveResult(forResult.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(1, post(base + "/api/CommonAccount/MobileLogin", "Mobile", phone, "Password", "secret2").get("Status").getAsInt());
    }

    @Test
    public void deleteAccountCancelsTheSubscriptionThenDisablesTheAccount() throws Exception {
        String uid = registerOnServer(phone, "secret1");
        post(base + "/test/markPaid", "uid", uid, "type", "4");
        logIn(phone, "secret1");
        assertEquals(1, UserManager.getVipResponse().getIscontinuevip());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_unregist);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(setting::isFinishing);
        assertEquals("注销成功！", toast());
        assertFalse(UserManager.isLoggedIn());
        JsonObject vip = post(base + "/api/AiMontage/AiIsVipData", "uid", uid);
        assertEquals(99, vip.get("isvip").getAsInt());
        assertEquals(0, vip.get("iscontinuevip").getAsInt());
    }

    @Test
    public void theScreensCheckTheFieldsBeforeAsking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        assertStaysToast(R.string.appui_phone_hint);
        type(login, R.id.et_phone, "12345678901");
        click(login, R.id.tv_login);
        assertStaysToast(R.string.phone_format_error);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_login);
        assertStaysToast(R.string.appui_pass_hint);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_pass, "secret1");
        type(register, R.id.et_pass_again, "secret2");
        type(register, R.id.et_code, "123456");
        click(register, R.id.tv_register);
        assertStaysToast(R.string.password_not_same);
        type(register, R.id.et_pass_again, "secret1");
        type(register, R.id.et_code, "");
        click(register, R.id.tv_register);
        assertStaysToast(R.string.appui_code_hint);
        assertFalse(register.isFinishing());
    }

    @Test
    public void theServersRefusalsAreShown() throws Exception {
        registerOnServer(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "wrong1");
        click(login, R.id.tv_login);
        awaitToast("密码错误");
        type(login, R.id.et_phone, "13900000000");
        click(login, R.id.tv_login);
        awaitToast("该手机号未注册");
        assertFalse(UserManager.isLoggedIn());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_send_code);
        awaitToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.tv_send_code).isEnabled());
        type(register, R.id.et_phone, "13900000000");
        click(register, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(register, R.id.et_code, "000000".equals(toast().replaceAll("\\D", "")) ? "111111" : "000000");
        type(register, R.id.et_pass, "secret1");
        type(register, R.id.et_pass_again, "secret1");
        click(register, R.id.tv_register);
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    private void logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pass, password);
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertTrue(UserManager.isLoggedIn());
    }

    /** WeChat answered the authorisation (the SDK's callback): the app signs in with it. */
    private void weChatLogin(String uid) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        login.onCompleteWx(new AuthModel(data));
        await(login::isFinishing);
    }

    /** Registers directly on the backend (setup for the jobs after registration); returns the uid. */
    private static String registerOnServer(String mobile, String password) throws Exception {
        String code = post(base + "/api/CommonAccount/VerificationCode", "Mobile", mobile, "Type", "0").get("Code").getAsString();
        return post(base + "/api/CommonAccount/Register", "Mobile", mobile, "Password", password, "RePassword", password, "Code", code)
                .get("UserUnionId").getAsString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap (Steps.press, the view found after the gap); what it posts waits: the tests look at the screen in between. */
    private static void click(Activity activity, int id) {
        Steps.idle(600);
        activity.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void awaitToast(String prefix) throws Exception {
        await(() -> toast().startsWith(prefix));
        assertTrue(toast(), toast().startsWith(prefix));
    }

    /** The screen's own hint shows, and no server answer replaces it. */
    private void assertStaysToast(int res) throws Exception {
        assertEquals(app.getString(res), toast());
        idle(300);
        assertEquals(app.getString(res), toast());
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) idle(20);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
