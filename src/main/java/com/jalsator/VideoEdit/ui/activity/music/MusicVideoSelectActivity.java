package com.jalsator.VideoEdit.ui.activity.music;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.activity.video.VideoCutEditorActivity;
import com.jalsator.VideoEdit.ui.adapter.MusicVideoSelectAdapter;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.LocalMediaCallback;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;
import com.syrifen.liblibrary.utils.media.MediaUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one video from the device. The "type" extra decides what happens with it:
 * 1600 opens it in the trim screen (VideoCutEditorActivity); 1601 extracts its audio track into
 * the music folder and shows the result (MusicEditorOverActivity); 1602 extracts the audio the same
 * way and returns its file as "path" with RESULT_OK. 1602 is opened from the editor, whose project
 * is the shared timeline: there the video's sound goes on a music timeline of its own, and the
 * shared timeline is left as it is.
 */
@BindLayout(R.layout.activity_music_video_select)
@BindActivityInit(ActivityInitHelper.class)
@BindLoading(DialogSaveProcessHelper.class)
@BindPermission(RxPermissionHelper.class)
public class MusicVideoSelectActivity extends BaseVideoActivity2 implements OnItemClickListener<MediaData> {

    public static final int TYPE_VIDEO_CUT = 1600;
    public static final int TYPE_EXTRACT_AUDIO = 1601;
    public static final int TYPE_EXTRACT_AUDIO_RESULT = 1602;

    private int type;
    private RecyclerView rvVideo;
    private TextView tvEmpty;
    private MusicVideoSelectAdapter adapter;
    /**
     * The timeline this screen compiles; compiles of other screens (e.g. a cut opened from the
     * result) are not this screen's.
     */
    private NvsTimeline extractTimeline;
    /**
     * Music timelines this screen created for extraction in the return-path mode.
     */
    private final List<NvsTimeline> extractTimelines = new ArrayList<>();

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", TYPE_EXTRACT_AUDIO);
        rvVideo = findViewById(R.id.rv_video);
        tvEmpty = findViewById(R.id.tv_empty);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(type == TYPE_VIDEO_CUT ? R.string.music_voice_cu : R.string.app_video_function_music);

        rvVideo.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MusicVideoSelectAdapter(this, this);
        rvVideo.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
    }

    @Override
    protected void initData() {
        MusicEditSelectActivity.requestStorage(this, tvEmpty, this::loadVideos);
    }

    private void loadVideos() {
        MediaUtils.loadMedia(this, MediaType.VIDEO, new LocalMediaCallback() {
            @Override
            public void onMediaLoaded(List<MediaData> list) {
                List<MediaData> videos = new ArrayList<>();
                if (list != null) {
                    videos.addAll(list);
                }
                adapter.replaceAll(videos);
                tvEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void itemClick(MediaData data, int position, View view, RvBaseAdapter adapter) {
        if (data == null || !new File(data.getPath()).exists()) {
            ToastUtils.showShort(R.string.file_not_exist);
            return;
        }
        if (type == TYPE_EXTRACT_AUDIO_RESULT) {
            ArrayList<MusicInfo> sound = new ArrayList<>();
            sound.add(AudioUtils.getMusicInfo(data.getPath()));
            extractTimeline = TimelineMusicUtil.createTimeline();
            extractTimelines.add(extractTimeline);
            TimelineMusicUtil.appendMusic(extractTimeline, sound);
            showSaveRenameDialog(extractTimeline);
            return;
        }
        List<MediaData> list = new ArrayList<>();
        list.add(data);
        // The picked video becomes the (only) clip of the shared timeline, built afresh.
        MainVideoTimelineHelper.releaseTimeline();
        NvSdk.setTimelineFromMedia(list);
        if (type == TYPE_VIDEO_CUT) {
            UiHelper.builderFor(this).start(VideoCutEditorActivity.class);
            return;
        }
        extractTimeline = MainVideoTimelineHelper.getOrCreateTimeline(true);
        showSaveRenameDialog(extractTimeline);
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        if (timeline == extractTimeline) {
            super.onCompileProgress(timeline, progress);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (timeline == extractTimeline) {
            super.onCompileFinished(timeline);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (timeline == extractTimeline) {
            super.onCompileFailed(timeline);
        }
    }

    @Override
    protected void release() {
        if (type != TYPE_EXTRACT_AUDIO_RESULT) {
            super.release();
            return;
        }
        // The editor's project stays: only this screen's own timelines go and it stops listening.
        keepScreenOn(false);
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null) {
            for (NvsTimeline timeline : extractTimelines) {
                context.removeTimeline(timeline);
            }
        }
        extractTimelines.clear();
    }

    @Override
    protected boolean isSaveMusic() {
        return type != TYPE_VIDEO_CUT;
    }

    @Override
    protected boolean neadToSuccessUi() {
        return type != TYPE_EXTRACT_AUDIO_RESULT;
    }

    @Override
    protected void onSuccessPath(File file) {
        if (type == TYPE_EXTRACT_AUDIO_RESULT) {
            Intent intent = new Intent();
            intent.putExtra("path", file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
