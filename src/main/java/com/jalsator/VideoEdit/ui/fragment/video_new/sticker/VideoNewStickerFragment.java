package com.jalsator.VideoEdit.ui.fragment.video_new.sticker;

import android.content.Intent;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.syrifen.liblibrary.anotate.BindLayout;

import java.util.Map;

/**
 * Sticker panel of the running editor, behind its sticker button: the sticker packages by
 * category (the picker of the old editor's VideoFunsStickerAddFragment, StickerPicker, on this
 * editor's panel). A tapped sticker is put on the timeline at the playhead through the activity's
 * BuiltNewSticker, where it is moved, sized and turned on the player.
 * OK keeps the stickers added (VIP ones are only marked; the save gate checks them), back takes
 * them off again.
 */
@BindLayout(R.layout.fragment_video_funs_sticker_add)
public class VideoNewStickerFragment extends BaseVideoFragment2 {

    private StickerPicker picker;

    @Override
    protected void initView() {
        picker = new StickerPicker(this, mRootView, mActivity.getBuiltSticker()) {
            @Override
            protected void stopEngine() {
                VideoNewStickerFragment.this.stopEngine();
            }

            @Override
            protected void applySticker(Map<String, Object> params) {
                stopEngine();
                super.applySticker(params);
            }
        };
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        picker.load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                stopEngine();
                mActivity.getBuiltSticker().onRelease();
                mActivity.getBuiltSticker().onAttach();
                VipTypeShowHelper.getInstance().refresh();
                saveDraft();
                hidFunsFragment();
                break;
        }
    }

    @Override
    public boolean canOnBackPressed() {
        stopEngine();
        mActivity.getBuiltSticker().removeSessionStickers();
        mActivity.getBuiltSticker().onDetach();
        mActivity.getBuiltSticker().onRelease();
        hidFunsFragment();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        picker.release();
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
    }
}
