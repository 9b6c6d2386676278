/*
 * A seek bar for choosing a time from 1 to 8 seconds in 0.1 s steps, with a label that follows the
 * thumb. Progress is treated as 0 to 100 and maps linearly onto seconds. User drags are reported
 * through OnTimeChangeListener, while setTime moves the bar without reporting.
 */
package com.jalsator.VideoEdit.ui.widget.photo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoPhotoTimeChangeVIew extends RelativeLayout {

    /**
     * An estimated track width; the label's left margin is this width × progress / 100, using
     * integer division.
     */
    private int seekTrackWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(50);

    private SeekBar speedSeekBar;
    private TextView timeText;

    public interface OnTimeChangeListener {
        void onTimeChanged(float time);
    }

    private OnTimeChangeListener timeChangeListener;

    public void setOnTimeChangeListener(OnTimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    public VideoPhotoTimeChangeVIew(Context context) {
        this(context, null);
    }

    public VideoPhotoTimeChangeVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPhotoTimeChangeVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_video_photo_time_change, this, true);
        speedSeekBar = findViewById(R.id.seek_speed);
        timeText = findViewById(R.id.tv_seek_time);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update and report; setProgress calls from setTime pass fromUser
                // false.
                if (fromUser)
                    updateSeek(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Turns seconds into progress: 4.5 s gives 100 × 3.5 / 7 = 50. The bar moves in a posted
     * runnable, and the label then shows currentTime unrounded, replacing updateSeek's text.
     */
    public void setTime(float currentTime) {
        //时间范围1s-8s
        final int progress = (int) (100 * (currentTime - 1) / 7.0f);

        //处理拖动条
        updateSeek(progress, false);

        speedSeekBar.post(new Runnable() {
            @Override
            public void run() {
                speedSeekBar.setProgress(progress);
            }
        });
        timeText.setText(TextUtils.concat(String.valueOf(currentTime), "s"));

    }

    /**
     * Places the label, then turns progress into seconds rounded to 0.1. Progress 50 gives 4.5,
     * and 33 gives 1 + 2.31 = 3.31, which rounds to 3.3. Negative progress is clamped to 1.0.
     */
    private void updateSeek(int progress, boolean withMsg) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) timeText.getLayoutParams();
        layoutParams.leftMargin = (seekTrackWidth * progress / 100);
        timeText.setLayoutParams(layoutParams);
        //1s-8s
        float currTime = (float) (Math.round((1 + progress * 7 / 100.0f) * 10.0f) / 10.0);
        currTime = currTime < 1.0f ? 1 : currTime;
        timeText.setText(TextUtils.concat(String.valueOf(currTime), "s"));
        if (withMsg) {
            if (timeChangeListener != null) {
                timeChangeListener.onTimeChanged(currTime);
            }
        }
    }
}
