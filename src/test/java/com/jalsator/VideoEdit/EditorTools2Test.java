package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.helper.TxtTypedefHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoComposeTxtActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoCustomizeStickerActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewMusicEditFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewPictureToPictureMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoNewTxtEditFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.sticker.VideoNewStickerFragment;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.utils.media.MusicInfo;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editor tools II of the running editor, as the user drives them: text and captions, stickers,
 * music and voice-over, picture-in-picture, mosaic, cover, and the "create subtitles" screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchApp.DeviceMediaRetriever.class, LaunchApp.DeviceMediaPlayer.class, LaunchApp.DeviceMediaRecorder.class})
public class EditorTools2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private File[] media;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopBackend();
    }

    @Before
    public void putMedia() throws Exception {
        // the caption styles and the sticker list are loaded once per process; this test's process is new
        staticField(TxtTypedefHelper.class, "stylesLoaded").set(null, false);
        ((List<?>) staticField(com.jalsator.VideoEdit.helper.StickerHelper.class, "stickerInfos").get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        online();
        media = device("a.mp4:5000", "c.png", "song.m4a:8000");
    }

    @After
    public void releaseEngine() {
        Steps.releaseEngine();
    }

    @Test
    public void captionIsTypedThenGetsFontColourAndPositionAndBackUndoesTheEdit() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        addCaption(editor, "你好");
        CaptionInfo info = TimelineData.instance().getCaptionData().get(0);
        assertEquals("你好", info.getText());
        assertEquals("你好", timeline().getFirstCaption().getText());

        click(editor, R.id.tvTxtEdit);
        assertTrue(panel(editor) instanceof VideoNewTxtEditFragment);
        pick(editor.findViewById(R.id.rvTtf), 1); // a font from the server: downloaded, then applied
        File font = new File(FileNameUtils.ttfCacheDir, "font01.ttf");
        poll(() -> font.getPath().equals(info.getCaptionFont()));
        assertTrue(font.length() > 1000);
        pick(editor.findViewById(R.id.rv_txt_color_txt), 3);
        assertEquals("#e60012", info.getCaptionColor());
        pick(editor.findViewById(R.id.rv_txt_position), 0); // left
        assertTrue(info.getTranslation().x < 0);

        click(editor, R.id.ivFilterTableBack); // back: the caption as it was
        assertNull(panel(editor));
        assertEquals("", info.getCaptionFont());
        assertEquals("", info.getCaptionColor());
        assertNull(info.getTranslation());

        click(editor, R.id.tvTxtEdit);
        pick(editor.findViewById(R.id.rv_txt_theme), 0); // a style package: downloaded, then applied
        poll(() -> "5A2C7E10-0003-4B1E-9C11-000000000003".equals(info.getCaptionStyleUuid()));
        pick(editor.findViewById(R.id.rv_txt_color_txt), 3);
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
        NvsTimelineCaption caption = timeline().getFirstCaption();
        assertEquals("5A2C7E10-0003-4B1E-9C11-000000000003", caption.getCaptionStylePackageId());
        assertEquals(info, TimelineUtil2.getCaptionInfo(caption));
        assertEquals("#e60012", info.getCaptionColor());
    }

    @Test
    public void captionEditsReachTheCaptionOnTheTimelineAfterAPanelClosesAndVipChoicesAreMarked() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        addCaption(editor, "a");
        click(editor, R.id.tvTxtEdit);
        click(editor, R.id.ivFilterTableOk); // the panel closes: the timeline is laid out again
        click(editor, R.id.tvTxtEdit);
        pick(editor.findViewById(R.id.rv_txt_color_txt), 4); // #eb6100, a VIP colour
        assertTrue(TimelineData.instance().getCaptionData().get(0).isVipCaptionColor());
        assertTrue(PayHelp.hasVipFeatures());
        click(editor, R.id.ivFilterTableBack);
        assertFalse(PayHelp.hasVipFeatures());

        // a copy goes right after the caption, while a second of the video is left after it
        click(editor, R.id.tvTxtAgin);
        assertEquals(2, TimelineData.instance().getCaptionData().size());
        assertEquals(4_000_000, TimelineData.instance().getCaptionData().get(1).getInPoint());
        assertEquals(2, count(timeline()));
        click(editor, R.id.tvTxtDelete); // the selected one goes
        assertEquals(1, TimelineData.instance().getCaptionData().size());
        assertEquals(1, count(timeline()));

        NvsStreamingContext.getInstance().seekTimeline(timeline(), 6_500_000, 1, 0);
        addCaption(editor, "b"); // 5 s to the end at 7 s: no room for a copy
        click(editor, R.id.tvTxtAgin);
        assertEquals(app.getString(R.string.clip_time_little), ShadowToast.getTextOfLatestToast());
        assertEquals(2, TimelineData.instance().getCaptionData().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's screen: the sticker's frame is big enough to take a finger
    public void stickerIsPickedDownloadedPlacedAndMovedOnThePlayer() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 1);
        click(editor, R.id.tvSticker);
        assertTrue(panel(editor) instanceof VideoNewStickerFragment);
        RecyclerView list = editor.findViewById(R.id.rc_sticker);
        poll(() -> list.getAdapter().getItemCount() > 0);
        pick(list, 0); // not on the device yet: downloaded from the server
        poll(() -> NvAssetManager.getInstance().findAsset("9D3A6E40-0001-4C8B-AF43-000000000001", 4).isUsable());
        pick(list, 0);
        assertEquals(1, TimelineData.instance().getStickerData().size());
        StickerInfo sticker = TimelineData.instance().getStickerData().get(0);
        assertEquals("9D3A6E40-0001-4C8B-AF43-000000000001", sticker.getId());
        assertNotNull(timeline().getFirstAnimatedSticker());

        LaunchApp.touch(editor.findViewById(R.id.draw_rect), 40, 30); // dragged on the player from the middle, where it was put
        idle(300);
        assertTrue(String.valueOf(sticker.getTranslation()), sticker.getTranslation() != null && sticker.getTranslation().x > 0);
        click(editor, R.id.ivFilterTableOk);
        assertNull(panel(editor));
        assertEquals(1, TimelineData.instance().getStickerData().size());
        float x = timeline().getFirstAnimatedSticker().getTranslation().x;
        View player = editor.findViewById(R.id.draw_rect);
        LaunchApp.touch(player, player.getWidth() / 2f + 40, player.getHeight() / 2f + 30, 20, 0); // where it is now: the sticker on the timeline moves
        idle(300);
        assertTrue(timeline().getFirstAnimatedSticker().getTranslation().x > x);

        // back takes the stickers of this visit off again
        click(editor, R.id.tvSticker);
        pick(list, 0);
        assertEquals(2, TimelineData.instance().getStickerData().size());
        editor.onBackPressed();
        assertNull(panel(editor));
        assertEquals(1, TimelineData.instance().getStickerData().size());
        assertEquals(1, count(timeline().getFirstAnimatedSticker()));
    }

    @Test
    public void customStickerIsMadeFromAPickedPhotoAndPlaced() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 1);
        click(editor, R.id.tvSticker);
        RecyclerView titles = editor.findViewById(R.id.rc_sticker_title);
        poll(() -> titles.getAdapter().getItemCount() > 1);
        pick(titles, 0); // the custom category: pick a photo
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoPhotoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(VideoPhotoSelectActivity.class, request.intent).setup().get();
        RecyclerView rv = photos.findViewById(R.id.rv_media);
        poll(() -> rv.getAdapter().getItemCount() == 1);
        pick(rv, 0);
        photos.findViewById(R.id.tv_next).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());

        request = shadowOf(editor).getNextStartedActivityForResult(); // cut out of the photo
        assertEquals(media[1].getPath(), request.intent.getStringExtra("path"));
        Activity maker = Robolectric.buildActivity(VideoCustomizeStickerActivity.class, request.intent).setup().get();
        maker.findViewById(R.id.ivFilterTableOk).performClick();
        poll(maker::isFinishing);
        shadowOf(editor).receiveResult(request.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        idle(300);

        assertEquals(1, TimelineData.instance().getStickerData().size());
        StickerInfo sticker = TimelineData.instance().getStickerData().get(0);
        assertTrue(sticker.isCustomSticker());
        assertEquals(new File(FileNameUtils.customStickerDir).getAbsolutePath(), new File(sticker.getCustomImagePath()).getParent());
        assertTrue(new File(sticker.getCustomImagePath()).length() > 0);
        assertTrue(sticker.isVipSticker()); // custom stickers are a VIP feature
        assertNotNull(timeline().getFirstAnimatedSticker());
    }

    @Test
    public void musicFromTheDeviceGoesOnItsTrackAtThePlayheadWithTheVolumesSet() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 2);
        click(editor, R.id.tvMusic);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoMusicSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        VideoMusicSelectActivity songs = Robolectric.buildActivity(VideoMusicSelectActivity.class, request.intent).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_music);
        poll(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        idle(300);

        assertEquals(1, TimelineData.instance().getMusicData().size());
        MusicInfo music = TimelineData.instance().getMusicData().get(0);
        assertEquals(media[2].getPath(), music.getFilePath());
        assertEquals(8_000_000, music.getDuration());
        assertEquals(0, music.getInPoint());
        assertEquals(7_000_000, timeline().getDuration()); // the song outlasts the video: the video sets the length

        click(editor, R.id.tvMusicEdit); // the music just added is selected
        assertTrue(panel(editor) instanceof VideoNewMusicEditFragment);
        LaunchApp.seek((SeekBar) editor.findViewById(R.id.sb_music_volem), 40);
        pick(editor.findViewById(R.id.rv_record_special), 2); // the "hall" sound, a VIP effect
        click(editor, R.id.ivFilterTableOk);
        assertEquals(0.4f, music.getVolume(), 0.001f);
        assertEquals("Fast Cartoon Voice", music.getFxID());
        assertTrue(music.isVipFx());
        assertTrue(PayHelp.hasVipFeatures());
        com.meicam.sdk.NvsAudioClip clip = null;
        for (int i = 0; i < timeline().audioTrackCount(); i++) {
            if (TimelineUtil2.isMusicTrack(timeline().getAudioTrackByIndex(i))) clip = timeline().getAudioTrackByIndex(i).getClipByIndex(0);
        }
        assertEquals(1, clip.getFxCount());
        assertEquals(media[2].getPath(), clip.getFilePath());

        editor.findViewById(R.id.tvVoice).performClick(); // the clips' own sound
        LaunchApp.seek((SeekBar) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sbVideoVolume), 30);
        assertEquals(0.3f, TimelineUtil2.getTimelineVolume(timeline()), 0.001f);
        assertEquals(0.3f, TimelineData.instance().getOriginVideoVolume(), 0.001f);
    }

    @Test
    public void musicNeedsASecondOfVideoAfterThePlayhead() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 2);
        NvsStreamingContext.getInstance().seekTimeline(timeline(), 6_500_000, 1, 0);
        click(editor, R.id.tvMusic);
        assertEquals(app.getString(R.string.clip_music_du), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void voiceOverIsRecordedWhileTheVideoPlaysAndLaidOnItsTrack() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 2);
        click(editor, R.id.tvRecord);
        View state = editor.findViewById(R.id.tvRecordState);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, NvsStreamingContext.getInstance().getStreamingEngineState());
        Thread.sleep(400); // the user speaks
        idle(400);
        click(editor, R.id.tvRecordState);
        assertEquals(View.GONE, state.getVisibility());

        assertEquals(1, TimelineData.instance().getRecordAudioData().size());
        RecordAudioInfo record = TimelineData.instance().getRecordAudioData().get(0);
        File file = new File(record.getPath());
        assertEquals(new File(FileNameUtils.voiceDir).getAbsolutePath(), file.getParent());
        long[] facts = LaunchApp.mp4Facts(file.getPath()); // the recorder's file: sound of the time it ran
        assertEquals(1, facts[4]);
        assertTrue(record.getTrimOut() >= 400_000 && Math.abs(record.getTrimOut() / 1000 - facts[0]) < 200);
        assertEquals(0, record.getInPoint());
        int tracks = 0;
        for (int i = 0; i < timeline().audioTrackCount(); i++) {
            if (TimelineUtil2.isRecordTrack(timeline().getAudioTrackByIndex(i))) tracks++;
        }
        assertEquals(1, tracks);
    }

    @Test
    public void pictureInPictureClipIsLaidOverTheVideoFromThePlayhead() throws Exception {
        VideoEditorActivity editor = openEditor(3);
        assertTrue(panel(editor) instanceof VideoNewPictureToPictureMainFragment);
        NvsStreamingContext.getInstance().seekTimeline(timeline(), 1_000_000, 1, 0);
        int tracks = timeline().videoTrackCount();
        click(editor, R.id.tvPipAdd);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        VideoPhotoVideoSelectActivity picker = Robolectric.buildActivity(VideoPhotoVideoSelectActivity.class, request.intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_media);
        poll(() -> rv.getAdapter().getItemCount() == 2);
        pick(rv, 1); // the photo
        picker.findViewById(R.id.tv_next).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(300);

        assertEquals(1, TimelineData.instance().getPictureToPictureInfoArray().size());
        assertEquals(1_000_000, TimelineData.instance().getPictureToPictureInfoArray().get(0).getStartPoint());
        assertEquals(media[1].getPath(), TimelineData.instance().getPictureToPictureInfoArray().get(0).getPictureToPictures().get(0).getFilePath());
        assertEquals(tracks + 1, timeline().videoTrackCount()); // its own track
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's screen: the region is big enough to take a finger
    public void mosaicRegionIsAddedToTheClipAndMovedOnThePlayer() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        pick(editor.findViewById(R.id.rvMainBottom), 1);
        click(editor, R.id.tvMosic);
        ClipInfo clip = TimelineData.instance().getClipInfoData().get(0);
        assertEquals(1, clip.getVideoFxInfos().size());
        assertEquals("Mosaic", clip.getVideoFxInfos().get(0).getFxName());
        float[] before = clip.getVideoFxInfos().get(0).getRegion().clone();
        LaunchApp.touch(editor.findViewById(R.id.draw_rect), 30, 0);
        idle(300);
        float[] after = clip.getVideoFxInfos().get(0).getRegion();
        assertTrue(after[0] > before[0]);
        assertEquals(before[1], after[1], 0.001f);
    }

    @Test
    public void coverIsTheFrameAtThePlayhead() throws Exception {
        VideoEditorActivity editor = openEditor(-1);
        LaunchApp.touch(editor.findViewById(R.id.mvsView).findViewById(R.id.ivCover), 0, 0); // the cover square left of the clips
        poll(() -> TimelineData.instance().getCoverInfo() != null);
        ClipInfo cover = TimelineData.instance().getCoverInfo();
        assertTrue(new File(cover.getFilePath()).length() > 0);
        assertEquals(new File(FileNameUtils.coverCacheDir).getAbsolutePath(), new File(cover.getFilePath()).getParent());
    }

    @Test
    public void createSubtitlesPutsACompoundCaptionFromTheServerAtThePlayhead() throws Exception {
        project(media[0]);
        VideoComposeTxtActivity screen = Robolectric.buildActivity(VideoComposeTxtActivity.class, new Intent(app, VideoComposeTxtActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvCompose);
        poll(() -> list.getAdapter().getItemCount() == 2);
        pick(list, 0); // downloaded first
        poll(() -> NvAssetManager.getInstance().findAsset("5A2C7E10-0005-4B1E-9C11-000000000005", 16).isUsable());
        pick(list, 0);
        com.meicam.sdk.NvsTimelineCompoundCaption caption = screen.getBuiltCompoundTxt().getCurrentObject();
        assertNotNull(caption); // on the timeline, from the installed package
        assertEquals(0, caption.getInPoint());
        assertEquals(4_000_000, caption.getOutPoint());
    }

    // ---- helpers

    private void addCaption(VideoEditorActivity editor, String text) throws Exception {
        pick(editor.findViewById(R.id.rvMainBottom), 3);
        click(editor, R.id.tvTxt);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etTxtInput)).setText(text);
        input.findViewById(R.id.tvTxtInputSure).performClick();
        idle(300);
    }

    private static int count(NvsTimeline t) {
        int n = 0;
        for (NvsTimelineCaption c = t.getFirstCaption(); c != null; c = t.getNextCaption(c)) n++;
        return n;
    }

    private static int count(com.meicam.sdk.NvsTimelineAnimatedSticker s) {
        int n = 0;
        for (; s != null; s = timeline().getNextAnimatedSticker(s)) n++;
        return n;
    }

    /** The editor on the video and the photo (7 s), as the picker opens it. */
    private VideoEditorActivity openEditor(int showType) throws Exception {
        return Steps.openEditor(showType, media[0], media[1]);
    }
}
