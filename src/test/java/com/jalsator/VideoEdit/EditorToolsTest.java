package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity2;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewCutFragment;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.revoke.RevokeHelper;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.io.File;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's clip tools as the user drives them from the main panel: each one changes the timeline. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private static final long S = 1_000_000;
    private static final String MINT = "7B1E4C20-0002-4A6F-8D21-000000000002";
    private static final String FILM = "7B1E4C20-0003-4A6F-8D21-000000000003";
    private final Application app = RuntimeEnvironment.getApplication();
    private File[] media;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startBackend(); // filter and transition packages are downloaded from the backend
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopBackend();
    }

    @Before
    public void putMedia() throws Exception {
        // each test is a new process: the lists of filters and transitions are read again
        staticField(TransitionHelper.class, "transitionsLoaded").set(null, false);
        ((List<?>) staticField(FilterHelper.class, "filterList").get(null)).clear();
        ((java.util.Map<?, ?>) staticField(FilterHelper.class, "filterMapByCategory").get(null)).clear();
        media = device("a.mp4:5000", "b.mp4:4000", "c.png");
        online();
    }

    @After
    public void releaseEngine() {
        Steps.releaseEngine();
    }

    @Test
    public void trimSetsTheStartAtThePlayheadAndKeepsAtLeast40ms() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        click(editor, R.id.tvCut);
        assertTrue(panel(editor) instanceof VideoNewCutFragment);
        click(editor, R.id.rl_gjd); // fine mode
        editor.seekTimeline(2 * S, 0); // as the fine ruler does when scrolled
        click(editor, R.id.tv_setleft);
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
        ClipInfo a = clips().get(0);
        assertEquals(2 * S, a.getTrimIn());
        assertTrue(a.isVipClipCut()); // the fine cut is a VIP feature
        assertTrue(PayHelp.hasVipFeatures());
        assertEquals(3 * S + 4 * S, timeline().getDuration());
        assertEquals("00:00:02/00:00:07", text(editor, R.id.tvTime));

        // the start can't pass the end: at the end it is refused, just before it 40 ms are kept
        click(editor, R.id.tvCut);
        click(editor, R.id.rl_gjd);
        editor.seekTimeline(3 * S, 0);
        click(editor, R.id.tv_setleft);
        assertEquals(app.getString(R.string.clip_cut_end_msg), ShadowToast.getTextOfLatestToast());
        editor.seekTimeline(3 * S - 10_000, 0);
        click(editor, R.id.tv_setleft);
        click(editor, R.id.ivFilterTableOk);
        assertEquals(5 * S - 40_000, clips().get(0).getTrimIn());
        assertEquals(40_000 + 4 * S, timeline().getDuration());
    }

    @Test
    public void cutTheMiddleLeavesTwoClipsButNotOfAShortClip() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[2]);
        click(editor, R.id.tvCut);
        TabLayout tabs = editor.findViewById(R.id.tab_cut);
        tabs.getTabAt(1).select(); // the middle third is taken out
        click(editor, R.id.ivFilterTableOk);
        List<ClipInfo> clips = clips();
        assertEquals(3, clips.size());
        assertEquals(0, clips.get(0).getTrimIn());
        assertEquals(1_666_000, clips.get(0).getTrimOut());
        assertEquals(3_333_000, clips.get(1).getTrimIn());
        assertEquals(5 * S, clips.get(1).getTrimOut());
        assertTrue(clips.get(0).isVipCutTow() && clips.get(1).isVipCutTow());
        assertEquals(1_666_000 + 1_667_000 + 2 * S, timeline().getDuration());

        // the first part, 1.7 s, is too short to cut in the middle
        click(editor, R.id.tvCut);
        tabs = editor.findViewById(R.id.tab_cut);
        tabs.getTabAt(1).select();
        assertEquals(app.getString(R.string.clip_video_du), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void cutTheMiddleOfATrimmedClipKeepsItsEnd() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        click(editor, R.id.tvCut);
        click(editor, R.id.rl_gjd);
        editor.seekTimeline(2 * S, 0);
        click(editor, R.id.tv_setleft); // 2..5 s of the source
        click(editor, R.id.ivFilterTableOk);
        click(editor, R.id.tvCut);
        ((TabLayout) editor.findViewById(R.id.tab_cut)).getTabAt(1).select(); // 3..4 s taken out
        click(editor, R.id.ivFilterTableOk);
        assertEquals(4 * S, clips().get(1).getTrimIn());
        assertEquals(5 * S, clips().get(1).getTrimOut());
    }

    @Test
    public void splitAtThePlayheadThenDeleteAndCopy() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        scrub(editor, 500_000); // each part must keep 1 s
        click(editor, R.id.tvBreak);
        assertEquals(app.getString(R.string.break_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(2, clips().size());
        scrub(editor, 2 * S);
        click(editor, R.id.tvBreak);
        List<ClipInfo> clips = clips();
        assertEquals(3, clips.size());
        assertEquals(2 * S, clips.get(0).getTrimOut());
        assertEquals(2 * S, clips.get(1).getTrimIn());
        assertEquals(3, mainTrack().getClipCount());
        assertFalse(RevokeHelper.getInstance().isEmpty()); // the split can be undone
        assertEquals(9 * S, timeline().getDuration());

        click(editor, R.id.tvDelete); // the second half is selected
        assertEquals(2, clips().size());
        assertEquals(6 * S, timeline().getDuration());
        click(editor, R.id.tvCopy);
        assertEquals(3, clips().size());
        assertEquals(3, mainTrack().getClipCount());
    }

    @Test
    public void theLastClipCannotBeDeleted() throws Exception {
        VideoEditorActivity editor = openEditor(media[0]);
        click(editor, R.id.tvDelete);
        assertEquals(app.getString(R.string.video_new_delete_last), ShadowToast.getTextOfLatestToast());
        assertEquals(1, clips().size());
    }

    @Test
    public void aFilterIsAppliedMarkedVipAndTakenOffAgain() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        pick(editor, R.id.rvMainBottom, 1); // beautify
        applyFilter(editor, 0, 1, MINT);
        assertEquals(MINT, clips().get(0).getVideoClipFxInfo().getFxId());
        assertTrue(engineView().contains("fx package:" + MINT));
        assertFalse(PayHelp.hasVipFeatures());

        applyFilter(editor, 1, 0, FILM); // the retro filters are for VIP
        assertTrue(clips().get(0).getVideoClipFxInfo().isVipFx());
        assertTrue(PayHelp.hasVipFeatures());
        click(editor, R.id.tvUndo);
        assertEquals(MINT, clips().get(0).getVideoClipFxInfo().getFxId());
        assertFalse(PayHelp.hasVipFeatures());
        click(editor, R.id.tvRedo);
        assertTrue(engineView().contains("fx package:" + FILM));

        click(editor, R.id.tvFilter); // taking it off, then going back, keeps it
        click(editor, R.id.fl_no_filter);
        assertFalse(engineView().contains("fx package:"));
        editor.onBackPressed();
        assertTrue(engineView().contains("fx package:" + FILM));

        click(editor, R.id.tvFilter);
        click(editor, R.id.fl_no_filter);
        click(editor, R.id.ivFilterTableOk);
        assertNull(clips().get(0).getVideoClipFxInfo().getFxId());
        assertFalse(engineView().contains("fx package:"));
        assertFalse(PayHelp.hasVipFeatures());
    }

    @Test
    public void aColourAdjustmentGoesToTheClipOrToAllClips() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        pick(editor, R.id.rvMainBottom, 1);
        click(editor, R.id.tvFilter);
        ((TabLayout) editor.findViewById(R.id.tab_filter)).getTabAt(1).select();
        pick(editor, R.id.rv_filter_color, 3); // vignette
        idle(100);
        dragSeekBar(editor.findViewById(R.id.seek_filter_color), 40);
        assertEquals(0.4f, clips().get(0).getVignetteVal(), 0f);
        assertTrue(engineView().contains("fx Vignette intensity=1.0 {Degree=0.4"));
        click(editor, R.id.tv_filter_color_all);
        click(editor, R.id.ivFilterTableOk);
        assertEquals(0.4f, clips().get(1).getVignetteVal(), 0f);
        assertEquals(2, engineView().split("Degree=0.4").length - 1);
    }

    @Test
    public void rotateAndFlipTheClipAndBackUndoesThem() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        pick(editor, R.id.rvMainBottom, 1);
        click(editor, R.id.tvTurn);
        pick(editor, R.id.rvTurn, 2); // rotate 90 degrees
        RecyclerView turns = editor.findViewById(R.id.rvTurn); // each choice shows its name
        assertEquals(app.getString(R.string.video_turn_3), ((TextView) turns.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTurn)).getText().toString());
        pick(editor, R.id.rvTurn, 0); // mirror
        assertTrue(engineView().contains("a.mp4 trim=0..5000000 at=0..5000000 speed=1.0 volume=1.0 type=0 rotation=1"));
        assertTrue(engineView().contains("Scale X=-1.0"));
        editor.onBackPressed();
        assertEquals(0, clips().get(0).getRotateAngle());
        assertFalse(engineView().contains("rotation=1") || engineView().contains("Scale X=-1.0"));

        click(editor, R.id.tvTurn);
        pick(editor, R.id.rvTurn, 2);
        pick(editor, R.id.rvTurn, 2);
        click(editor, R.id.ivFilterTableOk); // saves the turned frame and closes
        assertNull(panel(editor));
        assertEquals(2, clips().get(0).getRotateAngle());
        assertTrue(engineView().contains("a.mp4 trim=0..5000000 at=0..5000000 speed=1.0 volume=1.0 type=0 rotation=2"));
    }

    @Test
    public void aTransitionJoinsTwoClipsAndOneClipHasNone() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        MainVideoShowView track = editor.findViewById(R.id.mvsView);
        idle(600);
        find(track, v -> v.getTag() instanceof ClipInfo).performClick(); // the icon between the clips
        assertNotNull(panel(editor));
        pick(editor, R.id.rvTransition, 1); // Fade
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
        assertEquals("Fade", clips().get(0).getTransitionInfo().getTransitionId());
        assertTrue(engineView().contains("a.mp4 trim=0..5000000 at=0..5000000 speed=1.0 volume=1.0 type=0 rotation=0 panScan=0.0,0.0 background=0 motion=0 animated\n"
                + "    fx Transform 2D intensity=1.0 {Trans X=0.0, Trans Y=0.0}\n    transition Fade"));
        assertTrue(clips().get(0).getTransitionInfo().isVipTrans()); // the built-in ones are for VIP
        assertTrue(PayHelp.hasVipFeatures());

        click(editor, R.id.tvDelete); // one clip left: nothing to join
        assertEquals(1, clips().size());
        assertNull(find(track, v -> v.getTag() instanceof ClipInfo));
        assertFalse(engineView().contains("transition"));
        assertFalse(PayHelp.hasVipFeatures());
    }

    @Test
    public void reverseWritesAReversedFileThatReplacesTheClip() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        click(editor, R.id.tvUpend);
        click(editor, R.id.tvStartUpend);
        poll(() -> editor.findViewById(R.id.tvStartUpend).isSelected());
        assertEquals(media[0].getPath(), clips().get(0).getFilePath()); // not before OK
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
        ClipInfo a = clips().get(0);
        assertTrue(a.getFilePath().startsWith(FileNameUtils.convertCacheDir));
        assertTrue(new File(a.getFilePath()).isFile());
        assertTrue(a.isUpend());
        assertTrue(engineView().contains(a.getFilePath() + " trim=0..5000000"));
        assertEquals(9 * S, timeline().getDuration());
        assertTrue(PayHelp.hasVipFeatures());
    }

    @Test
    @Config(qualifiers = "w411dp-h960dp") // a 21:9 phone: 3/4 of the player's height is more than the screen's width
    public void theProportionSetsTheCanvas() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        assertTrue(engineView().startsWith("resolution=1280x720"));
        pickSize(editor, R.id.tvSize1, "1:1");
        assertEquals(2, TimelineData.instance().getMakeRatio());
        assertTrue(engineView().startsWith("resolution=720x720"));
        pickSize(editor, R.id.tvSize2, "4:3");
        assertTrue(engineView().startsWith("resolution=960x720"));
        pickSize(editor, R.id.tvSize3, "9:16");
        assertTrue(engineView().startsWith("resolution=720x1280"));
        assertEquals(9 * S, timeline().getDuration());
        pickSize(editor, R.id.tvSize5, "3:4");
        assertEquals(ResourceUtils.getScreenWidth(), editor.findViewById(R.id.player_layout).getLayoutParams().width); // on the screen
    }

    // the older editor: reordering and photo duration have their screens only there, and its speed and voice-over panels

    @Test
    public void speedPresetsAndTheFreeSpeedStayWithin01And8() throws Exception {
        VideoEditorActivity2 editor = openOldEditor(media[0], media[1]);
        pick(editor, R.id.rvFuns, 1); // speed, on the clip at the playhead
        click(editor, R.id.fl_4); // 2x
        assertEquals(2f, clips().get(0).getSpeed(), 0f);
        assertEquals(2_500_000 + 4 * S, timeline().getDuration());
        ((TabLayout) editor.findViewById(R.id.tab_speed)).getTabAt(1).select();
        dragSeekBar(editor.findViewById(R.id.seek_speed), 0);
        assertEquals(0.1f, clips().get(0).getSpeed(), 0f);
        assertEquals(50 * S + 4 * S, timeline().getDuration(), 1);
        dragSeekBar(editor.findViewById(R.id.seek_speed), 100);
        assertEquals(8f, clips().get(0).getSpeed(), 0f);
        editor.onBackPressed(); // back: the speed it had
        assertEquals(1f, clips().get(0).getSpeed(), 0f);
        assertEquals(9 * S, timeline().getDuration());

        pick(editor, R.id.rvFuns, 1);
        click(editor, R.id.fl_1); // 0.5x, kept
        click(editor, R.id.ivFilterTableOk);
        assertEquals(0.5f, clips().get(0).getSpeed(), 0f);
        assertEquals(10 * S + 4 * S, timeline().getDuration());
    }

    @Test
    public void olderEditorVoiceOverOpensInItsEditPanelAndIsKeptInTheDraft() throws Exception {
        VideoEditorActivity2 editor = openOldEditor(media[0], media[1]);
        pick(editor, R.id.rvFuns, 7); // voice-over
        click(editor, R.id.iv_dub_start);
        Thread.sleep(300); // the user speaks for 2 s
        idle(2000);
        click(editor, R.id.iv_dub_start); // stopped: the recording opens in its edit panel
        assertEquals(View.VISIBLE, editor.findViewById(R.id.record_thumb).getVisibility());
        RecordAudioInfo record = BackupData.instance().getCloneRecordAudioInfo().get(0);
        assertTrue(record.getTrimOut() >= 2 * S);
        click(editor, R.id.ivFilterTableOk); // the edit panel
        click(editor, R.id.ivFilterTableOk); // the voice-over panel
        assertEquals(List.of(record), TimelineData.instance().getRecordAudioData());
        assertTrue(idleUntil(() -> DraftsHelper.getLastDraft() != null
                && DraftsHelper.getLastDraft().draftsBean.getRecordAudios().size() == 1, 3000));
    }

    @Test
    public void aClipIsMovedInTheClipListDialog() throws Exception {
        VideoEditorActivity2 editor = openOldEditor(media[0], media[1]);
        View strip = editor.findViewById(R.id.nvsView);
        long now = SystemClock.uptimeMillis(); // a tap on the first clip opens the list
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 600, 10, 0));
        idle(300);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rc_position_change);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        // the user holds the first clip and drags it past the second
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ItemTouchHelper.Callback drag = touchCallback(list);
        drag.getMovementFlags(list, first);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, first);
        idle(300);
        assertEquals(media[1].getPath(), clips().get(0).getFilePath());
        assertEquals(media[0].getPath(), clips().get(1).getFilePath());
        assertTrue(engineView().indexOf("b.mp4 trim=0..4000000 at=0..4000000") > 0);
        assertTrue(engineView().indexOf("a.mp4 trim=0..5000000 at=4000000..9000000") > 0);
    }

    @Test
    public void aPhotoLastsFrom1To8SecondsAndMovesOverItsArea() throws Exception {
        VideoEditorActivity2 editor = openOldEditor(media[2], media[0]);
        pick(editor, R.id.rvFuns, 0); // cut, on a photo: its duration
        View seek = editor.findViewById(R.id.seek_speed);
        dragSeekBar(seek, 50);
        assertEquals(4_500_000, clips().get(0).getTrimOut());
        assertEquals(4_500_000 + 5 * S, timeline().getDuration());
        dragSeekBar(seek, 0);
        assertEquals(1 * S + 5 * S, timeline().getDuration());
        dragSeekBar(seek, 100);
        assertEquals(8 * S + 5 * S, timeline().getDuration());

        ((TabLayout) editor.findViewById(R.id.tab_change)).getTabAt(1).select(); // motion
        click(editor, R.id.tl_motion_are); // the motion runs over the picked area
        click(editor, R.id.ivFilterTableOk);
        assertEquals(2001, clips().get(0).getImgDispalyMode());
        TimelineUtil2.resetTimeline(timeline());
        assertTrue(engineView().contains("c.png trim=0..8000000"));
        assertTrue(engineView().contains("motion=2 animated"));
    }

    @Test
    public void aColourBackgroundFillsTheCanvasAndAVipColourAsksForVip() throws Exception {
        VideoEditorActivity2 editor = openOldEditor(media[0], media[1]);
        pick(editor, R.id.rvFuns, 8); // proportion and background
        pick(editor, R.id.rc_back, 4); // a VIP colour: OK asks for VIP and keeps nothing
        poll(() -> engineView().contains("eb6100.png"));
        click(editor, R.id.ivFilterTableOk);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(TimelineData.instance().getBackInfo());
        ShadowDialog.getLatestDialog().dismiss();

        pick(editor, R.id.rc_back, 3); // red: a picture of it under the clips, which shrink to show it
        poll(() -> engineView().contains("e60012.png"));
        assertTrue(engineView().contains("Scale X=0.9"));
        click(editor, R.id.ivFilterTableOk);
        assertTrue(TimelineData.instance().getBackInfo().getFilePath().endsWith("e60012.png"));
        assertTrue(new File(FileNameUtils.backCacheDir, "e60012.png").isFile());
    }

    // ---- helpers

    private VideoEditorActivity2 openOldEditor(File... files) throws Exception {
        project(files);
        VideoEditorActivity2 editor = Robolectric.buildActivity(VideoEditorActivity2.class, new Intent(app, VideoEditorActivity2.class)).setup().get();
        idle(500);
        return editor;
    }

    private static void dragSeekBar(View bar, int progress) {
        ((SeekBar) bar).setProgress(progress);
        shadowOf((SeekBar) bar).getOnSeekBarChangeListener().onProgressChanged((SeekBar) bar, progress, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drag-and-drop handler the list's ItemTouchHelper calls while the user drags. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag handler");
    }

    /** Opens the filter panel and applies filter n of category c, downloading it first. */
    private void applyFilter(VideoEditorActivity editor, int c, int n, String id) throws Exception {
        click(editor, R.id.tvFilter);
        pick(editor, R.id.rc_filter_title, c);
        pick(editor, R.id.rc_filter_data, n); // the first tap downloads it from the backend, the next applies it
        poll(() -> NvAssetManager.getInstance().findAsset(id, 2).isUsable());
        pick(editor, R.id.rc_filter_data, n);
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
    }

    /** The size button's popup: picks the choice with that label. */
    private void pickSize(VideoEditorActivity editor, int choice, String label) {
        click(editor, R.id.tvSize);
        TextView item = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice);
        assertEquals(label, item.getText().toString());
        item.performClick();
        idle(300);
    }

    /** What the engine holds: the stand-in's own account of the timeline model. */
    private static String engineView() {
        try {
            java.lang.reflect.Method describe = NvsTimeline.class.getDeclaredMethod("describe");
            describe.setAccessible(true);
            return (String) describe.invoke(timeline());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NvsVideoTrack mainTrack() {
        return TimelineUtil2.getVideoTrack(timeline());
    }
}
