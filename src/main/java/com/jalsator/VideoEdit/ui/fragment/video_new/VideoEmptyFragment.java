package com.jalsator.VideoEdit.ui.fragment.video_new;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.syrifen.liblibrary.anotate.BindLayout;

/**
 * Placeholder shown in the function container while no function panel is open, so the container
 * always holds a fragment.
 */
@BindLayout(R.layout.fragment_video_empty)
public class VideoEmptyFragment extends BaseVideoFragment2 {

    @Override
    protected void initView() {
    }

    /**
     * No panel is open: back leaves the editor.
     */
    @Override
    public boolean canOnBackPressed() {
        return true;
    }
}
