package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.utils.redo.function.StackManager;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Undo and redo of the editor's operations (StackManager), with the main panel's buttons. */
@RunWith(RobolectricTestRunner.class)
public class UndoRedoTest {
    private static final long S = 1_000_000;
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
        media = device("a.mp4:5000", "b.mp4:4000");
    }

    @After
    public void releaseEngine() {
        StackManager.getInstance().clearAll();
        Steps.releaseEngine();
    }

    @Test
    public void splitDeleteUndoRedoAndANewOperationClearsRedo() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        assertButtons(editor, false, false);
        click(editor, R.id.tvUndo); // nothing to undo: nothing happens
        click(editor, R.id.tvBreak); // at the start the split is refused and not recorded
        assertEquals(app.getString(R.string.break_not_support), ShadowToast.getTextOfLatestToast());
        assertProject(editor, 2, 9 * S);
        assertButtons(editor, false, false);

        scrub(editor, 2 * S);
        click(editor, R.id.tvBreak);
        assertProject(editor, 3, 9 * S);
        assertButtons(editor, true, false);
        click(editor, R.id.tvDelete); // the second half (3 s) is selected
        assertProject(editor, 2, 6 * S);

        click(editor, R.id.tvUndo);
        assertProject(editor, 3, 9 * S);
        assertEquals(2 * S, clips().get(1).getTrimIn());
        assertButtons(editor, true, true);
        click(editor, R.id.tvUndo);
        assertProject(editor, 2, 9 * S);
        assertEquals(0, clips().get(0).getTrimOut()); // whole again, as opened
        assertButtons(editor, false, true);

        click(editor, R.id.tvRedo);
        assertProject(editor, 3, 9 * S);
        assertEquals(2 * S, clips().get(0).getTrimOut());
        assertButtons(editor, true, true);

        click(editor, R.id.tvCopy); // a new operation (a copy of the selected 3 s half): the undone one can't come back
        assertProject(editor, 4, 12 * S);
        assertButtons(editor, true, false);
        click(editor, R.id.tvRedo);
        assertProject(editor, 4, 12 * S);
    }

    @Test
    public void aToolPanelsConfirmIsUndoneAndRedone() throws Exception {
        VideoEditorActivity editor = openEditor(media[0], media[1]);
        click(editor, R.id.tvCut);
        click(editor, R.id.rl_gjd); // fine mode
        editor.seekTimeline(2 * S, 0);
        click(editor, R.id.tv_setleft);
        click(editor, R.id.ivFilterTableOk);
        assertEquals(2 * S, clips().get(0).getTrimIn());
        assertProject(editor, 2, 7 * S);
        assertButtons(editor, true, false);

        click(editor, R.id.tvUndo);
        assertEquals(0, clips().get(0).getTrimIn());
        assertProject(editor, 2, 9 * S);
        click(editor, R.id.tvRedo);
        assertEquals(2 * S, clips().get(0).getTrimIn());
        assertProject(editor, 2, 7 * S);
    }

    @Test
    public void theSpeedPanelChangesTheSelectedClipAndIsUndone() throws Exception {
        VideoEditorActivity editor = openEditor(media[1], media[0]);
        click(editor, R.id.tvSpeed);
        click(editor, R.id.fl_4); // 2x on the selected first clip
        click(editor, R.id.ivFilterTableOk);
        assertEquals(2f, clips().get(0).getSpeed(), 0f);
        assertProject(editor, 2, 7 * S);

        click(editor, R.id.tvUndo);
        assertEquals(1f, clips().get(0).getSpeed(), 0f);
        assertProject(editor, 2, 9 * S);
    }

    // ---- helpers

    /** The clips in TimelineData, on the engine's main track, and the total time the player shows. */
    private static void assertProject(VideoEditorActivity editor, int clips, long duration) {
        assertEquals(clips, clips().size());
        assertEquals(clips, TimelineUtil2.getVideoTrack(MainVideoTimelineHelper.getTimeline()).getClipCount());
        assertEquals(duration, MainVideoTimelineHelper.getTimeline().getDuration());
        String total = ((TextView) editor.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(total, total.endsWith(String.format("/00:00:%02d", duration / S)));
    }

    private static void assertButtons(Activity a, boolean undo, boolean redo) {
        assertEquals("undo", undo, a.findViewById(R.id.tvUndo).isEnabled());
        assertEquals("redo", redo, a.findViewById(R.id.tvRedo).isEnabled());
    }
}
