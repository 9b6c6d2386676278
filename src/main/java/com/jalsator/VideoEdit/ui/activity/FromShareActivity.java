/*
 * Receives media handed over by other apps and, once storage permission is granted, turns the
 * shared file into an editing session. start() picks the Uri according to the intent action,
 * resolves it to a file path and routes by MIME type. Images go straight onto the editor timeline,
 * while audio and video are first probed through RxJavaAsync before the music cutter or the video
 * editor opens. Anything that cannot be handled either falls back to MainActivity or simply
 * finishes. The loading indicator shown at the top of start() is cleared in both finish() and
 * onDestroy().
 */
package com.jalsator.VideoEdit.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorCutActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.run.RxJavaAsync;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaMsgUtils;
import com.syrifen.liblibrary.utils.media.MediaType;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.NvSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到这里界面来做一个权限的处理，如果没有权限的话,很多人在分享那里点的时候如果没有权限的话，那么就跳动到主界面了，就不好啦
 */
@BindLayout(R.layout.activity_from_share)
@BindPermission(RxPermissionHelper.class)
public class FromShareActivity extends BaseActivity {

    @Override
    protected void initView() {
        // Storage access is requested before FileUtils turns the shared Uri into a path; start()
        // runs only when the request succeeds, and a denied request leaves this screen without
        // navigating anywhere.
        getPermision().requestPermissions(PermissionUtils.storagePermissions(), new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    try {
                        start();
                    } catch (Exception e) {
                        // Any exception thrown synchronously by start() sends the user to
                        // MainActivity and finishes this screen; failures inside the async probes
                        // are handled by their own onError4 callbacks instead.
                        UiHelper.builderFor(FromShareActivity.this)
                                .finishOnSuccess()
                                .start(MainActivity.class);
                    }
                }
            }
        });
    }

    private void start() {
        // Shown before dispatch; it is hidden again by the finish() and onDestroy() overrides.
        getLoading().showLoading(null);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // ACTION_SEND carries the file in EXTRA_STREAM, while ACTION_VIEW below uses the intent's
        // data Uri; in every branch the MIME type from getType() drives the routing.
        if (TextUtils.equals(Intent.ACTION_SEND, action)) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            String path = FileUtils.getPathFromUri(this, uri);
            // 拿不到路径时跳转主界面
            if (TextUtils.isEmpty(path)) {
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
                return;
            }
            // Checks run in the order video, audio, image; a null or unrecognised type such as
            // "text/plain" falls through to MainActivity.
            if (isVideo(type)) {
                videoToMake(path);
            } else if (isAudio(type)) {
                audioToMake(path);
            } else if (isImage(type)) {
                addImageToMake(path);
            } else {
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
                return;
            }
        } else if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, action)) {
            // 不处理多个文件的分享，直接关闭
            finish();
        } else if (TextUtils.equals(Intent.ACTION_VIEW, action)) {
            // 代表某个应用需要打开一个音频文件或者视频文件
            Uri uri = intent.getData();
            String path = FileUtils.getPathFromUri(this,uri);
            // 拿不到路径时跳转主界面
            if (TextUtils.isEmpty(path)) {
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
                return;
            }
            if (isVideo(type)) {
                videoToMake(path);
            } else if (isAudio(type)) {
                audioToMake(path);
            } else if (isImage(type)) {
                addImageToMake(path);
            } else {
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
                return;
            }
        } else if (TextUtils.equals("mediaclipzz", action)) {
            Uri uri = intent.getParcelableExtra("mediaclipzz");
            String path = FileUtils.getPathFromUri(this, uri);
            // 拿不到路径时跳转主界面
            if (TextUtils.isEmpty(path)) {
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
                return;
            }
            if (isVideo(type)) {
                videoToMake(path);
            } else if (isAudio(type)) {
                audioToMake(path);
            } else if (isImage(type)) {
                addImageToMake(path);
            } else {
                // Unlike the two branches above there is no return here, but nothing follows the
                // if-chain, so the effect is the same.
                UiHelper.builderFor(this).finishOnSuccess().start(MainActivity.class);
            }
        } else {
            // Any other action closes this screen without routing.
            finish();
        }
    }

    /**
     * Images need no probing, so a one-item IMAGE list is built directly and loaded into the NvSdk
     * timeline; VideoEditorActivity is started only after the timeline has been set.
     */
    private void addImageToMake(String path) {
        MediaData mediaData = new MediaData();
        mediaData.setPath(path);
        mediaData.setType(MediaType.IMAGE);
        List<MediaData> data = new ArrayList<>();
        data.add(mediaData);
        NvSdk.setTimelineFromMedia(data);
        UiHelper.builderFor(this).finishOnSuccess().start(VideoEditorActivity.class);
    }

    private void audioToMake(String path) {
        // The path passed here is the argument that process() casts back to String, and the
        // MusicInfo it returns is what onSuccess() casts and opens.
        RxJavaAsync.executeAsyncMapped(path, new RxJavaAsync.OnRxAndroidListener1() {

            public MusicInfo loadMusicFromPath(String path) throws Exception {
                return MediaMsgUtils.loadMusicInfo(path);
            }

            @Override
            public Object process(Object o) throws Exception {
                return loadMusicFromPath((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                openMusicCutter((MusicInfo) o);
            }

            // A null MusicInfo closes the screen instead of opening the cutter.
            public void openMusicCutter(MusicInfo info) {
                // 自带的音频裁剪
                if (info == null) {
                    finish();
                    return;
                }

                // The parsed MusicInfo travels as the "data" extra with request code 100, and this
                // activity finishes once the cutter has been started.
                UiHelper.builderFor(FromShareActivity.this)
                        .finishOnSuccess()
                        .putExtra("data", info)
                        .setRequestCode(100)
                        .start(MusicEditorCutActivity.class);
            }

            @Override
            public void onError4(Throwable throwable) {
                finish();
            }
        });
    }

    private void videoToMake(String path) {
        RxJavaAsync.executeAsyncMapped(path, new RxJavaAsync.OnRxAndroidListener1() {

            // Wraps the single probed video in a list, which is the form setTimelineFromMedia
            // takes. When loadVideoData yields nothing it returns null rather than an empty list,
            // and openVideoEditor treats null as a reason to close.
            public List<MediaData> loadMediaFromPath(String path) throws Exception {
                List<MediaData> data = new ArrayList<>();
                MediaData data2 = MediaMsgUtils.loadVideoData(path);
                if (data2 == null) {
                    return null;
                }
                data.add(data2);
                return data;
            }

            @Override
            public Object process(Object o) throws Exception {
                return loadMediaFromPath((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                openVideoEditor((List<MediaData>) o);
            }

            public void openVideoEditor(List<MediaData> data) {
                if (data == null){
                    finish();
                    return;
                }
                // As on the image route, the timeline must be populated before VideoEditorActivity
                // starts.
                NvSdk.setTimelineFromMedia(data);
                UiHelper.builderFor(FromShareActivity.this).finishOnSuccess().start(VideoEditorActivity.class);
            }

            @Override
            public void onError4(Throwable throwable) {
                // The failure is only printed to the stack trace; the user sees this screen close
                // with no message.
                throwable.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Overridden so that every finish() call, including the early exits in start() and the
     * callbacks, hides the loading shown in start().
     */
    @Override
    public void finish() {
        getLoading().dismissLoading(null);
        super.finish();
    }

    /**
     * Also dismissed here to cover teardown that does not pass through finish().
     */
    @Override
    protected void onDestroy() {
        getLoading().dismissLoading(null);
        super.onDestroy();
    }

    private boolean isVideo(String type) {
        return !TextUtils.isEmpty(type) && (TextUtils.equals(type, "video/*") || type.contains("video/"));
    }

    private boolean isAudio(String type) {
        return !TextUtils.isEmpty(type) && (TextUtils.equals(type, "audio/*") || type.contains("audio/"));
    }

    private boolean isImage(String type) {
        return !TextUtils.isEmpty(type) && (TextUtils.equals(type, "image/*") || type.contains("image/"));
    }

}
