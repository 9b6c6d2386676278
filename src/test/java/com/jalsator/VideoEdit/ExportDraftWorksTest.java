package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.NeadRewardDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.dialog.VideoWorkMoreDialog;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.ViewVideoActivity;
import com.jalsator.VideoEdit.ui.activity.ad.VideoRewardActivity;
import com.jalsator.VideoEdit.ui.activity.save.DraftWorkActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorSaveActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.mvvp.main.MainViewModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetworkChangeReceiver;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.ShadowToast;

/** Export (save gates, name, compile, save screen, gallery, works entry), drafts and works. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchApp.DeviceMediaRetriever.class, LaunchApp.DeviceMediaPlayer.class, LaunchApp.DeviceMediaScanner.class})
public class ExportDraftWorksTest {
    private static File data;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backendUp() throws Exception {
        // a copy of the backend's data, so a test can switch the ad list
        data = Files.createTempDirectory("backend").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        Steps.startBackend(data);
    }

    @AfterClass
    public static void backendDown() {
        Steps.stopBackend();
        FileUtils.deleteFile(data);
    }

    @Before
    public void device() throws Exception {
        Steps.device("a.mp4:5000", "c.png");
        staticField(WorkDraftGetHelper.class, "instance").set(null, null); // its lists belong to the process
    }

    @After
    public void resetStatics() throws Exception {
        Steps.releaseEngine();
        AdHelper.setRewardVideoCompleted(false);
        DraftsHelper.getInstance().release();
        staticField(WorkDraftGetHelper.class, "instance").set(null, null);
        online(false); // NetWorkUtils keeps it: offline, as a fresh start has it
    }

    /** Job: a project without VIP features is saved under a name: the file, the gallery, the save screen, the works list, the picker. */
    @Test
    public void savingWritesTheNamedFileAddsItToGalleryAndWorksAndShowsTheSaveScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        assertTrue(idleUntil(() -> DraftsHelper.getLastDraft() != null, 3000)); // opening the editor kept a draft
        VideoEditorSaveActivity saved = save(editor, "mywork");

        File work = new File(FileNameUtils.videoDir, "mywork.mp4");
        assertEquals(7000, LaunchApp.mp4Facts(work.getPath())[0]); // the 5 s video and the 2 s photo
        assertFalse(new File(FileNameUtils.saveDataDir, "mywork.mp4.dat").exists());
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"duration"}, "_data=?", new String[]{work.getPath()}, null)) {
            assertTrue(c.moveToFirst()); // the gallery has it
            assertEquals(7000, c.getLong(0));
        }
        assertTrue(text(saved, R.id.tv_size).endsWith(FileUtils.formatFileSize(work.length())));
        WorkModel listed = (WorkModel) WorkDraftGetHelper.getInstance().getWorks().get(0);
        assertEquals(work.getPath(), listed.path);
        assertEquals("mywork", listed.name);
        assertEquals(7000, listed.duration);

        tap(saved.findViewById(R.id.batch_action_right)); // done: the draft goes, home comes back
        assertNull(DraftsHelper.getLastDraft());
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("editSave", home.getStringExtra("from"));
        idle(1000);
        assertEquals(app.getString(R.string.app_my_work) + " 1", text(main, R.id.tvWork));
        tap(main.findViewById(R.id.rl_video_cut)); // pick again: the picker lists the saved work too
        RecyclerView picked = Robolectric.buildActivity(VideoPhotoVideoSelectActivity.class, next()).setup().get().findViewById(R.id.rv_media);
        poll(() -> picked.getAdapter().getItemCount() == 3);
    }

    /** On a device whose locale writes a decimal comma, the save screen still opens and shows the size. */
    @Test
    public void theSaveScreenShowsTheSizeOnACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            File work = new File(FileNameUtils.videoDir, "sized.mp4");
            work.getParentFile().mkdirs();
            Files.write(work.toPath(), new byte[1536]);
            Intent intent = new Intent(app, VideoEditorSaveActivity.class).putExtra("path", work.getPath());
            VideoEditorSaveActivity saved = Robolectric.buildActivity(VideoEditorSaveActivity.class, intent).setup().get();
            assertTrue(text(saved, R.id.tv_size).endsWith("1.5K"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The VIP gate: a project with a VIP feature (the fine cut) shows the VIP dialog at save, and nothing is written. */
    @Test
    public void aProjectWithAVipFeatureShowsTheVipDialogAndWritesNothing() throws Exception {
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        tap(editor.findViewById(R.id.tvCut));
        tap(editor.findViewById(R.id.rl_gjd)); // fine mode
        editor.seekTimeline(2_000_000, 0);
        tap(editor.findViewById(R.id.tv_setleft));
        tap(editor.findViewById(R.id.ivFilterTableOk));
        tap(editor.findViewById(R.id.batch_action_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertNull(next());
        assertFalse(new File(FileNameUtils.videoDir).exists() && new File(FileNameUtils.videoDir).list().length > 0);
    }

    /** The save gate of an unchanged project: one untouched clip is saved only after the user confirms. */
    @Test
    public void anUnchangedProjectAsksBeforeItIsSaved() throws Exception {
        VideoEditorActivity editor = editor("a.mp4");
        tap(editor.findViewById(R.id.batch_action_right));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof EnsureDialog && ask.isShowing());
        assertEquals(app.getString(R.string.video_save_hint), text(ask, R.id.tvEnsureContent));
        tap(ask.findViewById(R.id.tvEnsureCancel));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RenameDialog);

        tap(editor.findViewById(R.id.batch_action_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RenameDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The name: an empty one and one a work already has are refused, and nothing is compiled. */
    @Test
    public void theNameMustBeGivenAndFree() throws Exception {
        new File(FileNameUtils.videoDir).mkdirs();
        Files.write(new File(FileNameUtils.videoDir, "taken.mp4").toPath(), new byte[8]);
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        tap(editor.findViewById(R.id.batch_action_right));
        Dialog name = ShadowDialog.getLatestDialog();
        for (String[] refused : new String[][]{{"", "appcore_name_empty"}, {"taken", "appcore_name_exists"}}) {
            ((EditText) name.findViewById(R.id.etRename)).setText(refused[0]);
            tap(name.findViewById(R.id.tvRenameRight));
            assertEquals(app.getString(app.getResources().getIdentifier(refused[1], "string", app.getPackageName())), ShadowToast.getTextOfLatestToast());
            assertTrue(name.isShowing());
        }
        idle(1000);
        assertNull(next());
        assertEquals(1, new File(FileNameUtils.videoDir).list().length);
        assertFalse(new File(FileNameUtils.saveDataDir).exists() && new File(FileNameUtils.saveDataDir).list().length > 0);
    }

    /** The reward gate: when the ad list switches the reward ad on, a watched reward video unlocks exactly one save. */
    @Test
    public void theAdListsRewardGateLetsOneSaveThroughPerWatchedReward() throws Exception {
        File ads = new File(data, "ads.json");
        String before = new String(Files.readAllBytes(ads.toPath()), "UTF-8");
        try {
            Files.write(ads.toPath(), before.replace("\"Type\": 10, \"IsClose\": 1", "\"Type\": 10, \"IsClose\": 0").getBytes("UTF-8"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            android.arch.lifecycle.ViewModelProviders.of(main).get(MainViewModel.class).getAdNead(); // as the splash asks
            assertTrue(idleUntil(AdHelper::isRewardAdEnabled, 5000));
        } finally {
            Files.write(ads.toPath(), before.getBytes("UTF-8"));
        }
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        tap(editor.findViewById(R.id.batch_action_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NeadRewardDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvRewardWatch));
        VideoRewardActivity ad = Robolectric.buildActivity(VideoRewardActivity.class, next()).setup().get();
        assertTrue(idleUntil(ad::isFinishing, 1000)); // the video played to its end and closed
        save(editor, "first");
        tap(editor.findViewById(R.id.batch_action_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NeadRewardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job: leaving the editor keeps a draft; the home strip reopens it with its clips; the draft list deletes it. */
    @Test
    public void aDraftIsKeptReopenedWithItsClipsAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        idle(600);
        editor.findViewById(R.id.batch_action_back).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(app.getString(R.string.clip_release_video_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(() -> text(main, R.id.tvDraft).equals(app.getString(R.string.setting_draft_box) + " 1"), 3000));
        File draftFile = new File(DraftsHelper.getLastDraft().filePath);
        assertEquals(7_000_000, DraftsHelper.getLastDraft().draftsBean.getDuration());

        TimelineData.instance().clear();
        tap(item(main.findViewById(R.id.rvMain), 0));
        Intent reopen = next();
        assertEquals(VideoEditorActivity.class.getName(), reopen.getComponent().getClassName());
        Robolectric.buildActivity(VideoEditorActivity.class, reopen).setup();
        assertEquals(2, TimelineData.instance().getClipInfoData().size());
        assertEquals(7_000_000, MainVideoTimelineHelper.getTimeline().getDuration());
        assertEquals(1, new File(FileNameUtils.draftDir).list().length); // reopening made no second draft

        tap(main.findViewById(R.id.ivMoreDW));
        DraftWorkActivity list = Robolectric.buildActivity(DraftWorkActivity.class, next()).setup().get();
        idle(1500);
        tap(item(list.findViewById(R.id.rvView), 0).findViewById(R.id.ivDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk));
        assertFalse(draftFile.exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());
        assertTrue(WorkDraftGetHelper.getInstance().getDrafts().isEmpty());
    }

    /** Missing files: a draft whose clips are gone does not open, nor does a lost draft after the editor is recreated. */
    @Test
    public void aDraftWhoseFilesAreGoneIsNotRestored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoEditorActivity editor = editor("a.mp4", "c.png");
        idle(600);
        editor.findViewById(R.id.batch_action_back).performClick();
        assertTrue(idleUntil(() -> ((RecyclerView) main.findViewById(R.id.rvMain)).getAdapter().getItemCount() == 1, 3000));
        for (File f : new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) f.delete();

        tap(item(main.findViewById(R.id.rvMain), 0));
        assertEquals(app.getString(R.string.clip_draft_no_exit), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ShadowToast.reset();
        new File(DraftsHelper.getLastDraft().filePath).delete();
        TimelineData.instance().clear();
        Bundle state = new Bundle();
        state.putString("isSave", "save"); // the editor comes back after its process was ended
        Robolectric.buildActivity(VideoEditorActivity.class).setup(state);
        assertEquals(app.getString(R.string.clip_draft_no_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(TimelineData.instance().getClipInfoData().isEmpty());
    }

    /** Job: a work from the home strip plays in the viewer, whose menu shares it and deletes it from disk, gallery and lists. */
    @Test
    public void aWorkPlaysInTheViewerAndIsDeletedThere() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(editor("a.mp4", "c.png"), "mywork");
        tap(main.findViewById(R.id.tvWork));
        tap(item(main.findViewById(R.id.rvMain), 0));
        ViewVideoActivity viewer = Robolectric.buildActivity(ViewVideoActivity.class, next()).setup().get();
        File work = new File(FileNameUtils.videoDir, "mywork.mp4");
        assertEquals(work.getPath(), shadowOf((android.widget.VideoView) viewer.findViewById(R.id.ijkVideoView)).getVideoPath());

        online(true); // sharing asks for the network
        tap(viewer.findViewById(R.id.videoMenu));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopShare));
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT); // in the system's chooser
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", work), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(viewer.findViewById(R.id.videoMenu));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk));
        assertTrue(viewer.isFinishing());
        assertTrue(WorkDraftGetHelper.getInstance().getWorks().isEmpty());
        assertTrue(idleUntil(() -> !work.exists() && !inGallery(work), 3000));
        assertEquals(app.getString(R.string.app_my_work) + " 0", text(main, R.id.tvWork));
    }

    /** Job: the works page lists the saved work; its menu renames the file and the row. */
    @Test
    public void theWorksPageMenuRenamesAWork() throws Exception {
        save(editor("a.mp4", "c.png"), "one");
        Intent toWorks = new Intent(app, DraftWorkActivity.class).putExtra("draftWorkType", 2);
        DraftWorkActivity page = Robolectric.buildActivity(DraftWorkActivity.class, toWorks).setup().get();
        idle(1500);
        RecyclerView works = ((android.view.ViewGroup) page.findViewById(R.id.vp_work)).getChildAt(0).findViewById(R.id.rvView);
        assertEquals("one", ((TextView) item(works, 0).findViewById(R.id.tvName)).getText().toString());
        tap(item(works, 0));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof VideoWorkMoreDialog && more.isShowing());
        tap(more.findViewById(R.id.tvWorkRename));
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("one", ((EditText) name.findViewById(R.id.etRename)).getText().toString());
        ((EditText) name.findViewById(R.id.etRename)).setText("two");
        tap(name.findViewById(R.id.tvRenameRight));
        assertEquals(app.getString(R.string.clip_string_rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FileNameUtils.videoDir, "two.mp4").exists());
        assertFalse(new File(FileNameUtils.videoDir, "one.mp4").exists());
        assertEquals("two", ((TextView) item(works, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("two", ((WorkModel) WorkDraftGetHelper.getInstance().getWorks().get(0)).name);
    }

    /** Job: an audio work on the works page is set as the phone's ringtone: its gallery row becomes the default. */
    @Test
    public void anAudioWorkBecomesTheRingtone() throws Exception {
        File song = LaunchApp.addMedia(app, "song.m4a:4000")[0];
        File work = new File(FileNameUtils.musicDir, "song.m4a");
        work.getParentFile().mkdirs();
        Files.copy(song.toPath(), work.toPath());
        FileUtils.insertMedia(app, work.getPath()); // as the audio export leaves it: saved and scanned
        Intent toWorks = new Intent(app, DraftWorkActivity.class).putExtra("draftWorkType", 2);
        DraftWorkActivity page = Robolectric.buildActivity(DraftWorkActivity.class, toWorks).setup().get();
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_work)).setCurrentItem(1, false);
        RecyclerView music = page.findViewById(R.id.rv_music_work);
        assertTrue(idleUntil(() -> music.getAdapter().getItemCount() == 1, 3000));
        tap(item(music, 0));
        tap(item(music, 0).findViewById(R.id.tv_ls));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk));
        assertEquals(app.getString(R.string.clip_ring_success), ShadowToast.getTextOfLatestToast());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{work.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            Uri table = MediaStore.Audio.Media.getContentUriForPath(work.getPath()); // (Robolectric's storage is not under /storage: "internal")
            assertEquals(ContentUris.withAppendedId(table, c.getLong(0)),
                    RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The editor on the media step's files, opened as the picker opens it. */
    private VideoEditorActivity editor(String... names) throws Exception {
        List<MediaData> picked = new ArrayList<>();
        for (String n : names) {
            File f = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + n);
            long[] video = LaunchApp.mp4Facts(f.getPath());
            MediaData m = new MediaData(0, video != null ? MediaType.VIDEO : MediaType.IMAGE, f.getPath(), "", 0, n, true);
            if (video != null) {
                m.setDuration(video[0]);
                m.setWidth((int) video[1]);
                m.setHeight((int) video[2]);
            }
            picked.add(m);
        }
        NvSdk.setTimelineFromMedia(picked);
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.builderFor(picker).start(VideoEditorActivity.class);
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        idle(500);
        return editor;
    }

    /** Save, name, wait for the compile; returns the save screen it opens. */
    private VideoEditorSaveActivity save(VideoEditorActivity editor, String name) throws Exception {
        tap(editor.findViewById(R.id.batch_action_right));
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof RenameDialog && rename.isShowing());
        ((EditText) rename.findViewById(R.id.etRename)).setText(name);
        tap(rename.findViewById(R.id.tvRenameRight));
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = next()) != null, 5000));
        assertEquals(VideoEditorSaveActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(VideoEditorSaveActivity.class, next[0]).setup().get();
    }

    /** The system's connectivity broadcast, as NetWorkUtils receives it. */
    private void online(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(up ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean inGallery(File f) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "_data=?", new String[]{f.getPath()}, null)) {
            return c.moveToFirst();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The next activity the app started, past the system's permission requests (MainActivity asks), or null. */
    private Intent next() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) return i;
        }
        return null;
    }
}
