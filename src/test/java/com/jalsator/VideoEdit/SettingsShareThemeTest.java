package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsator.VideoEdit.dialog.ShareDialog;
import com.jalsator.VideoEdit.dialog.UpdateDialog;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.ui.activity.FromShareActivity;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.setting.FeedbackActivity;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.SettingActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.utils.CleanMessageUtil;
import com.meicam.sdk.NvsVideoResolution;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.PathUtils;
import com.syrifen.liblibrary.internet.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (clear cache, agreement pages, manual update check), feedback, sharing the app, receiving
 * a file shared by another app, and the themes tab, each reached as the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareThemeTest {
    private static File data;
    private static String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // a copy of the server's data, so a test can offer a newer version
        Path copy = Files.createTempDirectory("i11data");
        Path from = new File("stubs/server/data").toPath();
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = copy.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
            }
        }
        data = copy.toFile();
        base = Steps.startBackend(data);
    }

    @AfterClass
    public static void stopBackend() {
        Steps.stopBackend();
    }

    @Before
    public void deviceOnline() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        network(true);
    }

    @After
    public void deviceOffline() {
        network(false); // NetWorkUtils' state is static: left as a fresh start has it
        NvSdk.clearAll();
    }

    @Test
    public void settingsClearTheCacheAndShowItsSizeBeforeAndAfter() throws Exception {
        File cached = new File(Environment.getExternalStorageDirectory(), PathUtils.appDirName + "/asset/2/a.videofx");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.setting_clear_cache).findViewById(R.id.tv_item_setting_subtitle);
        assertEquals("2.93 KB", size.getText().toString());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        waitFor(() -> "0 B".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.clip_string_clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheSizeIsShownInUnitsOf1024WithTwoDecimals() {
        assertEquals("0 B", CleanMessageUtil.formatSize(1023));
        assertEquals("1.50 KB", CleanMessageUtil.formatSize(1536));
        assertEquals("5.00 MB", CleanMessageUtil.formatSize(5L * 1024 * 1024));
        assertEquals("1.25 GB", CleanMessageUtil.formatSize(1342177280L));
    }

    @Test
    public void settingsOpenTheAgreementAndPrivacyPages() {
        // the address the splash stored from the server's agreement reply
        String page = base + "/agreement/privacy.html";
        AgreementHelper.setProtocolUrl(page);
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.setting_yszc).performClick();
        H5Activity privacy = follow(H5Activity.class);
        assertEquals(app.getString(R.string.clip_string_yszc), ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page, shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

        idle(1000);
        settings.findViewById(R.id.setting_ysxy).performClick();
        H5Activity agreement = follow(H5Activity.class);
        assertEquals(app.getString(R.string.clip_string_yhxy), ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AgreementHelper.getUserAgreementUrl(), shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void manualUpdateCheckSaysNewestOrOffersTheNewerVersion() throws Exception {
        SettingActivity settings = openSettings();
        network(false);
        settings.findViewById(R.id.setting_upgrade).performClick();
        assertEquals(app.getString(R.string.lib_not_internet), ShadowToast.getTextOfLatestToast());

        network(true);
        idle(1000);
        settings.findViewById(R.id.setting_upgrade).performClick();
        waitFor(() -> app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));

        File update = new File(data, "update.json");
        String was = new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8);
        Files.write(update.toPath(), was.replace("\"newerVersion\": false", "\"newerVersion\": true").getBytes(StandardCharsets.UTF_8));
        try {
            idle(1000);
            settings.findViewById(R.id.setting_upgrade).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.appcore_update_title, "1.0.9"), ((TextView) dialog.findViewById(R.id.tvUpdateTitle)).getText().toString());
            dialog.findViewById(R.id.tvUpdateLater).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            Files.write(update.toPath(), was.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void feedbackGoesToTheMailAppAndNeedsAText() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_my).performClick();
        network(false);
        main.findViewById(R.id.setting_feedback).performClick();
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        network(true);
        idle(1000);
        main.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.appui_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("导出太慢了");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        idle(1000);
        feedback.findViewById(R.id.tv_submit).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("导出太慢了") && text.endsWith(app.getString(R.string.appui_feedback_contact) + "13800000000"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mineSharesTheAppThroughTheSharePanel() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_my).performClick();
        network(false);
        main.findViewById(R.id.setting_share).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());

        network(true);
        idle(1000);
        main.findViewById(R.id.setting_share).performClick();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel instanceof ShareDialog && panel.isShowing());
        // WeChat is not on the device: the request goes nowhere and the panel closes
        panel.getContentView().findViewById(R.id.popup_wx).performClick();
        assertFalse(panel.isShowing());
    }

    @Test
    public void aVideoOrPictureSharedByAnotherAppOpensTheEditorOnIt() throws Exception {
        File[] files = LaunchApp.addMedia(app, "v.mp4:5000", "p.png");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, files[0]));
        FromShareActivity receiver = receive(send);
        waitFor(receiver::isFinishing);
        assertEquals(VideoEditorActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, TimelineData.instance().getClipInfoData().size());
        assertEquals(files[0].getPath(), TimelineData.instance().getClipInfoData().get(0).getFilePath());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files[1]), "image/png");
        receiver = receive(view);
        assertTrue(receiver.isFinishing());
        assertEquals(VideoEditorActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(files[1].getPath(), TimelineData.instance().getClipInfoData().get(0).getFilePath());
    }

    /** A portrait video shared in keeps its portrait frame in the editor. */
    @Test
    public void aSharedPortraitVideoKeepsItsPortraitFrame() throws Exception {
        File video = LaunchApp.addMedia(app, "tall.mp4:5000")[0];
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        FromShareActivity receiver = receive(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video)));
        waitFor(receiver::isFinishing);
        NvsVideoResolution frame = TimelineData.instance().getVideoResolution();
        assertTrue(frame.imageHeight > frame.imageWidth);
    }

    @Test
    public void aShareWithoutAReadableFileFallsBackToMainAndSeveralFilesJustClose() {
        Intent unknown = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/99"));
        FromShareActivity receiver = receive(unknown);
        assertTrue(receiver.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*").setClass(app, FromShareActivity.class);
        receiver = Robolectric.buildActivity(FromShareActivity.class, several).setup().get();
        assertTrue(receiver.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void themesTabShowsTheBannerAndTheServersThemesAndRoutesAPick() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_ad).performClick();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        ViewPager themes = main.findViewById(R.id.vpTheme);
        waitFor(() -> banner.getAdapter().getCount() == 2 && themes.getAdapter().getCount() == 1);

        RecyclerView list = themes.findViewById(R.id.rvTheme);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // the server's two themes, with the app's ad tile second
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Travel diary", title(list, 0));
        assertEquals("Screen Recorder", title(list, 1));
        assertEquals("Happy birthday", title(list, 2));

        // a theme has no screen to go to; the ad tile opens its app's store page
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(nextStarted());
        idle(1000);
        list.layout(0, 0, 1080, 4000); // the list may have been refreshed meanwhile
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Uri.parse("market://details?id=com.jy.hwrecorder"), nextStarted().getData());

        // the second banner: audio extraction
        idle(1000);
        LaunchApp.clickPage(banner, 1);
        Intent next = nextStarted();
        assertEquals(MusicVideoSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1601, next.getIntExtra("type", 0));
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the start itself asked for
        return main;
    }

    private SettingActivity openSettings() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_my).performClick();
        main.findViewById(R.id.setting_setting).performClick();
        return follow(SettingActivity.class);
    }

    private <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Android resolves the shared file to this app's receiver through the manifest's filters. */
    private FromShareActivity receive(Intent intent) {
        intent.setPackage(app.getPackageName());
        assertEquals(FromShareActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(FromShareActivity.class, intent.setClass(app, FromShareActivity.class)).setup().get();
    }

    private Uri mediaUri(Uri table, File file) {
        try (Cursor c = app.getContentResolver().query(table, new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            c.moveToFirst();
            return Uri.withAppendedPath(table, c.getString(0));
        }
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The system's connectivity broadcast, as NetWorkUtils receives it. */
    private void network(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        if (!up) shadowOf(cm).setActiveNetworkInfo(null);
        else shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Lets background work and the main looper run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
