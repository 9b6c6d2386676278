package com.jalsator.VideoEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.jalsator.VideoEdit.dialog.PermissionDialog;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.splash.SplashActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.fragment.main.MainFragment;
import com.jalsator.VideoEdit.ui.fragment.main.MainThemeFragment;
import com.jalsator.VideoEdit.ui.fragment.main.MyFragment;
import com.nv.sdk.NvSdk;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.ui.widget.LibViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start path: App, the launcher activity, the agreement dialog, MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void serverDown() {
        // No backend: every call fails at once (connection refused), the path the code handles.
        System.setProperty("videoedit.server", "http://127.0.0.1:9");
    }

    @Test
    public void launcherGoesThroughAgreementToMainWithThreeTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), ri.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // @BindLayout gave the splash its layout
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tv_appname)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        dialog.findViewById(R.id.tvEnsureOk).performClick();

        // the system's permission dialog: the user allows
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing()); // the splash hands on and goes: nothing of it stays under the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LibViewPager pager = main.findViewById(R.id.lvp_main);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainFragment));

        main.findViewById(R.id.tv_my).performClick();
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // clicks within 500 ms count as one
        main.findViewById(R.id.tv_ad).performClick();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.tv_main).performClick();
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainThemeFragment));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyFragment));
    }

    @Test
    public void openingTheEditorSavesADraftUnlessItIsADraft() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaData media = new MediaData();
        media.setPath(photo.getAbsolutePath());
        media.setType(3); // a photo, as NvSdk reads it
        NvSdk.setTimelineFromMedia(Collections.singletonList(media));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        UiHelper.builderFor(from).startWithTag(VideoEditorActivity.class, "draft");
        Thread.sleep(300);
        assertNull(DraftsHelper.getLastDraft());
        assertNotNull(shadowOf(from).getNextStartedActivity());

        UiHelper.builderFor(from).startWithTag(VideoEditorActivity.class, "");
        for (int i = 0; i < 50 && DraftsHelper.getLastDraft() == null; i++) Thread.sleep(100);
        assertNotNull(DraftsHelper.getLastDraft());
        assertEquals(1, DraftsHelper.getLastDraft().draftsBean.getClipInfos().size());
    }
}
