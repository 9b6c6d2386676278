package com.jalsator.VideoEdit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.revoke.RevokeHelper;
import com.syrifen.liblibrary.utils.media.MediaData;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The steps the tests share: the backend, the device, a user's taps, waiting, and the editor's project. */
final class Steps {
    private static String serverBefore;

    private Steps() {
    }

    /** Starts the backend stand-in on the shipped data and points the app at it; returns its address. */
    static String startBackend() throws IOException {
        return startBackend(new File("stubs/server/data"));
    }

    static String startBackend(File data) throws IOException {
        String base = "http://127.0.0.1:" + server.BackendServer.start(0, data);
        serverBefore = System.setProperty("videoedit.server", base);
        return base;
    }

    /** Stops the backend; the app's server setting is as it was before. */
    static void stopBackend() {
        server.BackendServer.stop();
        if (serverBefore == null) System.clearProperty("videoedit.server");
        else System.setProperty("videoedit.server", serverBefore);
    }

    /** A JSON request of these keys and values straight to the backend (set-up, not the app's way). */
    static JsonObject post(String url, String... keyValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The device: storage may be read and written, and holds these media (LaunchApp's media step). */
    static File[] device(String... media) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return LaunchApp.addMedia(app, media);
    }

    /** The network is up: the sticky broadcast Android sends. */
    static void online() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A static field of the app's, to reset what a new process would have afresh. */
    static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper for ms of clock time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (bounded) for the app's worker threads and downloads; the clock stands. */
    static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the clock in 50 ms slices, with real time for background threads, until done or ms have passed. */
    static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            if (done.getAsBoolean()) return true;
            idle(50);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A user's tap: a moment after the last one (the app drops taps within 500 ms of each other). */
    static void press(View v) {
        idle(600);
        v.performClick();
    }

    /** The same, then the main looper runs what the tap posted. */
    static void tap(View v) {
        tapFound(() -> v);
    }

    static void click(Activity a, int id) {
        tapFound(() -> a.findViewById(id));
    }

    /** A tap on item n of the list. */
    static void pick(View list, int n) {
        tapFound(() -> item(list, n));
    }

    static void pick(Activity a, int list, int n) {
        tapFound(() -> item(a.findViewById(list), n));
    }

    private static void tapFound(Supplier<View> view) {
        idle(600);
        view.get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Item n of the list, laid out on the screen. */
    static View item(View list, int n) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The project the picker hands over: these files, in this order. */
    static void project(File... files) {
        List<MediaData> list = new ArrayList<>();
        for (File f : files) {
            MediaData m = new MediaData();
            m.setPath(f.getPath());
            m.setType(f.getName().endsWith(".png") ? 3 : 2);
            list.add(m);
        }
        NvSdk.setTimelineFromMedia(list);
    }

    /** The editor on these files, as the picker opens it (showType -1: no tool opened first). */
    static VideoEditorActivity openEditor(File... files) {
        return openEditor(-1, files);
    }

    static VideoEditorActivity openEditor(int showType, File... files) {
        project(files);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class).putExtra("showType", showType);
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, i).setup().get();
        idle(500);
        return editor;
    }

    /** The editor's function panel showing, or null. */
    static Fragment panel(VideoEditorActivity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        if (editor.findViewById(R.id.flFunction).getVisibility() != View.VISIBLE) return null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.flFunction && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** The user drags the editor's clip strip so that the playhead stands at time t. */
    static void scrub(VideoEditorActivity editor, long t) {
        MainVideoShowView track = editor.findViewById(R.id.mvsView);
        View strip = track.getTimelineEditor().getMultiThumbnailSequenceView();
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.scrollTo(track.timeToPixel(t), 0);
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(300);
    }

    static List<ClipInfo> clips() {
        return TimelineData.instance().getClipInfoData();
    }

    static NvsTimeline timeline() {
        return MainVideoTimelineHelper.getTimeline();
    }

    /** The engine stopped and the project and undo steps forgotten, as a new process has them. */
    static void releaseEngine() {
        NvsStreamingContext.getInstance().stop();
        NvSdk.clearAll();
        RevokeHelper.getInstance().clear();
        MainVideoTimelineHelper.releaseTimeline();
    }
}
