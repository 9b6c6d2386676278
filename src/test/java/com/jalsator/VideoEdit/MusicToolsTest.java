package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.MusicClassificationHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditMergeActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditSelectActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorCutActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorOverActivity;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity306;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectShowActivity;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.MusicTimelineData;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The music tools as the user drives them: extract the sound of a video, cut a song between two
 * points, merge songs, set one as ringtone, songs from the online library and from a video into a
 * project; and the rules they rest on (cut bounds, merge limit, empty list, VIP songs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchApp.DeviceMediaRetriever.class, LaunchApp.DeviceMediaPlayer.class, LaunchApp.DeviceMediaScanner.class})
public class MusicToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopBackend();
    }

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        online();
    }

    @After
    public void release() {
        Steps.releaseEngine();
        MusicTimelineData.getInstance().clear();
        MusicClassificationHelper.setSelectedMusic(null);
    }

    /** Jobs: the home screen's "audio extraction" writes a sound-only file, then the result is cut between two points. */
    @Test
    public void theSoundOfAVideoIsExtractedThenCutBetweenTwoPoints() throws Exception {
        LaunchApp.addMedia(app, "a.mp4:10000");
        MusicVideoSelectActivity videos = start(MusicVideoSelectActivity.class, new Intent().putExtra("type", 1601));
        RecyclerView list = videos.findViewById(R.id.rv_video);
        poll(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("00:00:10", ((TextView) item(list, 0).findViewById(R.id.ivTime)).getText().toString());
        tap(item(list, 0));
        saveAs("sound");
        File sound = new File(FileNameUtils.musicDir, "sound.m4a");
        assertArrayEquals(new long[]{10000, 0, 1}, facts(sound)); // 10 s, no picture, a sound track
        assertEquals(1, audioRows(sound));

        MusicEditorOverActivity result = start(MusicEditorOverActivity.class, next(MusicEditorOverActivity.class));
        assertEquals("sound", ((TextView) result.findViewById(R.id.tv_music_name)).getText().toString());
        tap(result.findViewById(R.id.tv_cut));
        MusicEditorCutActivity cut = start(MusicEditorCutActivity.class, next(MusicEditorCutActivity.class));
        LaunchApp.seek(cut.findViewById(R.id.sb_start), 200);
        LaunchApp.seek(cut.findViewById(R.id.sb_end), 700);
        assertEquals("00:02", ((TextView) cut.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("00:07", ((TextView) cut.findViewById(R.id.tv_end)).getText().toString());
        tap(cut.findViewById(R.id.batch_action_right));
        saveAs("part");
        File part = new File(FileNameUtils.musicDir, "part.m4a");
        assertEquals(5000, facts(part)[0]);
        assertEquals(part.getPath(), next(MusicEditorOverActivity.class).getStringExtra("path")); // only the cut's result opens
    }

    /** Rule: the kept range is at least a second and inside the song, whichever way the sliders are dragged. */
    @Test
    public void theCutKeepsAtLeastASecondInsideTheSong() throws Exception {
        File song = LaunchApp.addMedia(app, "song.m4a:10000")[0];
        MusicEditorCutActivity cut = start(MusicEditorCutActivity.class, new Intent().putExtra("data", AudioUtils.getMusicInfo(song.getPath())));
        SeekBar start = cut.findViewById(R.id.sb_start), end = cut.findViewById(R.id.sb_end);
        LaunchApp.seek(end, 300);
        LaunchApp.seek(start, 1000); // past the end: stops a second before it
        assertEquals(200, start.getProgress());
        LaunchApp.seek(end, 0); // before the start: stops a second after it
        assertEquals(300, end.getProgress());
        tap(cut.findViewById(R.id.batch_action_right));
        saveAs("second");
        assertEquals(1000, facts(new File(FileNameUtils.musicDir, "second.m4a"))[0]);

        Intent gone = new Intent().putExtra("data", AudioUtils.getMusicInfo(new File(song.getParent(), "gone.m4a").getPath()));
        assertTrue(start(MusicEditorCutActivity.class, gone).isFinishing());
        assertEquals(app.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
    }

    /** Job: "audio cut" on the home screen: two songs are picked into the audio editor and saved as one. */
    @Test
    public void twoSongsAreMergedIntoOne() throws Exception {
        LaunchApp.addMedia(app, "one.m4a:6000", "two.m4a:4000");
        MusicEditSelectActivity songs = start(MusicEditSelectActivity.class, new Intent());
        RecyclerView list = songs.findViewById(R.id.rv_music);
        poll(() -> list.getAdapter().getItemCount() == 2);
        tap(item(list, 0).findViewById(R.id.tv_select));
        MusicEditMergeActivity merge = start(MusicEditMergeActivity.class, next(MusicEditMergeActivity.class));
        tap(merge.findViewById(R.id.fl_add_music));
        ShadowActivity.IntentForResult add = shadowOf(merge).getNextStartedActivityForResult();
        assertEquals(1, add.intent.getIntExtra("intoType", 0));
        MusicEditSelectActivity more = start(MusicEditSelectActivity.class, add.intent);
        RecyclerView moreList = more.findViewById(R.id.rv_music);
        poll(() -> moreList.getAdapter().getItemCount() == 2);
        tap(item(moreList, 1).findViewById(R.id.tv_select));
        assertTrue(more.isFinishing());
        shadowOf(merge).receiveResult(add.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(2, ((RecyclerView) merge.findViewById(R.id.rv_music)).getAdapter().getItemCount());

        tap(merge.findViewById(R.id.batch_action_right));
        saveAs("both");
        File both = new File(FileNameUtils.musicDir, "both.m4a");
        assertArrayEquals(new long[]{10000, 0, 1}, facts(both));
        MusicEditorOverActivity result = start(MusicEditorOverActivity.class, next(MusicEditorOverActivity.class));
        assertEquals(both.getPath(), result.getIntent().getStringExtra("path"));
        tap(result.findViewById(R.id.tv_cut)); // each save opens only its own saved screen, whichever screens wait behind
        MusicEditorCutActivity cut = start(MusicEditorCutActivity.class, next(MusicEditorCutActivity.class));
        tap(cut.findViewById(R.id.batch_action_right));
        saveAs("part");
        assertEquals(new File(FileNameUtils.musicDir, "part.m4a").getPath(), next(MusicEditorOverActivity.class).getStringExtra("path"));
        tap(merge.findViewById(R.id.batch_action_right));
        saveAs("again");
        assertEquals(new File(FileNameUtils.musicDir, "again.m4a").getPath(), next(MusicEditorOverActivity.class).getStringExtra("path"));
    }

    /** Rule: a sixth piece is for VIP users: with five the VIP dialog shows instead of the song list. */
    @Test
    public void aSixthPieceNeedsVip() throws Exception {
        File song = LaunchApp.addMedia(app, "song.m4a:2000")[0];
        for (int i = 0; i < 4; i++) {
            MusicTimelineData.getInstance().getPrimaryMusic().add(AudioUtils.getMusicInfo(song.getPath()));
        }
        MusicEditMergeActivity four = start(MusicEditMergeActivity.class, new Intent());
        tap(four.findViewById(R.id.fl_add_music));
        assertEquals(MusicEditSelectActivity.class.getName(), shadowOf(four).getNextStartedActivityForResult().intent.getComponent().getClassName());

        MusicTimelineData.getInstance().getPrimaryMusic().add(AudioUtils.getMusicInfo(song.getPath()));
        MusicEditMergeActivity five = start(MusicEditMergeActivity.class, new Intent());
        tap(five.findViewById(R.id.fl_add_music));
        assertNull(shadowOf(five).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rule: songs under a second are left out, and with none left the list says so; refused storage says so too. */
    @Test
    public void noSongsShowsTheEmptyNote() throws Exception {
        LaunchApp.addMedia(app, "blip.m4a:500");
        MusicEditSelectActivity songs = start(MusicEditSelectActivity.class, new Intent());
        View empty = songs.findViewById(R.id.tv_empty);
        poll(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) songs.findViewById(R.id.rv_music)).getAdapter().getItemCount());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicEditSelectActivity refused = start(MusicEditSelectActivity.class, new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        int[] no = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(no, android.content.pm.PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, no); // the user says no
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_empty).getVisibility());
    }

    /** Job: a saved piece is set as the phone's ringtone; without the "modify system settings" grant the system's page opens first. */
    @Test
    public void aSavedPieceBecomesTheRingtone() throws Exception {
        File song = LaunchApp.addMedia(app, "ring.m4a:3000")[0];
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MusicEditorOverActivity result = start(MusicEditorOverActivity.class, new Intent().putExtra("path", song.getPath()));
        setAsRingtone(result);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        setAsRingtone(result);
        assertEquals(app.getString(R.string.clip_ring_success), ShadowToast.getTextOfLatestToast());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{song.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(song.getPath()) + "/" + c.getLong(0),
                    String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
        }
    }

    /** A saved piece renamed after its file went: the screen keeps the path it had, not a file that is not there. */
    @Test
    public void aRenameThatFailsKeepsThePiecesPath() throws Exception {
        File song = LaunchApp.addMedia(app, "gone.m4a:3000")[0];
        MusicEditorOverActivity result = start(MusicEditorOverActivity.class, new Intent().putExtra("path", song.getPath()));
        tap(result.findViewById(R.id.tv_rename));
        assertTrue(song.delete());
        saveAs("other");
        assertEquals(song.getPath(), text(result, R.id.tv_path));
    }

    /** Job: the editor's music library: a free song is downloaded from the server and handed back; a VIP song asks for VIP. */
    @Test
    public void anOnlineSongIsDownloadedAndUsed() throws Exception {
        VideoMusicSelectActivity306 library = start(VideoMusicSelectActivity306.class, new Intent());
        RecyclerView kinds = library.findViewById(R.id.rvClassification);
        poll(() -> kinds.getAdapter().getItemCount() == 2);
        tap(item(kinds, 0));
        ShadowActivity.IntentForResult open = shadowOf(library).getNextStartedActivityForResult();
        VideoMusicSelectShowActivity kind = start(VideoMusicSelectShowActivity.class, open.intent);
        RecyclerView songs = kind.findViewById(R.id.rcMusicShow);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("00:01", ((TextView) item(songs, 0).findViewById(R.id.tvTime)).getText().toString()); // 0.5 s: at least a second shows
        tap(item(songs, 0)); // the preview streams it from the server

        tap(item(songs, 1).findViewById(R.id.tv_select)); // isVip 1
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(kind.isFinishing());

        tap(item(songs, 0).findViewById(R.id.tv_select));
        poll(kind::isFinishing);
        MusicInfo got = (MusicInfo) shadowOf(kind).getResultIntent().getSerializableExtra("musicInfo");
        assertEquals(new File(FileNameUtils.musicDownloadDir, "清晨.wav").getPath(), got.getFilePath());
        assertEquals(500_000, got.getDuration()); // the server's file: 0.5 s
        shadowOf(library).receiveResult(open.intent, shadowOf(kind).getResultCode(), shadowOf(kind).getResultIntent());
        assertTrue(library.isFinishing());
        assertEquals(got.getFilePath(), ((MusicInfo) shadowOf(library).getResultIntent().getSerializableExtra("select")).getFilePath());
    }

    /** Job: in the editor, "music from a video" puts that video's sound into the project, which keeps its own clips. */
    @Test
    public void theSoundOfAnotherVideoGoesIntoTheProject() throws Exception {
        File[] media = LaunchApp.addMedia(app, "a.mp4:5000", "b.mp4:8000");
        MediaData clip = new MediaData();
        clip.setPath(media[0].getPath());
        clip.setType(2);
        NvSdk.setTimelineFromMedia(Collections.singletonList(clip));
        ActivityController<VideoEditorActivity> editing = Robolectric.buildActivity(VideoEditorActivity.class, new Intent(app, VideoEditorActivity.class)).setup();
        VideoEditorActivity editor = editing.get();
        NvsTimeline project = MainVideoTimelineHelper.getTimeline();
        idle(500);
        tap(item(editor.findViewById(R.id.rvMainBottom), 2));
        tap(editor.findViewById(R.id.tvMusic));
        ShadowActivity.IntentForResult pickSong = shadowOf(editor).getNextStartedActivityForResult();
        editing.pause().stop();
        VideoMusicSelectActivity songs = start(VideoMusicSelectActivity.class, pickSong.intent);
        tap(songs.findViewById(R.id.tv_video_music));
        ShadowActivity.IntentForResult pickVideo = shadowOf(songs).getNextStartedActivityForResult();
        ActivityController<MusicVideoSelectActivity> picking = Robolectric.buildActivity(MusicVideoSelectActivity.class, pickVideo.intent).setup();
        RecyclerView list = picking.get().findViewById(R.id.rv_video);
        poll(() -> list.getAdapter().getItemCount() == 2);
        tap(item(list, 1));
        saveAs("fromb");
        assertTrue(picking.get().isFinishing());
        picking.pause().stop().destroy();
        shadowOf(songs).receiveResult(pickVideo.intent, shadowOf(picking.get()).getResultCode(), shadowOf(picking.get()).getResultIntent());
        editing.start();
        shadowOf(editor).receiveResult(pickSong.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        editing.resume();
        idle(300);

        File sound = new File(FileNameUtils.musicDir, "fromb.m4a");
        assertArrayEquals(new long[]{8000, 0, 1}, facts(sound));
        assertEquals(sound.getPath(), TimelineData.instance().getMusicData().get(0).getFilePath());
        assertEquals(1, TimelineData.instance().getClipInfoData().size());
        assertEquals(media[0].getPath(), TimelineData.instance().getClipInfoData().get(0).getFilePath());
        assertSame(project, MainVideoTimelineHelper.getTimeline());
        assertEquals(media[0].getPath(), TimelineUtil2.getVideoTrack(project).getClipByIndex(0).getFilePath());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(app, c)).setup().get();
    }

    /** The one screen of class c the app started since the last look (other screens it started are passed over). */
    private Intent next(Class<?> c) {
        List<Intent> of = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) of.add(i);
        }
        assertEquals(c.getSimpleName() + " started", 1, of.size());
        return of.get(0);
    }

    private void setAsRingtone(MusicEditorOverActivity result) {
        tap(result.findViewById(R.id.tv_ls));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk));
    }

    /** Types the name into the save dialog, saves, and lets the engine compile. */
    private static void saveAs(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etRename)).setText(name);
        tap(d.findViewById(R.id.tvRenameRight));
        idle(1000);
    }

    /** {ms, picture track?, sound track?} of a file's header, as the device reads it. */
    private static long[] facts(File f) {
        assertTrue(f + " written", f.isFile());
        long[] m = LaunchApp.mp4Facts(f.getPath());
        return new long[]{m[0], m[3], m[4]};
    }

    private int audioRows(File f) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{f.getPath()}, null)) {
            return c.getCount();
        }
    }
}
