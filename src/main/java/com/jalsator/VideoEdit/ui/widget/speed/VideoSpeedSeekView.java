/*
 * A seek-bar speed picker whose progress of 0–100 maps linearly to a speed of 0–maxSpeed (8x). A
 * text label's left margin follows the progress. User drags report the rounded speed to the
 * listener through a posted Runnable. setSpeed moves the bar and label without notifying the
 * listener.
 */
package com.jalsator.VideoEdit.ui.widget.speed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * SeekBar显示的速度调节器
 */
public class VideoSpeedSeekView extends FrameLayout {

    private SeekBar seekBar;

    private TextView speedText;

    private OnSpeedSeekChangeListener listener;

    /**
     * This is the label's left margin at progress 100. It is computed from the screen width, not
     * from this view's measured width.
     */
    private int maxMargin = ResourceUtils.getScreenWidth()
            - ResourceUtils.dp2px(50f);
    private float maxSpeed = 8f;

    public interface OnSpeedSeekChangeListener {
        void onSpeedChanged(float speed);
    }

    public void setOnSpeedSeekChangeListener(OnSpeedSeekChangeListener listener) {
        this.listener = listener;
    }


    public VideoSpeedSeekView(@NonNull Context context) {
        this(context, null);
    }

    public VideoSpeedSeekView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSpeedSeekView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_speed_seek, this, true);

        seekBar = findViewById(R.id.seek_speed);
        speedText = findViewById(R.id.tv_seek_time);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags pass this check; the programmatic setProgress in setSpeed is filtered
                // out, so setting a speed never calls the listener back.
                if (fromUser) {
                    updateProgress(progress, true);
                }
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
     * 设置速度
     *
     * @param speed 设置的速度
     */
    public void setSpeed(float speed) {
        // Progress is truncated. For example, 1.5 gives 18.75, which becomes 18; updateProgress
        // then computes 1.4, which the next lines overwrite.
        int progress = (int) (speed * 100 / maxSpeed);
        updateProgress(progress, false);
        // setProgress is posted to the seek bar's queue, so the bar moves a little later while the
        // label and margin update at once.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
            }
        });
        // Shows the exact requested speed instead of the value rebuilt from the truncated
        // progress.
        speedText.setText(String.valueOf(speed));
    }

    /**
     * 更新指示标签的offset
     *
     * @param progress 当前的Progress
     */
    private void updateProgress(int progress, boolean fromUser) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speedText.getLayoutParams();
        // The multiply happens before the int divide. For example, maxMargin 900 at progress 50
        // gives 450.
        params.leftMargin = maxMargin * progress / 100;
        speedText.setLayoutParams(params);

        // The speed is rounded to one decimal place. For example, progress 37 gives 8 × 0.37 =
        // 2.96, which becomes 29.6, rounds to 30, and ends as 3.0.
        float speed = (float) (Math.round(maxSpeed * progress / 100f * 10) / 10.0);

        // Progress 0 would give 0.0, so the lowest speed shown or reported is 0.1.
        if (speed <= 0.1) {
            speed = 0.1f;
        }

        speedText.setText(String.valueOf(speed));

        if (fromUser && listener != null) {
            final float finalSpeed = speed;
            // The listener is called later through HanderUtils.post, not inside the seek-bar
            // callback.
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeedChanged(finalSpeed);
                }
            });
        }
    }
}
