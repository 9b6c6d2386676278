package com.jalsator.VideoEdit.ui.fragment.video_new.sticker;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.StickerSelectInfo;
import com.jalsator.VideoEdit.helper.StickerHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoCustomizeStickerActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.VideoStickerSelectAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoStickerTitleAdapter;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker picker of both editors' sticker panels (layout fragment_video_funs_sticker_add): the
 * categories above, the stickers of the picked one below. A tapped sticker is added at the playhead
 * through the host's BuiltSticker (edit mode), a missing one is downloaded first. The custom
 * category picks a photo, turns it into a custom sticker (VideoCustomizeStickerActivity) and adds
 * that. The host passes on its onActivityResult and calls release when its view goes.
 */
public abstract class StickerPicker implements NvAssetManager.NvAssetManagerListener {

    private static final int ASSET_TYPE_STICKER = 4;
    private static final int REQUEST_PHOTO = 301;
    private static final int REQUEST_CUSTOM = 302;

    private final Fragment fragment;
    private final BuiltSticker builtSticker;
    private final RecyclerView rc_sticker;
    private final VideoStickerTitleAdapter titleAdapter;
    private final VideoStickerSelectAdapter stickerAdapter;

    /**
     * Sets up the lists of root, the view of the host fragment.
     */
    public StickerPicker(Fragment fragment, View root, BuiltSticker builtSticker) {
        this.fragment = fragment;
        this.builtSticker = builtSticker;
        FragmentActivity context = fragment.getActivity();
        RecyclerView rc_sticker_title = root.findViewById(R.id.rc_sticker_title);
        rc_sticker = root.findViewById(R.id.rc_sticker);

        rc_sticker_title.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new VideoStickerTitleAdapter(context, new OnItemClickListener<StickerSelectInfo>() {
            @Override
            public void itemClick(StickerSelectInfo item, int position, View view, RvBaseAdapter adapter) {
                // The custom category has no list; it starts making a custom sticker.
                if (TextUtils.equals(item.categoryName, ResourceUtils.getString2(R.string.clip_sticker_zdy))) {
                    stopEngine();
                    UiHelper.builderFor(StickerPicker.this.fragment).setRequestCode(REQUEST_PHOTO).start(VideoPhotoSelectActivity.class);
                    return;
                }
                showCategory(item);
            }
        });
        rc_sticker_title.setAdapter(titleAdapter);

        rc_sticker.setLayoutManager(new GridLayoutManager(context, 5));
        stickerAdapter = new VideoStickerSelectAdapter(context, new OnItemClickListener<NvAsset>() {
            @Override
            public void itemClick(NvAsset item, int position, View view, RvBaseAdapter adapter) {
                if (item.isUsable()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put(BuiltSticker.UUID_KEY, item.uuid);
                    params.put(BuiltSticker.TYPE_KEY, BuiltSticker.TYPE_ANIMATED_STICKER);
                    params.put(BuiltSticker.IS_VIP_KEY, item.isVipOnly);
                    applySticker(params);
                } else if (item.hasRemoteAsset()) {
                    if (!NetWorkUtils.checkNetwork()) return;
                    NvAssetManager.getInstance().downloadAsset(ASSET_TYPE_STICKER, item.uuid);
                }
            }
        });
        rc_sticker.setAdapter(stickerAdapter);
    }

    /**
     * Stops the player, as the host does it.
     */
    protected abstract void stopEngine();

    /**
     * Adds a tapped sticker (params as BuiltSticker.applyParams takes them).
     */
    protected void applySticker(Map<String, Object> params) {
        builtSticker.applyParams(params);
    }

    /**
     * Puts the builder in edit mode and shows the categories, the first real one picked.
     */
    public void load() {
        NvAssetManager.getInstance().setManagerListener(this);
        builtSticker.onModeChanged(BuiltSticker.MODE_EDIT);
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CUSTOM) {
            // The customize screen showed its own timeline, so the player connects ours again.
            ViewModelProviders.of(fragment.getActivity()).get(VideoShareViewModel.class).timelineConect.setValue(1);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            String path = data == null ? null : data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) return;
            UiHelper.builderFor(fragment).putExtra("path", path).setRequestCode(REQUEST_CUSTOM).start(VideoCustomizeStickerActivity.class);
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
        builtSticker.applyParams(params);
    }

    public void release() {
        NvAssetManager.getInstance().setManagerListener(null);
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
