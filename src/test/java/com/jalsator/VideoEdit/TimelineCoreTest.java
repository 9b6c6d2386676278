package com.jalsator.VideoEdit;

import static com.jalsator.VideoEdit.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;

import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.revoke.RevokeHelper;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.PathUtils;
import com.nv.sdk.utils.VideoCompileUtil;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;
import com.syrifen.liblibrary.utils.media.MediaData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The editing core (com.nv.sdk) on the engine stand-in: the timeline built from the editor's clip
 * infos, trim and speed, captions, stickers, transitions, compiling, undo of a split, and the asset
 * packages the editor installs from its assets and downloads from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineCoreTest {
    private static final long S = 1_000_000L;

    @BeforeClass
    public static void startBackend() throws Exception {
        Steps.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Steps.stopBackend();
    }

    @After
    public void reset() throws Exception {
        MainVideoTimelineHelper.releaseTimeline();
        NvSdk.clearAll();
        RevokeHelper.getInstance().clear();
        // the lists' "loaded once" caches: the next test's app has a new asset manager
        staticField(TransitionHelper.class, "transitionsLoaded").set(null, false);
        ((List<?>) staticField(FilterHelper.class, "filterList").get(null)).clear();
        ((java.util.Map<?, ?>) staticField(FilterHelper.class, "filterMapByCategory").get(null)).clear();
    }

    private static MediaData photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaData m = new MediaData();
        m.setPath(f.getAbsolutePath());
        m.setType(3);
        return m;
    }

    /** A file the platform's retriever reports as a 1280x720 video of the given length. */
    private static MediaData video(String name, long seconds) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(f.toPath(), new byte[16]);
        String p = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        MediaData m = new MediaData();
        m.setPath(p);
        m.setType(1);
        m.setDuration(seconds * 1000);
        return m;
    }

    /** The picked media become the project, and the editor's timeline is built from it. */
    private static NvsTimeline project(MediaData... media) {
        NvSdk.setTimelineFromMedia(Arrays.asList(media));
        return MainVideoTimelineHelper.getTimeline();
    }

    private static ClipInfo clip(int i) {
        return TimelineData.instance().getClipInfoData().get(i);
    }

    private static int mainClips(NvsTimeline timeline) {
        return TimelineUtil2.getVideoTrack(timeline).getClipCount();
    }

    /** Compiles [start, end) as the editor's save does; returns the callbacks heard. */
    private static List<String> compile(NvsTimeline timeline, String path, long start, long end, boolean cancel) {
        final List<String> heard = new ArrayList<>();
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        engine.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override public void onCompileProgress(NvsTimeline t, int progress) { heard.add(String.valueOf(progress)); }
            @Override public void onCompileFinished(NvsTimeline t) { heard.add("finished"); }
            @Override public void onCompileFailed(NvsTimeline t) { heard.add("failed"); }
        });
        VideoCompileUtil.compile(engine, timeline, path, start, end);
        for (int i = 0; i < 200 && !heard.contains("finished"); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (cancel && heard.contains("30")) {
                engine.stop();
            }
        }
        // the app's own listener back on the engine
        engine.setCompileCallback(NvsStreamingContextCallbackHelper.getInstance());
        return heard;
    }

    /** The text the engine stand-in writes into a compiled file: what the timeline held. */
    private static String compiledContent(NvsTimeline timeline) throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "content.mp4");
        assertTrue(compile(timeline, out.getPath(), 0, timeline.getDuration(), false).contains("finished"));
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    private static void waitFor(List<String> events, String event) throws Exception {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private static List<String> listen(NvAssetManager manager) {
        final List<String> events = new CopyOnWriteArrayList<>();
        manager.setManagerListener(new NvAssetManager.NvAssetManagerListener() {
            @Override public void onRemoteAssetsChanged(boolean hasNext) { events.add("listed"); }
            @Override public void onGetRemoteAssetsFailed() { events.add("list failed"); }
            @Override public void onDownloadAssetProgress(String uuid, int progress) { }
            @Override public void onDonwloadAssetFailed(String uuid) { events.add("failed " + uuid); }
            @Override public void onDonwloadAssetSuccess(String uuid) { events.add("ok " + uuid); }
            @Override public void onFinishAssetPackageInstallation(String uuid) { }
            @Override public void onFinishAssetPackageUpgrading(String uuid) { }
        });
        return events;
    }

    @Test
    public void theEditorsTimelineIsBuiltFromThePickedClips() throws Exception {
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"));

        // ratio 100 follows the first picked item; the back, main and photo-cut tracks
        assertEquals(1280, timeline.getVideoRes().imageWidth);
        assertEquals(720, timeline.getVideoRes().imageHeight);
        assertEquals(3, timeline.videoTrackCount());
        assertEquals(2, mainClips(timeline));
        // a photo lasts 2 s; each info learns where its clip sits
        assertEquals(7 * S, timeline.getDuration());
        assertArrayEquals(new long[]{5 * S, 7 * S}, TimelineUtil2.getClipRange(timeline, clip(1)));
        assertEquals(5 * S, clip(1).getInPoint());
        assertSame(clip(0), TimelineUtil2.getClipInfo(TimelineUtil2.getVideoTrack(timeline).getClipByIndex(0)));
        // an info that is not on the timeline has no range
        assertArrayEquals(new long[]{0, 0}, TimelineUtil2.getClipRange(timeline, new ClipInfo()));
    }

    @Test
    public void trimAndSpeedChangeTheTimelineDuration() throws Exception {
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"));

        // the cut tool writes the trim into the info and the timeline is rebuilt from the infos
        clip(0).changeTrimIn(1 * S);
        clip(0).changeTrimOut(4 * S);
        TimelineUtil2.resetTimeline(timeline);
        assertEquals(5 * S, timeline.getDuration());

        // double speed halves the clip on the timeline, and the clips after it move up
        clip(0).setSpeed(2f);
        assertArrayEquals(new long[]{0, 3 * S / 2}, TimelineUtil2.updateClipRange(timeline, clip(0)));
        assertEquals(7 * S / 2, timeline.getDuration());
        TimelineUtil2.resetTimeline(timeline);
        assertEquals(7 * S / 2, timeline.getDuration());
        assertArrayEquals(new long[]{3 * S / 2, 7 * S / 2}, TimelineUtil2.getClipRange(timeline, clip(1)));

        // the photo duration screen shortens the photo
        clip(1).changeTrimOut(1 * S);
        TimelineUtil2.applyClipInfo(timeline, clip(1));
        assertEquals(5 * S / 2, timeline.getDuration());

        // a trim past the end of the file stops at the file's end
        clip(0).changeTrimOut(9 * S);
        clip(0).setSpeed(1f);
        TimelineUtil2.resetTimeline(timeline);
        assertEquals(4 * S + 1 * S, timeline.getDuration());
    }

    @Test
    public void captionsAndStickersComeAndGoByTheirInfo() throws Exception {
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"));

        CaptionInfo kept = new CaptionInfo();
        kept.setText("hello");
        kept.setInPoint(1 * S);
        kept.setDuration(2 * S);
        kept.setTranslation(new PointF(10, 20));
        NvsTimelineCaption caption = TimelineUtil2.addCaption(timeline, kept);
        TimelineData.instance().getCaptionData().add(kept);
        assertEquals("hello", caption.getText());
        assertEquals(3 * S, caption.getOutPoint());
        assertEquals(new PointF(10, 20), caption.getCaptionTranslation());
        assertSame(kept, TimelineUtil2.getCaptionInfo(caption));

        CaptionInfo other = kept.clone();
        other.setText("bye");
        TimelineUtil2.addCaption(timeline, other);
        assertEquals(2, timeline.getCaptionsByTimelinePosition(2 * S).size());
        // removing goes by the info object: only that caption leaves
        TimelineUtil2.removeCaption(timeline, other);
        assertEquals(Collections.singletonList(caption), timeline.getCaptionsByTimelinePosition(2 * S));
        // a caption of no length is refused
        CaptionInfo empty = kept.clone();
        empty.setDuration(0);
        assertNull(TimelineUtil2.addCaption(timeline, empty));
        // a rebuild puts back what the project holds
        TimelineUtil2.resetTimeline(timeline);
        assertSame(kept, TimelineUtil2.getCaptionInfo(timeline.getFirstCaption()));
        assertNull(timeline.getNextCaption(timeline.getFirstCaption()));

        // a custom sticker on one of the templates the app bundles (installed as StickerHelper does)
        NvAssetManager.getInstance().loadCustomAssets(12, "customsticker");
        StickerInfo sticker = new StickerInfo();
        sticker.setId("1D677357-4FE5-46C0-ACFC-B1E6026F9C35");
        sticker.setCustomSticker(true);
        sticker.setCustomImagePath(photo("s.png").getPath());
        sticker.setInPoint(2 * S);
        sticker.setDuration(1 * S);
        sticker.setTranslation(new PointF(-30, 40));
        sticker.setScaleFactor(1.5f);
        sticker.setRotation(45);
        NvsTimelineAnimatedSticker added = TimelineUtil2.addSticker(timeline, sticker);
        assertNotNull(added);
        assertEquals(new PointF(-30, 40), added.getTranslation());
        assertEquals(1.5f, added.getScale(), 0f);
        assertEquals(45f, added.getRotationZ(), 0f);
        assertSame(sticker, TimelineUtil2.getStickerInfo(added));
        // a sticker whose package is not installed is not added
        StickerInfo missing = sticker.clone();
        missing.setId("00000000-0000-0000-0000-000000000000");
        missing.setCustomSticker(false);
        assertNull(TimelineUtil2.addSticker(timeline, missing));
        assertSame(added, timeline.getFirstAnimatedSticker());
        assertNull(timeline.getNextAnimatedSticker(added));
        TimelineUtil2.removeSticker(timeline, sticker);
        assertNull(timeline.getFirstAnimatedSticker());
    }

    @Test
    public void aTransitionJoinsAClipToTheNextAndSurvivesARebuild() throws Exception {
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"), video("w.mp4", 3));

        // the transition screen sets the info and previews around the joint it returns
        clip(0).getTransitionInfo().setTransitionId("Fade");
        assertEquals(5 * S, TimelineUtil2.getClipStartTime(timeline, clip(0)));
        // the last clip has nothing to join
        clip(2).getTransitionInfo().setTransitionId("Fade");
        assertEquals(10 * S, TimelineUtil2.getClipStartTime(timeline, clip(2)));
        TimelineUtil2.resetTimeline(timeline);
        String content = compiledContent(timeline);
        assertEquals(1, content.split("transition Fade").length - 1);
        assertTrue(content.indexOf("transition Fade") < content.indexOf("p.png"));

        // "none" clears it; a package that was never installed sets nothing
        clip(0).getTransitionInfo().setTransitionId(null);
        TimelineUtil2.getClipStartTime(timeline, clip(0));
        clip(1).getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_PACKAGE);
        clip(1).getTransitionInfo().setTransitionId("8C2F5D30-0003-4B7A-9E32-000000000003");
        TimelineUtil2.getClipStartTime(timeline, clip(1));
        assertFalse(compiledContent(timeline).contains("transition"));
    }

    @Test
    public void compilingWritesTheFileAndReportsProgress() throws Exception {
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"));
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        NvsStreamingContext engine = NvsStreamingContext.getInstance();

        File out = new File(dir, "out.mp4");
        List<String> heard = compile(timeline, out.getPath(), 0, timeline.getDuration(), false);
        assertEquals(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "finished"), heard);
        assertEquals(7 * S, engine.getAVFileInfo(out.getPath()).getDuration());
        // the height is the compile resolution the project was given (720)
        assertEquals(720, engine.getAVFileInfo(out.getPath()).getVideoStreamDimension(0).height);

        File part = new File(dir, "part.mp4");
        assertTrue(compile(timeline, part.getPath(), 1 * S, 3 * S, false).contains("finished"));
        assertEquals(2 * S, engine.getAVFileInfo(part.getPath()).getDuration());

        // the save screen's folder is made on the way; a path that can't be written fails, then
        // finishes, as the save screen expects
        File saved = new File(dir, "save_dat/new/work.mp4.dat");
        assertTrue(compile(timeline, saved.getPath(), 0, timeline.getDuration(), false).contains("finished"));
        assertTrue(saved.isFile());
        heard = compile(timeline, new File(saved, "x.mp4").getPath(), 0, timeline.getDuration(), false);
        assertEquals(Arrays.asList("failed", "finished"), heard.subList(heard.size() - 2, heard.size()));
        // cancelling stops the engine: failed, finished, and no half-written file
        File cancelled = new File(dir, "cancelled.mp4");
        heard = compile(timeline, cancelled.getPath(), 0, timeline.getDuration(), true);
        assertFalse(heard.contains("100"));
        assertEquals(Arrays.asList("failed", "finished"), heard.subList(heard.size() - 2, heard.size()));
        assertFalse(cancelled.exists());
    }

    @Test
    public void aSplitCanBeUndone() throws Exception {
        NvsTimeline timeline = project(photo("p.png"), video("v.mp4", 5));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainVideoShowView view = new MainVideoShowView(activity);
        // the video, 1 s in: the split tool records the clip as it was
        view.loadTimeline(timeline, 1);
        view.seekTo(3 * S);
        view.breakClip();
        assertEquals(3, TimelineData.instance().getClipInfoData().size());
        assertEquals(3, mainClips(timeline));
        assertEquals(1 * S, clip(2).getTrimIn());
        assertEquals(7 * S, timeline.getDuration());

        assertTrue(RevokeHelper.getInstance().undo());
        assertEquals(2, TimelineData.instance().getClipInfoData().size());
        assertTrue(clip(0).isPhoto());
        assertEquals(0, clip(1).getTrimIn());
        assertEquals(0, clip(1).getTrimOut());
        view.refresh(timeline);
        assertEquals(2, mainClips(timeline));
        assertEquals(7 * S, timeline.getDuration());
        // nothing left to undo
        assertFalse(RevokeHelper.getInstance().undo());
    }

    @Test
    public void assetPackagesAreInstalledFromTheAppAndTheBackend() throws Exception {
        // packages downloaded by an earlier test would count as installed
        delete(new File(PathUtils.rootPath, "asset"));
        NvsTimeline timeline = project(video("v.mp4", 5), photo("p.png"));
        NvAssetManager manager = NvAssetManager.getInstance();
        List<String> events = listen(manager);

        // the custom sticker templates bundled in the app are usable at once
        manager.loadCustomAssets(12, "customsticker");
        assertEquals(4, manager.getAssets(12, 63, 0).size());
        assertTrue(manager.getAssets(12, 63, 0).get(0).isUsable());

        // the bundled transition list names packages the backend serves
        TransitionHelper.parseTransitions(bundled("transition"));
        String transition = "8C2F5D30-0002-4B7A-9E32-000000000002";
        assertFalse(manager.findAsset(transition, 5).isUsable());
        manager.downloadAsset(5, transition);
        waitFor(events, "ok " + transition);
        assertTrue(manager.findAsset(transition, 5).isUsable());
        clip(0).getTransitionInfo().setTransitionMode(TransitionInfo.TRANSITIONMODE_PACKAGE);
        clip(0).getTransitionInfo().setTransitionId(transition);
        TimelineUtil2.getClipStartTime(timeline, clip(0));
        assertTrue(compiledContent(timeline).contains("transition package:" + transition));

        // caption styles: the backend's material list, then its zip
        manager.loadRemoteAssets(3);
        waitFor(events, "listed");
        ArrayList<NvAsset> styles = manager.getAssets(3, 63, 0);
        assertEquals(1, styles.size());
        String style = styles.get(0).uuid;
        manager.downloadAsset(3, style);
        waitFor(events, "ok " + style);
        CaptionInfo styled = new CaptionInfo();
        styled.setText("styled");
        styled.setDuration(1 * S);
        styled.setCaptionStyleUuid(style);
        assertEquals(style, TimelineUtil2.addCaption(timeline, styled).getCaptionStylePackageId());

        // a filter from the bundled list, applied twice (the filter screen re-applies on each choice)
        FilterHelper.parseFilters(bundled("filter"));
        String filter = "7B1E4C20-0003-4A6F-8D21-000000000003";
        manager.downloadAsset(2, filter);
        waitFor(events, "ok " + filter);
        clip(0).getVideoClipFxInfo().setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
        clip(0).getVideoClipFxInfo().setFxId(filter);
        TimelineUtil2.refreshClipVideo(timeline, clip(0));
        TimelineUtil2.refreshClipVideo(timeline, clip(0));
        NvsVideoClip first = TimelineUtil2.getVideoClip(timeline, clip(0));
        assertEquals(2, first.getFxCount());
        assertEquals("Transform 2D", first.getFxByIndex(0).getBuiltinVideoFxName());

        // a package the backend does not have, and an asset nobody listed, fail
        NvAssetResponseInfo.NvAssetInfo gone = new NvAssetResponseInfo.NvAssetInfo();
        gone.setId("7B1E4C20-0009-4A6F-8D21-000000000009");
        gone.setPackageUrl("http://cdn.example/files/assets/filter/7B1E4C20-0009-4A6F-8D21-000000000009.videofx");
        manager.addAssetInfos(Collections.singletonList(gone), 2);
        manager.downloadAsset(2, gone.getId());
        waitFor(events, "failed " + gone.getId());
        assertFalse(manager.findAsset(gone.getId(), 2).isUsable());
        manager.downloadAsset(2, "nobody");
        assertTrue(events.contains("failed nobody"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /** A list the app bundles in its assets, as the helpers read it. */
    private static String bundled(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
