package com.syrifen.liblibrary.click;

import android.widget.SeekBar;

/**
 * SeekBar.OnSeekBarChangeListener with empty methods, so callers override only what they need.
 */
public abstract class LibOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
