package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoComposeTxtActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewCutFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewFilterFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewPictureToPictureMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewTransitionFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewTurnFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewUpendFragment;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.utils.media.MediaData;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media picker (MediaStore through MediaUtils2) and the editor it opens: preview and the main panel's tools. */
@RunWith(RobolectricTestRunner.class)
public class PickerEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File[] media;

    @BeforeClass
    public static void serverDown() {
        System.setProperty("videoedit.server", "http://127.0.0.1:9");
    }

    @Before
    public void putMedia() throws Exception {
        // each test has a new Application and engine: the engine's listener must be installed on this one
        staticField(NvsStreamingContextCallbackHelper.class, "instance").set(null, null);
        // newest first in the picker: a.mp4 (5 s), b.mp4 (4 s), c.png
        media = device("a.mp4:5000", "b.mp4:4000", "c.png");
    }

    @After
    public void releaseEngine() {
        Steps.releaseEngine();
    }

    @Test
    public void pickTwoVideosAndAPhotoFromHomeOpensTheEditorOnThreeClips() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_video_cut).performClick();
        VideoPhotoVideoSelectActivity picker = startNext(VideoPhotoVideoSelectActivity.class);
        RecyclerView rv = loaded(picker, 3);
        pick(rv, 2);
        pick(rv, 0);
        pick(rv, 1);
        assertEquals("3", badge(rv, 1));
        picker.findViewById(R.id.tv_next).performClick();

        VideoEditorActivity editor = startNext(VideoEditorActivity.class);
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(3, clips.size());
        assertEquals(media[2].getPath(), clips.get(0).getFilePath()); // in the order picked
        assertEquals(media[0].getPath(), clips.get(1).getFilePath());
        assertEquals(media[1].getPath(), clips.get(2).getFilePath());
        assertEquals(2_000_000 + 5_000_000 + 4_000_000, MainVideoTimelineHelper.getTimeline().getDuration()); // a photo is 2 s
        assertEquals("00:00:00/00:00:11", text(editor, R.id.tvTime));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void previewPlaysPausesAndSeeks() throws Exception {
        VideoEditorActivity editor = openEditor(-1, media[0], media[1], media[2]);
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        editor.findViewById(R.id.ivControll).performClick();
        idle(1500);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine.getStreamingEngineState());
        assertTrue(editor.findViewById(R.id.ivControll).isSelected());
        editor.findViewById(R.id.ivControll).performClick();
        idle(500);
        long paused = engine.getTimelineCurrentPosition(MainVideoTimelineHelper.getTimeline());
        assertTrue("at " + paused, paused >= 1_000_000 && paused < 3_000_000);
        idle(1000);
        assertEquals(paused, engine.getTimelineCurrentPosition(MainVideoTimelineHelper.getTimeline()));
        assertFalse(editor.findViewById(R.id.ivControll).isSelected());

        // the user drags the clip strip: the player follows the playhead
        MainVideoShowView track = editor.findViewById(R.id.mvsView);
        View strip = track.getTimelineEditor().getMultiThumbnailSequenceView();
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.scrollTo(track.timeToPixel(7_000_000), 0);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(300);
        long seeked = engine.getTimelineCurrentPosition(MainVideoTimelineHelper.getTimeline());
        assertTrue("at " + seeked, Math.abs(seeked - 7_000_000) < 200_000);
        assertEquals("00:00:07/00:00:11", text(editor, R.id.tvTime));
    }

    @Test
    public void eachToolOpensOnTheTimelineItEditsAndBackClosesIt() throws Exception {
        VideoEditorActivity editor = openEditor(-1, media[0], media[1], media[2]);
        long whole = MainVideoTimelineHelper.getTimeline().getDuration();

        editor.findViewById(R.id.tvCut).performClick();
        assertTrue(panel(editor) instanceof VideoNewCutFragment);
        assertEquals(5_000_000, MainVideoTimelineHelper.getTimeline().getDuration()); // the selected clip alone
        editor.onBackPressed();
        assertNull(panel(editor));
        assertFalse(editor.isFinishing());
        assertEquals(whole, MainVideoTimelineHelper.getTimeline().getDuration());
        assertEquals("00:00:00/00:00:11", text(editor, R.id.tvTime));

        openTool(editor, R.id.tvUpend, VideoNewUpendFragment.class);
        pick(editor.findViewById(R.id.rvMainBottom), 1);
        openTool(editor, R.id.tvFilter, VideoNewFilterFragment.class);
        openTool(editor, R.id.tvTurn, VideoNewTurnFragment.class);
        pick(editor.findViewById(R.id.rvMainBottom), 0);
        // the transition icon between clip 1 and 2
        MainVideoShowView track = editor.findViewById(R.id.mvsView);
        View icon = find(track, v -> v.getTag() instanceof ClipInfo);
        icon.performClick();
        assertTrue(panel(editor) instanceof VideoNewTransitionFragment);
        assertEquals(whole, MainVideoTimelineHelper.getTimeline().getDuration());
        editor.onBackPressed();
        assertNull(panel(editor));

        editor.onBackPressed(); // no panel: back leaves the editor
        assertTrue(editor.isFinishing());
    }

    @Test
    public void picksKeepTheirOrderAndTheLimitAcrossTabs() throws Exception {
        VideoPhotoVideoSelectActivity picker = picker(new Intent().putExtra("maxSelectCount", 2));
        RecyclerView rv = loaded(picker, 3);
        pick(rv, 0);
        pick(rv, 2);
        pick(rv, 1); // over the limit: dropped
        assertEquals("已选 2/2 个", text(picker, R.id.tv_select_count));
        pick(rv, 0); // taking back the first renumbers the second
        assertEquals("1", badge(rv, 2));

        picker.findViewById(R.id.tv_photo).performClick();
        rv = loaded(picker, 1);
        assertEquals("1", badge(rv, 0));
        pick(rv, 0); // the same photo, listed again: taken back, not picked twice
        assertEquals("已选 0/2 个", text(picker, R.id.tv_select_count));

        media[1].delete();
        picker.findViewById(R.id.tv_all).performClick();
        rv = loaded(picker, 2); // the list leaves out files that are gone
        assertEquals(media[0].getPath(), ((MediaData) ((RvBaseAdapter<?>) rv.getAdapter()).getData().get(0)).getPath());
    }

    @Test
    public void confirmWithNothingPickedStaysAndAnEmptyDeviceSaysSo() throws Exception {
        VideoPhotoVideoSelectActivity picker = picker(new Intent());
        loaded(picker, 3);
        picker.findViewById(R.id.tv_next).performClick();
        assertEquals(app.getString(R.string.picker_select_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        for (File f : media) f.delete();
        VideoPhotoVideoSelectActivity empty = picker(new Intent());
        loaded(empty, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void eachModeLeadsWhereTheHomeScreenMeantIt() throws Exception {
        // subtitles
        confirm(picker(new Intent().putExtra("visitMethod", 1006)), 3, 0);
        assertEquals(VideoComposeTxtActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // watermark: one video only, a second pick replaces the first
        VideoPhotoVideoSelectActivity water = picker(new Intent().putExtra("visitMethod", 1007).putExtra("maxSelectCount", 1).putExtra("mediaType", 2));
        RecyclerView rv = loaded(water, 2);
        pick(rv, 0);
        confirm(water, 2, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("showType", -1));
        assertEquals(1, TimelineData.instance().getClipInfoData().size());
        assertEquals(media[1].getPath(), TimelineData.instance().getClipInfoData().get(0).getFilePath());
        // picture-in-picture
        confirm(picker(new Intent().putExtra("visitMethod", 1008)), 3, 0);
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("showType", -1));
        // clips for the running editor come back in the order picked
        VideoPhotoVideoSelectActivity add = picker(new Intent().putExtra("visitMethod", 1002));
        confirm(add, 3, 1, 2);
        String[] paths = shadowOf(add).getResultIntent().getStringArrayExtra(VideoPhotoVideoSelectActivity.RESULT_PATHS);
        assertEquals(media[1].getPath(), paths[0]);
        assertEquals(media[2].getPath(), paths[1]);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // one photo
        VideoPhotoSelectActivity photo = Robolectric.buildActivity(VideoPhotoSelectActivity.class, new Intent(app, VideoPhotoSelectActivity.class)).setup().get();
        confirm(photo, 1, 0);
        assertEquals(media[2].getPath(), shadowOf(photo).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void theEditorOpensOnTheToolTheHomeScreenAskedFor() throws Exception {
        VideoEditorActivity mosaic = openEditor(2, media[0]);
        assertEquals(View.VISIBLE, mosaic.findViewById(R.id.llBuilty).getVisibility());
        assertEquals(1, TimelineData.instance().getClipInfoData().get(0).getVideoFxInfos().size());
        assertTrue(panel(openEditor(3, media[0])) instanceof VideoNewPictureToPictureMainFragment);
        assertTrue(panel(openEditor(8, media[0])) instanceof VideoNewFilterFragment);
        openEditor(5, media[0]);
        assertEquals(VideoMusicSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    private VideoPhotoVideoSelectActivity picker(Intent extras) {
        Intent i = new Intent(app, VideoPhotoVideoSelectActivity.class).putExtras(extras);
        return Robolectric.buildActivity(VideoPhotoVideoSelectActivity.class, i).setup().get();
    }

    private void confirm(VideoPhotoVideoSelectActivity picker, int listed, int... picks) throws Exception {
        RecyclerView rv = loaded(picker, listed);
        for (int n : picks) pick(rv, n);
        picker.findViewById(R.id.tv_next).performClick();
    }

    /** Waits for the picker's MediaStore query (a worker thread) to list that many items. */
    private static RecyclerView loaded(Activity picker, int count) throws Exception {
        RecyclerView rv = picker.findViewById(R.id.rv_media);
        View empty = picker.findViewById(R.id.tv_empty);
        poll(() -> rv.getAdapter().getItemCount() == count && (count > 0 || empty.getVisibility() == View.VISIBLE));
        return rv;
    }

    private void openTool(VideoEditorActivity editor, int button, Class<?> panel) throws Exception {
        click(editor, button);
        assertTrue(panel.getSimpleName(), panel.isInstance(panel(editor)));
        editor.onBackPressed();
        assertNull(panel(editor));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T startNext(Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The pick number shown on item n. */
    private static String badge(RecyclerView rv, int n) {
        return ((TextView) rv.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.tvPosition)).getText().toString();
    }
}
