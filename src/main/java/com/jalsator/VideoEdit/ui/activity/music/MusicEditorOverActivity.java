package com.jalsator.VideoEdit.ui.activity.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.ui.widget.audio.music.MusicEditSelectSeekView;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.AudioUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;

/**
 * Shown after an audio file was saved (extracted, cut or merged; file in the "path" extra): plays
 * it and offers ringtone, cut, rename and share through MusicEditSelectSeekView.
 */
@BindLayout(R.layout.activity_music_over)
@BindActivityInit(ActivityInitHelper.class)
public class MusicEditorOverActivity extends BaseActivity {

    private TextView tvMusicName;
    private TextView tvPath;
    private MusicEditSelectSeekView seekView;
    private MusicInfo musicInfo;

    @Override
    protected void initView() {
        tvMusicName = findViewById(R.id.tv_music_name);
        tvPath = findViewById(R.id.tv_path);
        seekView = findViewById(R.id.music_seek_view);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
        seekView.setSelectViewCallback(new MusicEditSelectSeekView.MusicEditSelectViewCallback() {
            @Override
            public void onRenamed() {
                showInfo();
            }
        });
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showShort(R.string.file_not_exist);
            finish();
            return;
        }
        musicInfo = AudioUtils.getMusicInfo(path);
        if (TextUtils.isEmpty(musicInfo.getTitle())) {
            musicInfo.setTitle(FileUtils.getFileName(new File(path).getName()));
        }
        seekView.setMusicInfo(musicInfo);
        showInfo();
    }

    private void showInfo() {
        tvMusicName.setText(musicInfo.getTitle());
        tvPath.setText(musicInfo.getFilePath());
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
        seekView.pause();
    }
}
