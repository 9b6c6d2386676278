package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicVideoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.AVideoBackTestActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoCustomizeStickerActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoCutEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity2;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorSaveActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoFilterEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.utils.media.MediaData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The single-purpose editor screens and the older editor (nothing in the app's menus leads to most
 * of them; Android can start them): trim, the filter screen, a custom sticker made in the older
 * editor and the mosaic test screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchApp.DeviceMediaRetriever.class, LaunchApp.DeviceMediaPlayer.class})
public class OlderEditorTest {
    private static final long S = 1_000_000;
    private static final String MINT = "7B1E4C20-0002-4A6F-8D21-000000000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private File[] media;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startBackend(); // filters are downloaded from the backend
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopBackend();
    }

    @Before
    public void putMedia() throws Exception {
        // a new process reads the filter list again
        ((List<?>) staticField(FilterHelper.class, "filterList").get(null)).clear();
        ((java.util.Map<?, ?>) staticField(FilterHelper.class, "filterMapByCategory").get(null)).clear();
        online();
        media = device("a.mp4:5000", "b.mp4:4000", "c.png");
    }

    @After
    public void releaseEngine() {
        Steps.releaseEngine();
    }

    @Test
    public void trimFromHomeSavesTheRangeBetweenTheHandlesAndTheFineTrimNeedsVip() throws Exception {
        // home "视频剪辑": the device's videos, one picked opens the trim screen on it
        MusicVideoSelectActivity videos = Robolectric.buildActivity(MusicVideoSelectActivity.class,
                new Intent(app, MusicVideoSelectActivity.class).putExtra("type", 1600)).setup().get();
        poll(() -> ((RecyclerView) videos.findViewById(R.id.rv_video)).getAdapter().getItemCount() == 2);
        pick(videos.findViewById(R.id.rv_video), index(videos.findViewById(R.id.rv_video), media[0]));
        Intent next = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoCutEditorActivity.class.getName(), next.getComponent().getClassName());
        VideoCutEditorActivity cut = Robolectric.buildActivity(VideoCutEditorActivity.class, next).setup().get();
        idle(600);

        click(cut, R.id.rl_gjd); // the fine trim is for VIP members
        click(cut, R.id.batch_action_right);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(cut, R.id.rl_gjd);

        // the left handle dragged a fifth of the strip to the right
        ViewGroup strip = cut.findViewById(R.id.video_thumb);
        View left = strip.getChildAt(strip.getChildCount() - 2);
        LaunchApp.touch(left, strip.getWidth() / 5f, 0);
        idle(600);
        click(cut, R.id.batch_action_right);
        File saved = save("trimmed");
        String out = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        long from = Long.parseLong(out.replaceAll("(?s).*range=(\\d+)\\.\\.(\\d+).*", "$1"));
        assertTrue(out, from > 500_000 && from < 2 * S);
        assertTrue(out, out.contains(".." + 5 * S + " "));
    }

    @Test
    public void filterScreenPutsOneFilterOnEveryClipAndExportsThem() throws Exception {
        project(media[0], media[1]);
        VideoFilterEditorActivity screen = Robolectric.buildActivity(VideoFilterEditorActivity.class, new Intent(app, VideoFilterEditorActivity.class)).setup().get();
        click(screen, R.id.batch_action_right); // nothing to save yet: it asks
        assertEquals(app.getString(R.string.clip_filter_no), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureContent)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        pick(screen.findViewById(R.id.rc_filter_data), 1); // the first tap downloads it, the next applies it
        poll(() -> NvAssetManager.getInstance().findAsset(MINT, 2).isUsable());
        pick(screen.findViewById(R.id.rc_filter_data), 1);
        LaunchApp.seek(screen.findViewById(R.id.sb_filter_strong), 50);
        click(screen, R.id.tv_filter_filter_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsureOk).performClick();
        for (ClipInfo clip : TimelineData.instance().getClipInfoData()) {
            assertEquals(MINT, clip.getVideoClipFxInfo().getFxId());
            assertEquals(0.5f, clip.getVideoClipFxInfo().getFxIntensity(), 0f);
        }

        click(screen, R.id.batch_action_right);
        String out = new String(Files.readAllBytes(save("mint").toPath()), StandardCharsets.UTF_8);
        assertEquals(out, 2, out.split(MINT, -1).length - 1);
    }

    @Test
    public void olderEditorCustomStickerIsCutAsACircleWithThePickedEntrance() throws Exception {
        project(media[0]);
        VideoEditorActivity2 editor = Robolectric.buildActivity(VideoEditorActivity2.class, new Intent(app, VideoEditorActivity2.class)).setup().get();
        idle(500);
        pick(editor.findViewById(R.id.rvFuns), 5); // stickers
        click(editor, R.id.iv_input);
        poll(() -> ((RecyclerView) editor.findViewById(R.id.rc_sticker_title)).getAdapter().getItemCount() > 1);
        pick(editor.findViewById(R.id.rc_sticker_title), 0); // the custom category: a photo first
        Intent photo = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPhotoSelectActivity.class.getName(), photo.getComponent().getClassName());
        shadowOf(editor).receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra("path", media[2].getPath()));
        idle(300);

        Intent make = shadowOf(editor).getNextStartedActivity();
        VideoCustomizeStickerActivity maker = Robolectric.buildActivity(VideoCustomizeStickerActivity.class, make).setup().get();
        click(maker, R.id.circleMode);
        ((TabLayout) maker.findViewById(R.id.tab_sticker)).getTabAt(1).select(); // the entrance animations, by name
        RecyclerView anims = maker.findViewById(R.id.rv_customize);
        pick(anims, 1);
        assertTrue(((TextView) anims.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_anim)).getText().length() > 0);
        String picked = ((NvAsset) ((RvBaseAdapter<?>) anims.getAdapter()).getData().get(1)).uuid;
        click(maker, R.id.ivFilterTableOk);
        poll(maker::isFinishing);
        shadowOf(editor).receiveResult(make, Activity.RESULT_OK, null); // back in the editor: the sticker is added
        idle(300);
        click(editor, R.id.ivFilterTableOk);

        StickerInfo kept = TimelineData.instance().getStickerData().get(0);
        assertEquals(picked, kept.getId());
        Bitmap round = BitmapFactory.decodeFile(kept.getCustomImagePath());
        assertEquals(round.getWidth(), round.getHeight()); // the circle's square
    }

    @Test
    public void mosaicTestScreenExportsTheFirstClipToClipMedia() throws Exception {
        project(media[0], media[1]);
        AVideoBackTestActivity screen = Robolectric.buildActivity(AVideoBackTestActivity.class, new Intent(app, AVideoBackTestActivity.class)).setup().get();
        click(screen, R.id.bt_msk1);
        click(screen, R.id.bt_save);
        poll(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] out = new File(Environment.getExternalStorageDirectory(), "ClipMedia").listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, out.length);
        assertEquals(media[0].length(), out[0].length());
    }

    // ---- helpers

    /** The rename dialog that is showing: the name typed, saved; the file once the save screen opens. */
    private File save(String name) throws Exception {
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etRename)).setText(name);
        rename.findViewById(R.id.tvRenameRight).performClick();
        poll(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && VideoEditorSaveActivity.class.getName().equals(i.getComponent().getClassName());
        });
        File file = new File(shadowOf(app).getNextStartedActivity().getStringExtra("path"));
        assertEquals(name + ".mp4", file.getName());
        return file;
    }

    /** Where the file is in the list of the device's media. */
    private static int index(View list, File file) {
        List<?> items = ((RvBaseAdapter<?>) ((RecyclerView) list).getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (file.getPath().equals(((MediaData) items.get(i)).getPath())) return i;
        }
        throw new AssertionError("not listed: " + file);
    }

    /** Waits (bounded) for the app's worker threads, downloads and the engine; the clock runs meanwhile. */
    private static void poll(BooleanSupplier done) throws Exception {
        assertTrue("timed out", idleUntil(done, 15_000));
    }
}
