package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.Collections;
import java.util.List;

/**
 * Edits one piece of a music merge: its volume, its place in the order (moved in the shared list,
 * then onMusicChanged) and its removal (onMusicDeleted; the screen removes it). The last piece
 * cannot be removed.
 */
@BindLayout(R.layout.dialog_music_edit_merge)
public class MusicEditMergeDialog extends BaseDialog {

    private List<MusicInfo> musicInfos;
    private int selectPosition;
    private MusicEditMergeDialogCallback callback;

    private TextView tvName;
    private SeekBar sbVolume;
    private TextView tvVolume;

    public MusicEditMergeDialog(@NonNull Context context) {
        super(context);
        setBottomIn();
    }

    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setMusicEditMergeDialogCallback(MusicEditMergeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        tvName = findViewById(R.id.tvMergeName);
        sbVolume = findViewById(R.id.sbMergeVolume);
        tvVolume = findViewById(R.id.tvMergeVolume);
        sbVolume.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVolume.setText(String.format("%d%%", progress));
                MusicInfo info = selected();
                if (fromUser && info != null) {
                    info.setVolume(progress * 1.0f / 100);
                    if (callback != null) {
                        callback.onVolumeChanged();
                    }
                }
            }
        });
        setOnClickListener(R.id.tvMergeForward);
        setOnClickListener(R.id.tvMergeBack);
        setOnClickListener(R.id.tvMergeDelete);
        setBottom();
    }

    @Override
    protected void initDialogData() {
        MusicInfo info = selected();
        if (info == null) {
            dismiss();
            return;
        }
        tvName.setText(info.getTitle());
        sbVolume.setProgress((int) (info.getVolume() * 100));
        tvVolume.setText(String.format("%d%%", sbVolume.getProgress()));
    }

    @Override
    public void onClick(View view) {
        MusicInfo info = selected();
        if (info == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tvMergeForward || id == R.id.tvMergeBack) {
            int target = id == R.id.tvMergeForward ? selectPosition - 1 : selectPosition + 1;
            if (target < 0 || target >= musicInfos.size()) {
                return;
            }
            Collections.swap(musicInfos, selectPosition, target);
            selectPosition = target;
            if (callback != null) {
                callback.onMusicChanged();
            }
        } else if (id == R.id.tvMergeDelete) {
            if (musicInfos.size() <= 1) {
                ToastUtils.showShort(R.string.appcore_one_music_hint);
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onMusicDeleted(info);
            }
        }
    }

    private MusicInfo selected() {
        if (musicInfos == null || selectPosition < 0 || selectPosition >= musicInfos.size()) {
            return null;
        }
        return musicInfos.get(selectPosition);
    }

    public interface MusicEditMergeDialogCallback {
        void onMusicChanged();

        void onVolumeChanged();

        void onMusicDeleted(MusicInfo musicInfo);
    }
}
