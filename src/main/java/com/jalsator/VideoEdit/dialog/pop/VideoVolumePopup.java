package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * The original-sound volume of the timeline, 0 to 100 percent, shown above the player button.
 */
@BindLayout(R.layout.popwindow_video_volume)
public class VideoVolumePopup extends BasePopup {

    private SeekBar sbVolume;
    private TextView tvVolume;
    private VolumeCallback volumeCallback;

    public VideoVolumePopup(Context context) {
        super(context);
    }

    public void setVolumeCallback(VolumeCallback volumeCallback) {
        this.volumeCallback = volumeCallback;
    }

    @Override
    protected int getWidth() {
        return ResourceUtils.getScreenWidth();
    }

    @Override
    protected void initView() {
        sbVolume = findViewById(R.id.sbVideoVolume);
        tvVolume = findViewById(R.id.tvVideoVolume);
        sbVolume.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVolume.setText(String.format("%d%%", progress));
                if (fromUser && volumeCallback != null) {
                    volumeCallback.onVolumeChanged(progress);
                }
            }
        });
    }

    /**
     * Opens above the anchor with the current volume in percent.
     */
    public void show(View v, int volume) {
        sbVolume.setProgress(volume);
        tvVolume.setText(String.format("%d%%", volume));
        show(v);
    }

    @Override
    protected void show(View target, CustomPopWindow popWindow) {
        popWindow.showAsDropDown(target, 0, -(target.getHeight() + popWindow.getHeight()));
    }

    public interface VolumeCallback {
        void onVolumeChanged(int volume);
    }
}
