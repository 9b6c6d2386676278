package com.jalsator.VideoEdit.ui.fragment.video_new.sticker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.StickerSelectInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.StickerHelper;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoCustomizeStickerActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.VideoStickerSelectAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoStickerTitleAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sticker panel of the running editor, behind its sticker button: the sticker packages by
 * category (the picker of the old editor's VideoFunsStickerAddFragment, on this editor's panel). A
 * tapped sticker is put on the timeline at the playhead through the activity's BuiltNewSticker,
 * where it is moved, sized and turned on the player; a package not on the device is downloaded
 * first. The custom category makes a sticker from a picked photo (VideoCustomizeStickerActivity).
 * OK keeps the stickers added (VIP ones are only marked; the save gate checks them), back takes
 * them off again.
 */
@BindLayout(R.layout.fragment_video_funs_sticker_add)
public class VideoNewStickerFragment extends BaseVideoFragment2 implements NvAssetManager.NvAssetManagerListener {

    private static final int ASSET_TYPE_STICKER = 4;
    private static final int REQUEST_PHOTO = 301;
    private static final int REQUEST_CUSTOM = 302;

    private RecyclerView rc_sticker;
    private VideoStickerTitleAdapter titleAdapter;
    private VideoStickerSelectAdapter stickerAdapter;

    @Override
    protected void initView() {
        RecyclerView rc_sticker_title = findViewById(R.id.rc_sticker_title);
        rc_sticker = findViewById(R.id.rc_sticker);

        rc_sticker_title.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new VideoStickerTitleAdapter(mContext, new OnItemClickListener<StickerSelectInfo>() {
            @Override
            public void itemClick(StickerSelectInfo item, int position, View view, RvBaseAdapter adapter) {
                // The custom category has no list; it starts making a custom sticker.
                if (TextUtils.equals(item.categoryName, ResourceUtils.getString2(R.string.clip_sticker_zdy))) {
                    stopEngine();
                    UiHelper.with(VideoNewStickerFragment.this).requestCode(REQUEST_PHOTO).start(VideoPhotoSelectActivity.class);
                    return;
                }
                showCategory(item);
            }
        });
        rc_sticker_title.setAdapter(titleAdapter);

        rc_sticker.setLayoutManager(new GridLayoutManager(mContext, 5));
        stickerAdapter = new VideoStickerSelectAdapter(mContext, new OnItemClickListener<NvAsset>() {
            @Override
            public void itemClick(NvAsset item, int position, View view, RvBaseAdapter adapter) {
                if (item.isUsable()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put(BuiltSticker.UUID_KEY, item.uuid);
                    params.put(BuiltSticker.TYPE_KEY, BuiltSticker.TYPE_ANIMATED_STICKER);
                    params.put(BuiltSticker.IS_VIP_KEY, item.isVipOnly);
                    stopEngine();
                    mActivity.getBuiltSticker().applyParams(params);
                } else if (item.hasRemoteAsset()) {
                    if (!NetWorkUtils.checkNetwork()) return;
                    NvAssetManager.getInstance().downloadAsset(ASSET_TYPE_STICKER, item.uuid);
                }
            }
        });
        rc_sticker.setAdapter(stickerAdapter);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        NvAssetManager.getInstance().setManagerListener(this);
        mActivity.getBuiltSticker().onModeChanged(BuiltSticker.MODE_EDIT);
        StickerHelper.loadStickers(new StickerHelper.StickerInitSuccessCallback() {
            @Override
            public void onStickersLoaded(List<StickerSelectInfo> stickers) {
                titleAdapter.replaceAll(stickers);
                titleAdapter.setSelectedInfo(null);
                // Position 1 is the first real category (0 is the custom one), as the title
                // adapter shows it selected by default.
                if (stickers.size() > 1) {
                    showCategory(stickers.get(1));
                } else {
                    stickerAdapter.replaceAll(new ArrayList<NvAsset>());
                }
            }
        });
    }

    private void showCategory(StickerSelectInfo info) {
        stickerAdapter.replaceAll(info.assets == null ? new ArrayList<NvAsset>() : info.assets);
        rc_sticker.scrollToPosition(0);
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
        if (requestCode == REQUEST_CUSTOM) {
            // The customize screen showed its own timeline, so the player connects ours again.
            videoShareViewModel.timelineConect.setValue(1);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            String path = data == null ? null : data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) return;
            UiHelper.with(this).put("path", path).requestCode(REQUEST_CUSTOM).start(VideoCustomizeStickerActivity.class);
        } else if (requestCode == REQUEST_CUSTOM) {
            addNewestCustomSticker();
        }
    }

    /**
     * The sticker just made is the custom sticker with the highest order.
     */
    private void addNewestCustomSticker() {
        NvAssetManager.NvCustomStickerInfo newest = null;
        for (NvAssetManager.NvCustomStickerInfo info : NvAssetManager.getInstance().getCustomStickers()) {
            if (newest == null || info.order >= newest.order) {
                newest = info;
            }
        }
        if (newest == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put(BuiltSticker.UUID_KEY, newest.templateUuid);
        params.put(BuiltSticker.TYPE_KEY, BuiltSticker.TYPE_CUSTOM_STICKER);
        params.put(BuiltSticker.CUSTOM_PATH_KEY, newest.imagePath);
        // The custom category is a VIP category.
        params.put(BuiltSticker.IS_VIP_KEY, 1);
        mActivity.getBuiltSticker().applyParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NvAssetManager.getInstance().setManagerListener(null);
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
    }

    /**
     * The asset manager calls its listener on worker threads; the list is redrawn on the main
     * thread.
     */
    private void refreshList() {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                stickerAdapter.refresh();
            }
        });
    }

    @Override
    public void onRemoteAssetsChanged(boolean hasNext) {
    }

    @Override
    public void onGetRemoteAssetsFailed() {
    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        refreshList();
    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        refreshList();
    }

    @Override
    public void onDonwloadAssetSuccess(String uuid) {
        refreshList();
    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid) {
    }

    @Override
    public void onFinishAssetPackageUpgrading(String uuid) {
    }
}
