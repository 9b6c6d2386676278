package com.jalsator.VideoEdit.ui.fragment.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.sticker.StickerPicker;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * Sticker picker of the sticker screen (StickerPicker, on the activity's BuiltSticker). OK keeps
 * the added stickers (VIP ones need VIP when ads are off); back removes them after asking.
 */
@BindLayout(R.layout.fragment_video_funs_sticker_add)
public class VideoFunsStickerAddFragment extends BaseVideoFragment {

    private StickerPicker picker;

    @Override
    protected void initView() {
        picker = new StickerPicker(this, mRootView, mActivity.getBuiltSticker()) {
            @Override
            protected void stopEngine() {
                VideoFunsStickerAddFragment.this.stopEngine();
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
        mActivity.getBuiltSticker().setTimeline(mTimeline);
        picker.load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                String vipUuid = mActivity.getBuiltSticker().getVipStickerUuid();
                if (!UserManager.shouldShowAd() && !TextUtils.isEmpty(vipUuid)) {
                    VipDialog.showVip(mContext, VipFunc.VIDEO_FUNCTION, vipUuid);
                    return;
                }
                stopEngine();
                mActivity.getBuiltSticker().onRelease();
                mActivity.showFragment(VideoFunsStickerMainFragment.class, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    protected void back() {
        stopEngine();
        if (mActivity.getBuiltSticker().isSessionEmpty()) {
            mActivity.showFragment(VideoFunsStickerMainFragment.class, 3);
            return;
        }
        EnsureDialog dialog = new EnsureDialog(mActivity);
        dialog.setContent(ResourceUtils.getString2(R.string.clip_sticker_turn));
        dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean yes) {
                if (yes) {
                    mActivity.getBuiltSticker().removeSessionStickers();
                    mActivity.showFragment(VideoFunsStickerMainFragment.class, 3);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        picker.release();
    }
}
