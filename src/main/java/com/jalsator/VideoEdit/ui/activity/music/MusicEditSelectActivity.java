package com.jalsator.VideoEdit.ui.activity.music;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.adapter.MusicSelectV2Adapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.LocalAudioCallback;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.MusicTimelineData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks local audio for audio editing. A tap previews a track, its "use" button takes it:
 * with "intoType" 1 (adding to a merge) the track becomes the secondary music and the screen
 * returns RESULT_OK; otherwise it is appended to the primary music and the audio editor
 * (MusicEditMergeActivity) opens on it.
 */
@BindLayout(R.layout.activity_music_edit_select)
@BindActivityInit(ActivityInitHelper.class)
@BindPermission(RxPermissionHelper.class)
public class MusicEditSelectActivity extends BaseActivity implements MusicSelectV2Adapter.OnMusicInfoUseSelect {

    private MusicSelectV2Adapter musicAdapter;
    private TextView tvEmpty;
    private int intoType;

    @Override
    protected void initView() {
        intoType = getIntent().getIntExtra("intoType", 0);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvMusic = findViewById(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        musicAdapter = new MusicSelectV2Adapter(this);
        musicAdapter.setSelectListener(this);
        rvMusic.setAdapter(musicAdapter);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
    }

    @Override
    protected void initData() {
        requestStorage(this, tvEmpty, this::loadAudio);
    }

    /**
     * Asks for storage access, then runs load; refused, only the empty text shows. The video
     * picker (MusicVideoSelectActivity) asks the same way.
     */
    static void requestStorage(BaseActivity activity, View empty, Runnable load) {
        activity.getPermision().requestPermissions(PermissionUtils.storagePermissions(), success -> {
            if (success) {
                load.run();
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadAudio() {
        getLoading().showLoading(null);
        AudioUtils.scanLocalAudio(this, new LocalAudioCallback() {
            @Override
            public void onLoaded(List<MusicInfo> musicInfos) {
                getLoading().hideLoading(null);
                List<MusicInfo> list = new ArrayList<>();
                if (musicInfos != null) {
                    // Tracks under one second (durations are in microseconds) are left out.
                    for (MusicInfo info : musicInfos) {
                        if (info.getDuration() >= 1000000) {
                            list.add(info);
                        }
                    }
                }
                musicAdapter.replaceAll(list);
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void musicInfoSelect(MusicInfo info) {
        if (info == null) {
            return;
        }
        if (!new File(info.getFilePath()).exists()) {
            ToastUtils.showShort(R.string.file_not_exist);
            return;
        }
        musicAdapter.refresh();
        // Each pick is a copy, so the same track can be used twice with its own trims.
        MusicInfo picked = info.clone();
        if (intoType == 1) {
            ArrayList<MusicInfo> secondary = new ArrayList<>();
            secondary.add(picked);
            MusicTimelineData.getInstance().setSecondaryMusic(secondary);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            MusicTimelineData.getInstance().getPrimaryMusic().add(picked);
            UiHelper.builderFor(this).start(MusicEditMergeActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // refresh() pauses the shared preview player.
        musicAdapter.refresh();
    }
}
