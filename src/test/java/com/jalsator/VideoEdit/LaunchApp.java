package com.jalsator.VideoEdit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.ui.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (not a test; plain `mvn test` does not run it). Starts the backend stand-in on
 * loopback, resolves the launcher activity from the manifest, starts it as Android would, prints each
 * screen and goes on by the steps of -Dsteps, separated by ';':
 * <pre>
 *   click ID [N]      click the view with that id name (in the showing dialog or popup first); with N
 *                     the N-th (from 0) of the screen's views with that id, e.g. the button of list row N
 *   type ID TEXT      type text into the field with that id name (TEXT @toast: the digits of the
 *                     latest toast, e.g. the verification code the sign-in stand-in tells)
 *   item ID N         pick item N of the list (RecyclerView or AdapterView), the tab N of the TabLayout or the
 *                     page N of the banner with that id name
 *   seek ID N         drag the seek bar with that id name to N, as the user's finger would
 *   tap ID            a finger's tap on the screen at the centre of the view with that id name that is on
 *                     the screen (whatever view is there takes it, as on the screen)
 *   drag ID DX DY     a finger put down there, moved by DX, DY pixels and lifted
 *   back              press back
 *   wait [MS]         let the main looper and the background threads run (default 1000 ms)
 *   start CLASS [k=v ...]  start a declared activity by class name, with string extras
 *   show              print the current screen again
 *   clip TEXT         the user copies TEXT (e.g. a share link) in another app: it is on the clipboard
 *   send ACTION TYPE FILE  another app hands FILE (a media-step name, as its MediaStore content uri) to
 *                     this app as Android would: ACTION is SEND (uri in EXTRA_STREAM), VIEW (uri as data)
 *                     or a custom action (uri in the extra of that name); the activity is resolved from
 *                     the manifest's intent filters
 *   media FILE[:MS] ...  put media into the device as a camera would: NAME.png/.jpg makes a small
 *                     picture, NAME.mp4 a video (an MP4 header of MS ms, default 3000, 1280x720, that
 *                     the engine stand-in reads), in external storage DCIM/Camera, and adds each to
 *                     the MediaStore the pickers query (the first named is the newest); NAME.m4a/.mp3
 *                     a song (an MP4 header of MS ms with a sound track) in external storage Music
 * </pre>
 * -Dlocale=zh-rCN runs the device in that locale. The network is up (the sticky connectivity
 * broadcast Android sends is sent before the start). The platform's MediaMetadataRetriever and
 * MediaPlayer read any file's MP4 or WAV header, the player also a stream's (DeviceMediaRetriever/DeviceMediaPlayer), so the files the
 * app or the engine stand-in writes are media to them as on a device; the MediaRecorder leaves a
 * recording of the time it ran (DeviceMediaRecorder); a file given to the media scanner is listed in
 * the MediaStore by its type (DeviceMediaScanner).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, // the app itself, as Android starts it
        shadows = {LaunchApp.DeviceMediaRetriever.class, LaunchApp.DeviceMediaPlayer.class, LaunchApp.DeviceMediaRecorder.class, LaunchApp.DeviceMediaScanner.class}) // the device's media framework
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launch() throws Exception {
        startBackend();
        if (System.getProperty("locale") != null) RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale"));
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        String pkg = app.getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(pkg, ri.activityInfo.name);
        start(main);
        idle(500);
        dump();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            try {
                run(step.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("!!! " + e);
            }
            idle(300);
            dump();
        }
    }

    private void startBackend() throws Exception {
        String server = System.getProperty("videoedit.server");
        if (server == null) return;
        int port = Integer.parseInt(server.replaceAll(".*:(\\d+)/?$", "$1"));
        Class.forName("server.BackendServer").getMethod("start", int.class, File.class)
                .invoke(null, port, new File(System.getProperty("videoedit.server.data", "stubs/server/data")));
    }

    private void run(String[] a) throws Exception {
        Activity current = current();
        switch (a[0]) {
            case "click": (a.length > 2 ? nth(current().getWindow().getDecorView(), a[1], new int[]{Integer.parseInt(a[2])}) : find(a[1])).performClick(); break;
            case "type":
                String text = a.length > 2 ? a[2] : "";
                if (text.equals("@toast")) text = String.valueOf(ShadowToast.getTextOfLatestToast()).replaceAll("\\D", "");
                ((EditText) find(a[1])).setText(text);
                break;
            case "item": pick(find(a[1]), Integer.parseInt(a[2])); break;
            case "seek": seek((android.widget.SeekBar) find(a[1]), Integer.parseInt(a[2])); break;
            case "tap": touch(onScreen(a[1]), 0, 0); break;
            case "drag": touch(onScreen(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
            case "back":
                Dialog d = shownDialog();
                android.widget.PopupWindow pw = shadowOf(app).getLatestPopupWindow();
                if (d != null && d.isShowing()) d.onBackPressed();
                else if (pw != null && pw.isShowing()) pw.dismiss(); // a popup closes on back
                else current.onBackPressed();
                break;
            case "wait": idle(a.length > 1 ? Long.parseLong(a[1]) : 1000); break;
            case "start":
                Intent i = new Intent().setClassName(app, a[1].startsWith(".") ? app.getPackageName() + a[1] : a[1]);
                for (int k = 2; k < a.length; k++) {
                    String[] kv = a[k].split("=", 2);
                    i.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                start(i);
                break;
            case "send": send(a[1], a[2], a[3]); break;
            case "media": addMedia(app, java.util.Arrays.copyOfRange(a, 1, a.length)); break;
            case "clip": // the user copies a text (a share link) in another app
                ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        android.content.ClipData.newPlainText("share", String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length))));
                break;
            case "show": break;
            default: throw new IllegalArgumentException("unknown step " + a[0]);
        }
    }

    private void send(String action, String type, String name) throws Exception {
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name));
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (media instanceof MediaStoreProvider) {
            for (ContentValues r : ((MediaStoreProvider) media).rows) {
                if (uri.getPath().equals(r.getAsString("_data"))) uri = Uri.parse("content://media/external/" + r.getAsString("table") + "/media/" + r.getAsString("_id"));
            }
        }
        Intent i = new Intent(action.matches("SEND|VIEW") ? "android.intent.action." + action : action).setType(type);
        if (action.equals("SEND")) i.putExtra(Intent.EXTRA_STREAM, uri);
        else if (action.equals("VIEW")) i.setDataAndType(uri, type);
        else i.putExtra(action, uri);
        ResolveInfo ri = app.getPackageManager().resolveActivity(i.setPackage(app.getPackageName()), 0);
        if (ri == null) throw new IllegalStateException("no activity of this app takes " + i);
        start(i.setClassName(app, ri.activityInfo.name));
    }

    /** The media step (also for tests): creates the files and lists them in MediaStore; returns the files. */
    public static File[] addMedia(Context context, String... specs) throws IOException {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (!(ShadowContentResolver.getProvider(images) instanceof MediaStoreProvider)) Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        int id = ((MediaStoreProvider) ShadowContentResolver.getProvider(images)).rows.size();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File[] files = new File[specs.length];
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < specs.length; i++) {
            String[] nm = specs[i].split(":");
            boolean video = nm[0].endsWith(".mp4"), audio = nm[0].matches(".*\\.(m4a|mp3)");
            File f = files[i] = new File(audio ? new File(Environment.getExternalStorageDirectory(), "Music") : dir, nm[0]);
            f.getParentFile().mkdirs();
            long ms = nm.length > 1 ? Long.parseLong(nm[1]) : 3000;
            try (FileOutputStream out = new FileOutputStream(f)) {
                if (video || audio) out.write(mp4((int) ms, audio ? 0 : 1280, audio ? 0 : 720));
                else Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(nm[0].endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues v = new ContentValues();
            v.put("_id", ++id);
            v.put("_data", f.getAbsolutePath());
            v.put("title", nm[0]);
            v.put("_display_name", nm[0]);
            v.put("mime_type", video ? "video/mp4" : audio ? "audio/mp4" : nm[0].endsWith(".png") ? "image/png" : "image/jpeg");
            v.put("date_added", now - i);
            v.put("date_modified", now - i);
            v.put("_size", f.length());
            v.put("width", video ? 1280 : 64);
            v.put("height", video ? 720 : 36);
            if (video || audio) v.put("duration", ms);
            if (audio) v.put("artist", "<unknown>");
            context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : images, v);
        }
        return files;
    }

    /** An MP4 header (ftyp, moov with one video track, or a sound track when w is 0) of ms and w x h, padded past 1 KB as real files are. */
    private static byte[] mp4(int ms, int w, int h) {
        byte[] mvhd = ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).array();
        byte[] tkhd = ByteBuffer.allocate(84).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(ms).position(76).putInt(w << 16).putInt(h << 16).array();
        byte[] mdhd = ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).array();
        byte[] hdlr = ByteBuffer.allocate(25).putInt(0).putInt(0).put((w == 0 ? "soun" : "vide").getBytes()).array();
        byte[] trak = box("trak", box("tkhd", tkhd), box("mdia", box("mdhd", mdhd), box("hdlr", hdlr)));
        return box("", box("ftyp", "isom\0\0\0\0isommp41".getBytes()), box("moov", box("mvhd", mvhd), trak), box("free", new byte[1024]));
    }

    private static byte[] box(String type, byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        if (type.isEmpty()) return out.toByteArray();
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
    }

    /**
     * The device's media framework for the platform's retriever: a file with an MP4 header (the
     * media step's videos, the engine stand-in's output) tells its length, picture size and tracks,
     * whoever wrote it. Use with @Config(shadows = ...), as the launcher does.
     */
    @Implements(android.media.MediaMetadataRetriever.class)
    public static class DeviceMediaRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            long[] m = mp4Facts(path);
            if (m != null) {
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(m[0]));
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(m[1]));
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(m[2]));
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, m[3] == 1 ? "yes" : null);
                addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, m[4] == 1 ? "yes" : null);
            }
            super.setDataSource(path);
        }
    }

    /** The same for the platform's player: an MP4 file plays for its length. */
    @Implements(android.media.MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            long[] m = mp4Facts(path.matches("https?://.*") ? streamed(path) : path);
            if (m != null) addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) m[0], 0));
            super.setDataSource(path);
        }
    }

    /** The same for the platform's recorder: stop() leaves the recording of the time it ran (an MP4 header with a sound track) in the output file. */
    @Implements(android.media.MediaRecorder.class)
    public static class DeviceMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(mp4((int) (System.currentTimeMillis() - startedAt), 0, 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The same for the platform's media scanner: a scanned file gets its MediaStore row (audio, video or images by its type), then the callback is told. */
    @Implements(android.media.MediaScannerConnection.class)
    public static class DeviceMediaScanner extends org.robolectric.shadows.ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, android.media.MediaScannerConnection.OnScanCompletedListener callback) {
            org.robolectric.shadows.ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreProvider)) Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            for (int i = 0; paths != null && i < paths.length; i++) {
                File f = new File(paths[i]);
                String mime = mimeTypes != null && i < mimeTypes.length && mimeTypes[i] != null ? mimeTypes[i] : "";
                long[] m = mp4Facts(paths[i]);
                ContentValues v = new ContentValues();
                v.put("_data", f.getAbsolutePath());
                v.put("title", f.getName().replaceAll("\\.[^.]*$", ""));
                v.put("_display_name", f.getName());
                v.put("mime_type", mime);
                v.put("date_added", f.lastModified() / 1000);
                v.put("date_modified", f.lastModified() / 1000);
                v.put("_size", f.length());
                if (m != null) v.put("duration", m[0]);
                Uri table = mime.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri row = f.isFile() ? context.getContentResolver().insert(table, v) : null;
                if (callback != null) callback.onScanCompleted(paths[i], row);
            }
        }
    }

    /** {ms, width, height, video track?, sound track?} from a file's MP4 (or PCM WAV) header; null when it has none. */
    static long[] mp4Facts(String path) {
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(path, "r")) {
            long[] facts = new long[5];
            if (f.readInt() == 0x52494646) { // "RIFF": a PCM WAV's byte rate (at 28) and data size (at 40), a sound track
                f.seek(28);
                long rate = Integer.reverseBytes(f.readInt()) & 0xFFFFFFFFL;
                f.seek(40);
                return rate > 0 ? new long[]{(Integer.reverseBytes(f.readInt()) & 0xFFFFFFFFL) * 1000 / rate, 0, 0, 0, 1} : null;
            }
            f.seek(4);
            return f.readInt() == 0x66747970 && boxes(f, 0, f.length(), facts) ? facts : null; // "ftyp"
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** What the player streams from an http address (the app's servers are the backend of videoedit.server), in a temp file (null when it can't be had). */
    private static String streamed(String url) {
        try (java.io.InputStream in = com.syrifen.liblibrary.http.http.HttpSir.getInstance().getClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().byteStream()) {
            File f = File.createTempFile("stream", null);
            f.deleteOnExit();
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return f.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean boxes(java.io.RandomAccessFile f, long pos, long end, long[] facts) throws IOException {
        boolean moov = false;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xFFFFFFFFL;
            byte[] t = new byte[4];
            f.readFully(t);
            String type = new String(t, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (size < 8) break;
            if (type.equals("moov") || type.equals("trak") || type.equals("mdia")) {
                moov |= type.equals("moov");
                boxes(f, pos + 8, pos + size, facts);
            } else if (type.equals("mvhd")) { // version 0: flags, times, then timescale and duration
                f.skipBytes(12);
                long scale = f.readInt() & 0xFFFFFFFFL;
                facts[0] = scale > 0 ? (f.readInt() & 0xFFFFFFFFL) * 1000 / scale : 0;
            } else if (type.equals("tkhd") && size >= 92) { // width and height (16.16) end the box
                f.seek(pos + 8 + 76);
                int w = f.readInt() >>> 16, h = f.readInt() >>> 16;
                if (w > 0) { facts[1] = w; facts[2] = h; }
            } else if (type.equals("hdlr")) {
                f.skipBytes(8);
                f.readFully(t);
                String handler = new String(t, java.nio.charset.StandardCharsets.ISO_8859_1);
                if (handler.equals("vide")) facts[3] = 1;
                if (handler.equals("soun")) facts[4] = 1;
            }
            pos += size;
        }
        return moov;
    }

    /** MediaStore of the media step: rows by table (images, video, ...), for "column=?" selections, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        final java.util.List<ContentValues> rows = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) {
            int n = rows.size();
            rows.removeIf(r -> r.getAsString("table").equals(uri.getPathSegments().get(1)) && s != null && s.matches("\\w+ *= *\\?") && a[0].equals(r.getAsString(s.replaceAll("[ =?]", ""))));
            return n - rows.size();
        }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues v) {
            File dir = new File(v.getAsString("_data")).getParentFile(); // the store fills the bucket columns from the file's folder
            v.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            v.put("bucket_display_name", dir.getName());
            v.put("table", uri.getPathSegments().get(1));
            if (!v.containsKey("_id")) v.put("_id", rows.stream().mapToLong(r -> r.getAsLong("_id")).max().orElse(0) + 1); // the store numbers new rows
            rows.add(v);
            return ContentUris.withAppendedId(uri, v.getAsLong("_id"));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection : new String[]{"_id", "_data", "title", "_display_name", "mime_type", "duration", "_size", "date_added"}; // null: all columns, as the store answers
            MatrixCursor c = new MatrixCursor(cols);
            rows.stream().filter(r -> r.getAsString("table").equals(uri.getPathSegments().get(1)))
                    .filter(r -> uri.getPathSegments().size() < 4 || uri.getLastPathSegment().equals(r.getAsString("_id")))
                    .filter(r -> selection == null || !selection.matches("\\w+ *= *\\?") || args[0].equals(r.getAsString(selection.replaceAll("[ =?]", ""))))
                    .sorted((x, y) -> Long.compare(y.getAsLong("date_added"), x.getAsLong("date_added")))
                    .forEach(r -> c.addRow(java.util.Arrays.stream(cols).map(r::get).toArray()));
            return c;
        }
    }

    private static void pick(View list, int n) throws Exception {
        if (list instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalStateException("no item " + n);
            h.itemView.performClick();
        } else if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalStateException("no item " + n);
            h.itemView.performClick();
        } else if (list instanceof android.support.design.widget.TabLayout) {
            ((android.support.design.widget.TabLayout) list).getTabAt(n).select();
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, lv.getAdapter().getItemId(n));
        } else if (list instanceof ViewGroup && ((ViewGroup) list).getChildAt(0) instanceof android.support.v4.view.ViewPager) {
            clickPage((android.support.v4.view.ViewPager) ((ViewGroup) list).getChildAt(0), n);
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    /** Drags a seek bar to n: a touch, the moves, the release, as the framework reports a finger's drag (also for tests). */
    public static void seek(android.widget.SeekBar bar, int n) {
        android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        if (l != null) l.onStartTrackingTouch(bar);
        bar.setProgress(n);
        if (l != null) {
            l.onProgressChanged(bar, bar.getProgress(), true);
            l.onStopTrackingTouch(bar);
        }
    }

    /** A finger put down at the centre of the view, moved by dx, dy and lifted, on the screen (its window) as a touch screen reports it (also for tests). */
    public static void touch(View v, float dx, float dy) {
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    /** The same from the point x, y of the view. */
    public static void touch(View v, float fromX, float fromY, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + fromX, y = at[1] + fromY;
        View screen = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Turns a pager (a banner) to page n and taps that page (also for tests). */
    public static void clickPage(android.support.v4.view.ViewPager vp, int n) throws Exception {
        vp.setCurrentItem(n, false);
        vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        vp.layout(0, 0, 1080, 480);
        java.lang.reflect.Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (position.getInt(vp.getChildAt(i).getLayoutParams()) == n) {
                vp.getChildAt(i).performClick();
                return;
            }
        }
        throw new IllegalStateException("no page " + n);
    }

    /** The latest dialog while it shows; one whose screen has ended is gone from the display, as the system removes it. */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) ? d : null;
    }

    /** The n[0]-th view with that id name in the tree, in screen order. */
    private View nth(View v, String idName, int[] n) {
        if (v.getId() == app.getResources().getIdentifier(idName, "id", app.getPackageName()) && n[0]-- == 0) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = nth(((ViewGroup) v).getChildAt(i), idName, n);
            if (found != null) return found;
        }
        if (v == v.getRootView()) throw new IllegalArgumentException("not that many views " + idName + " on this screen");
        return null;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        Dialog d = shownDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (v == null && p != null && p.isShowing()) v = p.getContentView().findViewById(id);
        if (v == null) v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return v;
    }

    /** The view with that id name that a finger can reach: shown and of some size (several views may share an id). */
    private View onScreen(String idName) {
        View v = find(idName);
        if (v.isShown() && v.getWidth() > 0) return v;
        Deque<View> todo = new ArrayDeque<>();
        todo.add(v.getRootView());
        while (!todo.isEmpty()) {
            View c = todo.poll();
            if (c.getId() == v.getId() && c.isShown() && c.getWidth() > 0) return c;
            if (c instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) c).getChildCount(); i++) todo.add(((ViewGroup) c).getChildAt(i));
        }
        throw new IllegalArgumentException("no " + idName + " on the screen");
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
    }

    /** The system's permission dialog: the user allows (or, with -Dpermissions=deny, denies) all. */
    private void answerPermissions() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
        boolean allow = !"deny".equals(System.getProperty("permissions"));
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        System.out.println("--- permissions " + (allow ? "allowed: " : "denied: ") + String.join(", ", r.requestedPermissions));
        try { // the request is over, as the system's dispatch tells the activity: it may ask again from the result
            java.lang.reflect.Field asking = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            asking.setAccessible(true);
            asking.setBoolean(current(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Runs the main looper for ms of clock time, giving background threads real time between slices. */
    private void idle(long ms) throws Exception {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            follow();
        }
    }

    /** Starts what the app started and drops finished screens, as the system would. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                answerPermissions();
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("--- intent for another app: " + next);
                continue;
            }
            start(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) { // a started service runs, as the system would
            System.out.println("--- service " + next.getComponent().getClassName());
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class), next).create().startCommand(0, 1);
        }
        while (stack.size() > 0 && (current().isFinishing() || current().isDestroyed())) {
            ActivityController<? extends Activity> done = stack.pop();
            System.out.println("--- finished " + done.get().getClass().getSimpleName());
            if (!done.get().isDestroyed()) done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().start();
                returnResult(done.get(), current());
                stack.peek().resume();
            }
        }
        if (stack.isEmpty()) throw new IllegalStateException("the app has ended");
        prepareVideos(current().getWindow().getDecorView());
    }

    private final java.util.Map<View, String> prepared = new java.util.WeakHashMap<>();

    /** The device's player gets ready for a video view's new path or uri (Robolectric's VideoView never prepares). */
    private void prepareVideos(View v) {
        if (v instanceof android.widget.VideoView) {
            org.robolectric.shadows.ShadowVideoView sv = shadowOf((android.widget.VideoView) v);
            String src = sv.getVideoPath() != null ? sv.getVideoPath() : sv.getVideoURIString();
            if (src != null && !src.equals(prepared.put(v, src)) && sv.getOnPreparedListener() != null) {
                sv.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) prepareVideos(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A screen that was started for a result hands it to the screen below, as the system would. */
    private static void returnResult(Activity done, Activity caller) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        while ((request = shadowOf(caller).getNextStartedActivityForResult()) != null) { // the starts so far, in order
            if (request.intent.filterEquals(done.getIntent()) && request.requestCode >= 0) {
                shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                System.out.println("--- result " + shadowOf(done).getResultCode() + " to " + caller.getClass().getSimpleName());
                return;
            }
        }
    }

    private android.widget.Toast lastToast;

    private void dump() {
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = current();
        System.out.println("=== " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "");
        Dialog d = shownDialog();
        if (d != null && d.isShowing()) {
            System.out.println("=== dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), "");
        }
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            System.out.println("=== popup");
            dump(p.getContentView(), "");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.isClickable()) sb.append(" [clickable]");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
